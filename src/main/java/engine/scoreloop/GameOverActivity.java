/*
 * Shows the score of the last game with replay, submit and back buttons. onStart reads the score
 * and mode from main.save and displays the score. The submit button forwards those values to
 * GameResultActivity under the same extra keys that CScoreLoopManager uses. The replay and back
 * buttons only finish this screen.
 */
package engine.scoreloop;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import jalratec.pair.free.cn.R;
import jalratec.pair.free.cn.main;

public class GameOverActivity extends SL_BaseActivity {
	/**
	 * These package-visible keys are shared with CScoreLoopManager, so GameResultActivity reads
	 * the same extras no matter which class launched it.
	 */
	static final String KEY_RESULT = "GAME_RESULT";
	static final String KEY_MODE = "GAME_MODE";
	
	private TextView currentScoreTxt;
	/**
	 * Holds the value read in onStart so that the submit click forwards exactly the number on
	 * screen.
	 */
	private int curScoreValue;
	private int gameMode = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.sl_game_over);

		Button replayButton = (Button) findViewById(R.id.game_over_replay_button);
		replayButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				finish();
			}
		});

		Button submitButton = (Button) findViewById(R.id.game_over_submit_button);
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(GameOverActivity.this,GameResultActivity.class);
		    	intent.putExtra(KEY_RESULT, curScoreValue);
		    	intent.putExtra(KEY_MODE, gameMode);
		    	startActivity(intent);
				// Finishing after the launch takes this screen off the back stack, so going back
				// from the result screen does not land here again.
				finish();
			}
		});

		Button returnMainButton = (Button) findViewById(R.id.game_over_back_button);
		returnMainButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		currentScoreTxt = (TextView) findViewById(R.id.game_over_current_score);
		
	
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Read from saved data on every onStart rather than from the launching intent. A missing
		// value shows 0, and a missing mode is mode 0.
		curScoreValue = main.save.getData("CUR_SCORE",0);
		gameMode = main.save.getData("CUR_MODE",0);
		currentScoreTxt.setText(String.valueOf(curScoreValue));
		
	}
	
	/**
	 * Returns false for every key without calling the superclass, so the inherited key handling
	 * never runs for this activity.
	 */
	public boolean onKeyDown(int keyCode,KeyEvent msg) {		
		
		return false;
		
	}

	@Override
	public void onDestroy() {
		System.gc();
		super.onDestroy();
	}	
}
