/*
 * Shows the about screen with the version name from CDisplay and two buttons. The exit button only
 * closes the screen. The other button closes it and opens a web page through an ACTION_VIEW
 * intent, so the browser comes up in its place. onKeyDown only passes keys on to the base class.
 */
package engine.gamecode.option;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import engine.frame.info.CDisplay;

import jalratec.pair.free.cn.R;

///////////////////////About
public class AboutMe extends Activity {
	Context context = this;
	TextView verText;
	Button aConfirmButton[] = new Button[2];  //退出和更多				
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// The window feature must be requested before setContentView, or the request fails.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.option_aboutme);
		///////////////////////
		aConfirmButton[0] = (Button)findViewById(R.id.aboutbtn_exit);
		aConfirmButton[1] = (Button)findViewById(R.id.aboutbtn_more);	
		verText = (TextView)findViewById(R.id.aboutus_version);
		verText.setText(CDisplay.vName);
		aConfirmButton[0].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {				
				  finish();					
			}
          });		
	    
		aConfirmButton[1].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {						
				// finish only schedules the close, so the intent below is still started from this
				// activity.
				finish();	
				
				 Uri uri = Uri.parse("http://www.gamestudio.example/mobile.aspx");
				 Intent it = new Intent(Intent.ACTION_VIEW, uri);
				 startActivity(it);
			}
        });		
		
	}

	
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
        return super.onKeyDown(keyCode, msg);
    }
	
	
	
}
