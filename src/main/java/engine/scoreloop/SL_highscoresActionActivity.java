/*
 * Shows one possible opponent picked from a highscore list and offers to challenge them directly
 * or add them as a buddy. The login is shown at once; the won and lost counts appear when the
 * user-detail request answers. A single UserController serves both that detail request and the
 * buddy add, and one observer receives both answers. The shared flag bAddBuddy tells the observer
 * which request the answer belongs to.
 */
package engine.scoreloop;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.scoreloop.client.android.core.controller.RequestController;
import com.scoreloop.client.android.core.controller.UserController;
import com.scoreloop.client.android.core.model.User;

import engine.frame.info.CInfo;

import jalratec.pair.free.cn.R;

public class SL_highscoresActionActivity extends SL_BaseActivity {
	/**
	 * Intent extra key for the scores mode; it is read here and handed on unchanged to the
	 * direct-challenge screen.
	 */
	public static final String CUR_MODE = "currentMode";
	TextView	u_name, u_won, u_lost, hint_text;
	int curMode = 0;
	Button bAdd;
	/**
	 * True from the add click until its answer or a failure arrives, so the next response fills
	 * the buddy hint instead of the won and lost counts.
	 */
	boolean bAddBuddy = false;
	UserController userController;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.sl_highscores_action);

		Intent intent = getIntent();
		// Falls back to mode 0 when the caller passed no mode.
		curMode = intent.getIntExtra(CUR_MODE, 0 );
	}

	@Override
	protected void onStart() {
		super.onStart();
		SL_ScreenManager.getScreenManager().pushActivity(this);
		
		// Request updated information about the possible opponent
		userController = new UserController(new UserUpdateObserver());
		// The opponent must already have been set by the list screen before this activity starts,
		// since both the request and the name label read it.
		User u = SL_ScoreloopManager.getPossibleOpponent();
		userController.setUser(u);
		userController.requestUserDetail();
		
		// show progress indicator while waiting
		showProgressIndicator();
		
		u_name = (TextView) findViewById(R.id.ha_name );	// name
		String name = SL_ScoreloopManager.getPossibleOpponent().getLogin();
		u_name.setText(name);
		
		u_won = (TextView) findViewById(R.id.ha_won );	// won
		// Won and lost stay blank until requestControllerDidReceiveResponse fills them from the
		// loaded detail.
		String won = "";
		u_won.setText(won);
		u_lost = (TextView) findViewById(R.id.ha_lost );	// lost
		String lost = "";
		u_lost.setText(lost);
		
		hint_text = (TextView) findViewById(R.id.ha_hint_text );	// Hint
		// The hint is hidden until a buddy add succeeds.
		hint_text.setVisibility(View.GONE);
		
		Button challengeButton = (Button) findViewById(R.id.btn_ha_challenge);
		challengeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(SL_highscoresActionActivity.this, SL_ChallengeDirectActivity.class);
				// Forwards the received mode so the challenge uses the same mode as the list the
				// opponent was picked from.
				intent.putExtra(CUR_MODE, curMode);
				startActivity(intent);
			}
		});
		
		bAdd= (Button) findViewById(R.id.btn_ha_add );
		bAdd.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
		        // The flag is set before addAsBuddy so it is already true when that request's
		        // response arrives.
		        bAddBuddy = true;
				userController.addAsBuddy();
		        showProgressIndicator();
			}
		});
	}
	
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent msg) {
        boolean result;

        // Handle some keys explicitly.
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
        	// Back closes only this screen and consumes the key.
        	finish();
            result = true;
            break;

        default:
    		result = super.onKeyDown(keyCode, msg);
            break;
        }

        return result;
    }	
    
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	private class UserUpdateObserver extends UserGenericObserver {

		@Override
		public void onEmailAlreadyTaken(UserController controller) {
			super.onEmailAlreadyTaken(controller);
			CInfo.LogI("onEmailAlreadyTaken", "");
		}

		@Override
		public void onEmailInvalidFormat(UserController controller) {
			super.onEmailInvalidFormat(controller);
			CInfo.LogI("onEmailInvalidFormat", "");
		}

		@Override
		public void onUsernameAlreadyTaken(UserController controller) {
			super.onUsernameAlreadyTaken(controller);
			CInfo.LogI("onUsernameAlreadyTaken", "");
		}

		@Override
		public void requestControllerDidFail(RequestController requestController, Exception exception) {
			super.requestControllerDidFail(requestController, exception);
			CInfo.LogI("requestControllerDidFail", "");
			// A failed add is over, so the next answer is a detail update again.
			bAddBuddy = false;
		}

		@Override
		public void requestControllerDidReceiveResponse(RequestController requestController) {
			super.requestControllerDidReceiveResponse(requestController);
			CInfo.LogI("requestControllerDidReceiveResponse:"+System.currentTimeMillis(), "");
			
			if( bAddBuddy ) {
				// After a successful add the button is disabled, so the same user cannot be added
				// a second time.
				bAdd.setEnabled(false);
				bAddBuddy = false;
				hint_text.setVisibility(View.VISIBLE);
				String text = String.format(getString(R.string.btn_be_added), 
						userController.getUser().getDisplayName() );
				hint_text.setText(text);
			}
			else {
				// Here the answer is to requestUserDetail, so the user's detail holds the
				// challenge counts.
				String w = String.valueOf( userController.getUser().getDetail().getChallengesWon() );
				String l = String.valueOf( userController.getUser().getDetail().getChallengesLost() );
				u_won.setText(w);
				u_lost.setText(l);
			}
		}
	}
}
