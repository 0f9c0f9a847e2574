/*
 * Shows the help screen with the version name from CDisplay and a back button that closes it; keys
 * go straight to the base class.
 */
package engine.gamecode.option;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import engine.frame.info.CDisplay;

import jalratec.pair.free.cn.R;

////////////////////////////帮助
public class GameHelp extends Activity {
	Context context = this;
	Button pBack   ;   
	TextView verText;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// The title bar is turned off before the layout is set, because a window feature request
		// must come before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.option_gamehelp);	//游戏帮助	
		///////////////////////////////////////////////////
		verText = (TextView)findViewById(R.id.help_version);
		verText.setText(CDisplay.vName);
		pBack = (Button)findViewById(R.id.helpbtn_exit);
		pBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {		
				 finish();	
			}
          });			
	}

	
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
        return super.onKeyDown(keyCode, msg);
    }
	
	
}
