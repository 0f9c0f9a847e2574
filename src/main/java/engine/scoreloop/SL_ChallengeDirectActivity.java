/*
 * Lets the player set up a challenge against one chosen opponent and pick its game mode, on top of
 * the stake selection inherited from SL_ChallengeNewActivity. The base onStart reads the opponent
 * and then calls initButtons and initChallengeInfo here, while onCreate wires the mode radio
 * buttons that write the static curMode. Choosing an opponent opens the high-score list, and
 * coming back runs onStart again, so the opponent and buttons are refreshed. Pressing play builds
 * the challenge, hands it and curMode to CScoreLoopManager, closes the other tracked screens and
 * then this one.
 */
package engine.scoreloop;

import android.content.Intent;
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

// creates a direct challenge against a chosen opponent
public class SL_ChallengeDirectActivity extends SL_ChallengeNewActivity {
	private Button chooseOpponentButton;
	/**
	 * Static, so the chosen mode outlives a single instance of this screen; the radio buttons set
	 * 0 for storm, 1 for marathon and 2 for mission.
	 */
	static int curMode = 0;
	RadioButton btn_mode_storm;
	RadioButton btn_mode_marathon;
	RadioButton btn_mode_mission;
	RadioGroup rg;

	@Override
	protected void initButtons() {
		playChallengeButton = (Button) findViewById(R.id.new_challenge_play_button);
		// Stays disabled until the stakes arrive and onStakeChanged finds both enough funds and an
		// opponent.
		playChallengeButton.setEnabled(false);
		playChallengeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(final View v) {
				final Money stake = getSelectedStake();
				final Challenge challenge = new Challenge(stake);
				// The current user is the contender and the picked opponent the contestant.
				challenge.setContender(Session.getCurrentSession().getUser());
				challenge.setContestant(opponent);

				// The challenge is registered before StartGameForChallenge runs, so it is already
				// current when the game begins.
				SL_ScoreloopManager.setCurrentChallenge(challenge);
				CInfo.LogI("play challenge", "curMode:" + curMode);
				CScoreLoopManager.StartGameForChallenge(curMode);
				// Every other tracked Scoreloop screen is closed, and finish then closes this one.
				SL_ScreenManager.getScreenManager().popAllActivityExceptOne(
						SL_ChallengeDirectActivity.this);
				finish();
			}
		});

		chooseOpponentButton = (Button) findViewById(R.id.choose_opponent_button);
		chooseOpponentButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(final View v) {
				final Intent intent = new Intent(SL_ChallengeDirectActivity.this,
						SL_highscoresActivity.class);
				// The DIRECT ordinal tells the high-score list that it is being used to pick an
				// opponent.
				intent.putExtra("HIGH_SCORES_SELECTION_MODE",
						SL_ChallengesActivity.NewChallengeModes.DIRECT.ordinal());
				// No-history keeps the picker out of the back stack, so leaving it returns here,
				// and onStart reads the opponent again.
				intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				startActivity(intent);
			}
		});
		Button backButton = (Button) findViewById(R.id.btn_sl_back);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
	}

	@Override
	protected void initChallengeInfo() {
		final TextView challengeInfo = (TextView) findViewById(R.id.challenge_info);
		// With no opponent yet, the info text keeps its layout default.
		if (opponent != null) {
			challengeInfo.setText(String.format(getString(R.string.new_direct_challenge),
					opponent.getLogin()));
		}
	}

	@Override
	protected boolean isPlayChallengeButtonEnabled(final boolean suggestion) {
		// Play needs both enough funds and an opponent; a stake within the balance but no opponent
		// still leaves it disabled.
		return super.isPlayChallengeButtonEnabled(suggestion) && opponent != null;
	}

	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.sl_direct_challenge);
		// -1 means the launching intent carried no mode, so the previous static curMode is kept.
		int cm = getIntent().getIntExtra(SL_highscoresActionActivity.CUR_MODE, -1);
		CInfo.LogI("cm", cm);
		if (cm != -1)
			curMode = cm;

		rg = (RadioGroup) findViewById(R.id.radiogroup);
		// This listener only logs; the mode comes from the click listeners on each button.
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
				curMode = 0;
			}
		});

		btn_mode_marathon = (RadioButton) findViewById(R.id.new_challenge_btn_mode_marathon);
		btn_mode_marathon.setOnClickListener(new View.OnClickListener() {
			public void onClick(final View v) {
				CInfo.LogI("marathon", "" + v.getId());
				curMode = 1;
			}
		});
		btn_mode_mission = (RadioButton) findViewById(R.id.new_challenge_btn_mode_mission);
		btn_mode_mission.setOnClickListener(new View.OnClickListener() {
			public void onClick(final View v) {
				CInfo.LogI("mission", "" + v.getId());
				curMode = 2;
			}
		});
		Button backButton = (Button) findViewById(R.id.btn_sl_back);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
		// The check mark is restored from curMode, and any value other than 1 or 2 shows storm.
		switch (curMode) {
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
		// Registered on each start so that a later popAllActivityExceptOne can close this screen.
		SL_ScreenManager.getScreenManager().pushActivity(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bRet = false;
		switch (keyCode) {
		// Back only closes this screen and consumes the key; other keys get the default handling.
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
