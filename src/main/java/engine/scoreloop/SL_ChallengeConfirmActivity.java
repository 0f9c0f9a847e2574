/*
 * Asks the player to accept or reject the current Scoreloop challenge. onStart registers the
 * screen with SL_ScreenManager and loads the challenge from SL_ScoreloopManager, which must
 * already be set because it is dereferenced without a check. It then shows the contender's login
 * and requests the contender's details, which UserDetailObserver fills in as win and loss counts.
 * Each button sends the challenge through a new ChallengeController. On a response,
 * ChallengeUpdateObserver starts the game in the challenge's mode if the challenge was accepted
 * and closes the other screens.
 */
package engine.scoreloop;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.scoreloop.client.android.core.controller.ChallengeController;
import com.scoreloop.client.android.core.controller.RequestController;
import com.scoreloop.client.android.core.controller.UserController;
import com.scoreloop.client.android.core.model.Challenge;
import com.scoreloop.client.android.core.model.Score;

import engine.frame.info.CInfo;

import jalratec.pair.free.cn.R;

public class SL_ChallengeConfirmActivity extends SL_BaseActivity {
	/**
	 * This field is refreshed on each onStart, so the buttons act on whichever challenge is
	 * current when the screen becomes visible.
	 */
	private Challenge challenge;
	private Button acceptButton;
	private Button rejectButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.sl_challenge_confirm);

		acceptButton = (Button)findViewById(R.id.accept_button);
		acceptButton.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// Each click creates a new controller and observer. The indicator shown after the
				// request is hidden by the observer on either a response or a failure.
				ChallengeController challengeController = new ChallengeController(new ChallengeUpdateObserver());
				challengeController.setChallenge(challenge);
				challengeController.acceptChallenge();
				
				showProgressIndicator("You will accept this challenge...");
			}
		});
		
		rejectButton = (Button)findViewById(R.id.reject_button);
		rejectButton.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				ChallengeController challengeController = new ChallengeController(new ChallengeUpdateObserver());
				challengeController.setChallenge(challenge);
				challengeController.rejectChallenge();
				
				showProgressIndicator("You will reject this challenge...");		
			}
		});
		
		Button backButton=(Button)findViewById(R.id.btn_sl_back);
		backButton.setOnClickListener(new View.OnClickListener(){
		
			public void onClick(View v){
					finish();										
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Registering here lets the accept path later call popAllActivityExceptOne to close every
		// other registered screen.
		SL_ScreenManager.getScreenManager().pushActivity(this);
		challenge = SL_ScoreloopManager.getCurrentChallenge();
		
		// The contender's score is only logged and never shown.
		Score s1 = challenge.getContenderScore();
		if(s1!=null){
			CInfo.LogE("s1",""+s1.getResult());
		}else{
			CInfo.LogE("s1","null");
		}
		
		String info = String.format(getString(R.string.challenge_confirmation_format), challenge.getContender().getLogin());
		TextView challengeInfo = (TextView)findViewById(R.id.challenge_info);			
		challengeInfo.setText(info);
		
		// When the challenge is not assigned, only accepting is offered.
		if (!challenge.isAssigned()) {
			rejectButton.setVisibility(View.GONE);
		}
				
		UserController userController = new UserController(new UserDetailObserver());
		userController.setUser(challenge.getContender());
		userController.requestUserDetail();
		
		showProgressIndicator("Loading opponent info...");		
	}
	
	@Override	
	public void onDestroy() {
		System.gc();
		super.onDestroy();
	}	

	private class ChallengeUpdateObserver extends ChallengeGenericObserver {

		@Override
		public void requestControllerDidReceiveResponse(
				RequestController aRequestController) {
			hideProgressIndicator();	
			
			// The challenge is read again from SL_ScoreloopManager rather than from the field. If
			// it is not accepted, as after a reject, the screen stays open with the indicator
			// hidden.
			if (SL_ScoreloopManager.getCurrentChallenge().isAccepted()) {
				int mode = SL_ScoreloopManager.getCurrentChallenge().getMode();
				CInfo.LogI("request challange","mode:"+mode);
				//接受挑战，开始游戏
				CScoreLoopManager.StartGameForChallenge(mode);
				// 关闭除当前以外的所有activity
				SL_ScreenManager.getScreenManager().popAllActivityExceptOne(SL_ChallengeConfirmActivity.this);
				finish();
			}
		}
		
		@Override
		public void requestControllerDidFail(RequestController aRequestController,Exception anException) {
			hideProgressIndicator();
			
			// After a failure both choices are hidden, leaving only the back button.
			rejectButton.setVisibility(View.GONE);	
			acceptButton.setVisibility(View.GONE);
			
			if (isRequestCancellation(anException)){
				// TODO handle cancellations
			}
		}
	}

	private class UserDetailObserver extends UserGenericObserver {

		@Override		
		public void requestControllerDidReceiveResponse(RequestController requestController) {
			
			hideProgressIndicator();
				
			// The format receives challenges won and then challenges lost, in the order of the
			// format string's placeholders.
			String opponentInfo = String.format(getString(R.string.challenge_opponent_format),
					((UserController)requestController).getUser().getDetail().getChallengesWon(), 
					((UserController)requestController).getUser().getDetail().getChallengesLost());
			
			TextView opponentInfoText = (TextView) findViewById(R.id.opponent_info);
			opponentInfoText.setText(opponentInfo);
		}
	}
}
