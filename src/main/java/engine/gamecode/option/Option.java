/*
 * Builds the settings screen in code. A sound category holds check boxes for music, sound effects
 * and vibration, and a second category holds one item that returns to the game. Each box starts
 * from the value saved in main.save and writes its new state back there when toggled, so the
 * switches live in main.save and not in the preference store. The back key and the return item
 * both close the screen.
 */
package engine.gamecode.option;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.view.KeyEvent;
import android.view.WindowManager;

import engine.data.CData;

import jalratec.pair.free.cn.R;
import jalratec.pair.free.cn.main;

//选项
public class Option extends PreferenceActivity {
	Context context = this;
	CheckBoxPreference cbp_soundbg ; //声音
	CheckBoxPreference cbp_soundsfx ; //音效
	CheckBoxPreference cbp_vibrate ;  //震动
	Preference resume_item;//返回游戏
	/**
	 * One listener object, shared; it acts only when the clicked preference is resume_item.
	 */
	Preference.OnPreferenceClickListener resumeClickListener;   //返回游戏
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//////////////////////全屏
     	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
    	WindowManager.LayoutParams.FLAG_FULLSCREEN);
     	///////////////音量键控制媒体音量
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
	
		// Created before the hierarchy is built, because the return item registers this listener.
		resumeClickListener = new ResumeClickListener();
		//////////////设置显示选项
		setPreferenceScreen(createPreferenceHierarchy());
	}
	
	/**
	 * Returns a root screen holding both categories; onCreate calls it once.
	 */
	private PreferenceScreen createPreferenceHierarchy() {
        // Root
        PreferenceScreen root = this.getPreferenceManager().createPreferenceScreen(this);  //设置根
        
        {
            // Inline preferences  内部首选项设置
            PreferenceCategory inlinePrefCat = new PreferenceCategory(this);
            inlinePrefCat.setTitle(R.string.option_sound);
            root.addPreference(inlinePrefCat);
             
            // Toggle preference   //首选项开关
            cbp_soundbg = new CheckBoxPreference(this);
            cbp_soundbg.setKey("toggle_preference1");
            cbp_soundbg.setTitle(R.string.option_music);
            cbp_soundbg.setSummary(R.string.option_musiccontent);
            inlinePrefCat.addPreference(cbp_soundbg);	
            // An unsaved value reads as 0, and the box is checked only when the stored value
            // equals CData.SWITCH_OPEN.
            int iSound = main.save.getData("soundbgswitch", 0);	//101为开
            if(iSound==CData.SWITCH_OPEN)
            	cbp_soundbg.setChecked(true);  
            else
            	 cbp_soundbg.setChecked(false); 
            cbp_soundbg.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                public boolean onPreferenceChange(Preference pref, Object newValue) { 
                	// The listener runs before the box flips, so isChecked still shows the old
                	// state and the opposite value is saved. For example, a checked box saves
                	// CData.SWITCH_CLOSE. Returning true lets the box change.
                	if(cbp_soundbg.isChecked()==true)
                	  main.save.updateData("soundbgswitch", CData.SWITCH_CLOSE);
                	else
                	  main.save.updateData("soundbgswitch", CData.SWITCH_OPEN);
                	return true;
                }
            });
            
            
            
                       
            // Toggle preference1   //首选项开关
            cbp_soundsfx = new CheckBoxPreference(this);
            cbp_soundsfx.setKey("toggle_preference1");
            cbp_soundsfx.setTitle(R.string.option_sound);
            cbp_soundsfx.setSummary(R.string.option_soundcontent);
            inlinePrefCat.addPreference(cbp_soundsfx);	
            // Same load-and-toggle pattern as the music switch, stored under "soundswitch".
            int iSoundEffects = main.save.getData("soundswitch", 0);	//101为开
            if(iSoundEffects==CData.SWITCH_OPEN)
            	cbp_soundsfx.setChecked(true);
            else
            	cbp_soundsfx.setChecked(false);
            cbp_soundsfx.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                public boolean onPreferenceChange(Preference pref, Object newValue) { 
                	if(cbp_soundsfx.isChecked()==true)
                      main.save.updateData("soundswitch", CData.SWITCH_CLOSE);
                	else
                	  main.save.updateData("soundswitch", CData.SWITCH_OPEN);
                	return true;
                }
            });
            
            // Toggle preference2   //首选项开关
            cbp_vibrate = new CheckBoxPreference(this);
            cbp_vibrate.setKey("toggle_preference2");
            cbp_vibrate.setTitle(R.string.option_vibrate);
            cbp_vibrate.setSummary(R.string.option_vibratecontent);
            inlinePrefCat.addPreference(cbp_vibrate);	
            // Same pattern again, stored under "vibratorswitch".
            int iVibrate = main.save.getData("vibratorswitch", 0);	//101为开
            if(iVibrate==CData.SWITCH_OPEN)
            	cbp_vibrate.setChecked(true);
            else
            	cbp_vibrate.setChecked(false);
            cbp_vibrate.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                public boolean onPreferenceChange(Preference pref, Object newValue) { 
                	if(cbp_vibrate.isChecked()==true)
                       main.save.updateData("vibratorswitch", CData.SWITCH_CLOSE);
                	else
                	  main.save.updateData("vibratorswitch", CData.SWITCH_OPEN);
                	return true;
                }
            });
               
        }
        
        
        {
        	//////选项 退出选项
            PreferenceCategory dialogBasedPrefCat3 = new PreferenceCategory(this);
            // The category gets an empty title and holds only the return item.
            dialogBasedPrefCat3.setTitle("");
            root.addPreference(dialogBasedPrefCat3);
            resume_item = new Preference(this);
            resume_item.setTitle(R.string.public_back);
            resume_item.setKey("preference1");
            resume_item.setOnPreferenceClickListener(resumeClickListener);
            dialogBasedPrefCat3.addPreference(resume_item);	            
        }
        /////////////////////
        return root;
    }
	
		
	class ResumeClickListener implements Preference.OnPreferenceClickListener{
        public boolean onPreferenceClick(Preference pref) {         	
        	// Only the return item is acted on, but any click is still reported as handled.
        	if(pref == resume_item)
        	{
        		exitOption();
        		System.gc();
    			System.gc();
    			System.gc();
    			finish();
        	} 
        	return true;
        }					
	 }
	
		
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		switch(keyCode)
		{		
	    // Back is not consumed here; it still reaches the base class below, which handles it as
	    // the normal back action.
	    case KeyEvent.KEYCODE_BACK:
	    	System.gc();
			System.gc();
			System.gc();
	    	exitOption();	 				
	    	break;
		}
        return super.onKeyDown(keyCode, msg);
    }
	
	public void exitOption() {
		
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	
	@Override
	protected void onStop() {

		super.onStop();
	}
	
	
}
