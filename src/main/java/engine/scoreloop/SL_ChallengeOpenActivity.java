/*
 * Lets the player post a challenge with no set opponent, choosing a stake through the inherited
 * controls and a game mode through three radio buttons. onCreate wires the buttons to the static
 * mode and checks the one that matches it, and the base onStart then calls initButtons and
 * initChallengeInfo. Play builds a challenge owned by the current user, stores it in
 * SL_ScoreloopManager, starts the game, and closes the other tracked screens along with this one.
 */
package engine.scoreloop;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.scoreloop.client.android.core.model.Challenge;
import com.scoreloop.client.android.core.model.Money;
import com.scoreloop.client.android.core.model.Session;

import engine.frame.info.CInfo;

import jalratec.pair.free.cn.R;

// creates an open challenge without a fixed opponent
public class SL_ChallengeOpenActivity extends SL_ChallengeNewActivity {
	/**
	 * Static, so the last chosen mode is kept for the next open challenge; values 0 to 2 match the
	 * radio buttons.
	 */
	static int mode = 0;// default to storm
	RadioButton btn_mode_storm;
	RadioButton btn_mode_marathon;
	RadioButton btn_mode_mission;
	RadioGroup rg;
	@Override
	protected void initButtons() {
		playChallengeButton = (Button) findViewById(R.id.new_challenge_play_button);
		// Enabled later by onStakeChanged once the stakes load and the stake fits the balance; no
		// opponent is required here.
		playChallengeButton.setEnabled(false);
		playChallengeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(final View v) {
				final Money stake = getSelectedStake();
				final Challenge challenge = new Challenge(stake);
				// Only the contender is set, so the contestant stays open.
				challenge.setContender(Session.getCurrentSession().getUser());
				SL_ScoreloopManager.setCurrentChallenge(challenge);
				CInfo.LogI("open challenge", "mode:" + challenge.getMode());
				// A mode the challenge already carries takes priority; otherwise the radio
				// selection in mode is used.
				if (challenge.getMode() != null)
					CScoreLoopManager.StartGameForChallenge(challenge.getMode());
				else
					CScoreLoopManager.StartGameForChallenge(mode);
				// The other tracked screens are closed first, then finish closes this one.
				SL_ScreenManager.getScreenManager().popAllActivityExceptOne(
						SL_ChallengeOpenActivity.this);
				finish();
			}
		});
	}

	@Override
	protected void initChallengeInfo() {
		final TextView challengeInfo = (TextView) findViewById(R.id.challenge_info);
		challengeInfo.setText(R.string.new_open_challenge);
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.sl_open_challenge);

		rg = (RadioGroup) findViewById(R.id.radiogroup);
		// This listener only logs; the mode changes through the click listeners below.
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				CInfo.LogI("group:" + group, checkedId);
			}

		});
		btn_mode_storm = (RadioButton) findViewById(R.id.new_challenge_btn_mode_storm);
		btn_mode_storm.setOnClickListener(new View.OnClickListener() {
			public void onClick(final View v) {
				CInfo.LogI("storm", "" + v.getId());
				mode = 0;
			}
		});

		btn_mode_marathon = (RadioButton) findViewById(R.id.new_challenge_btn_mode_marathon);
		btn_mode_marathon.setOnClickListener(new View.OnClickListener() {
			public void onClick(final View v) {
				CInfo.LogI("marathon", "" + v.getId());
				mode = 1;
			}
		});
		btn_mode_mission = (RadioButton) findViewById(R.id.new_challenge_btn_mode_mission);
		btn_mode_mission.setOnClickListener(new View.OnClickListener() {
			public void onClick(final View v) {
				CInfo.LogI("mission", "" + v.getId());
				mode = 2;
			}
		});
		Button backButton = (Button) findViewById(R.id.btn_sl_back);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
		// Any stored mode other than 1 or 2 checks storm.
		switch (mode) {
		case 1:
			btn_mode_marathon.setChecked(true);
			break;
		case 2:
			btn_mode_mission.setChecked(true);
			break;
		default:
			btn_mode_storm.setChecked(true);
			break;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Registered on each start so that popAllActivityExceptOne can close it later.
		SL_ScreenManager.getScreenManager().pushActivity(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bRet = false;
		switch (keyCode) {
		// Back closes this screen and consumes the key; other keys get the default handling.
		case KeyEvent.KEYCODE_BACK:
			finish();
			bRet = true;
			break;
		default:
			bRet = super.onKeyDown(keyCode, event);
			break;
		}
		return bRet;
	}

	@Override
	public void onDestroy() {
		System.gc();
		super.onDestroy();
	}
}
