/*
 * Shared base for the new-challenge screens: it refreshes the current user, then offers the
 * server's stake list on a slider and enables play only when the chosen stake fits the balance.
 * onStart reads the possible opponent, builds the views, calls the subclass's initButtons and
 * initChallengeInfo, and starts a user update behind a progress indicator. When the update
 * answers, UserUpdateObserver fills in the stakes and shows the balance; until then the slider and
 * play button stay disabled and no stake can be read. Subclasses add their own conditions through
 * isPlayChallengeButtonEnabled.
 */
package engine.scoreloop;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.scoreloop.client.android.core.controller.RequestController;
import com.scoreloop.client.android.core.controller.UserController;
import com.scoreloop.client.android.core.model.Money;
import com.scoreloop.client.android.core.model.Session;
import com.scoreloop.client.android.core.model.User;

import jalratec.pair.free.cn.R;

import java.util.List;

// base activity for creating a new challenge with a selectable stake
public abstract class SL_ChallengeNewActivity extends SL_BaseActivity {
	private View balanceTooLowView;

	protected int scoreResult;
	protected User opponent;
	protected Button playChallengeButton;
	private List<Money> stakeValues;
	private TextView stakeDisplay;
	private SeekBar stakeSlider;

	/**
	 * Runs when the update succeeds; it hides the progress shown in onStart and only then loads
	 * stakes and balance, which come from the refreshed session.
	 */
	private class UserUpdateObserver extends UserGenericObserver {
		@Override
		public void requestControllerDidReceiveResponse(final RequestController requestController) {
			hideProgressIndicator();

			populateStakeValues();
			updateBalanceView();
		}
	}

	// hides the balance
	private void initBalanceInfo() {
		findViewById(R.id.new_challenge_balance).setVisibility(View.INVISIBLE);
	}

	private void initBalanceTooLowInfo() {
		balanceTooLowView = findViewById(R.id.new_challenge_balance_too_low);
	}

	// init the seek bar used to select the stake
	private void initStakeControls() {
		stakeDisplay = (TextView) findViewById(R.id.new_challenge_stake_display);
		stakeDisplay.setVisibility(View.GONE);

		stakeSlider = (SeekBar) findViewById(R.id.new_challenge_stake_slider);
		stakeSlider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			public void onProgressChanged(final SeekBar seekBar, final int progress,
					final boolean fromUser) {
				onStakeChanged();
			}

			public void onStartTrackingTouch(final SeekBar seekBar) {
			}

			public void onStopTrackingTouch(final SeekBar seekBar) {
			}
		});
		// Disabled until populateStakeValues has a list, because getSelectedStake reads from it.
		stakeSlider.setEnabled(false);
	}

	// stake header label
	private void initStakeHeader() {
		((TextView) findViewById(R.id.new_challenge_stake_header))
				.setText(R.string.new_challenge_stake_header);
	}

	// update the current selected stake
	private void onStakeChanged() {
		final Money stake = getSelectedStake();
		stakeDisplay.setText(formatMoney(stake));
		stakeDisplay.setVisibility(View.VISIBLE);

		final Money userBalance = Session.getCurrentSession().getBalance();
		// A stake at or below the balance counts as enough: stake 100 with balance 100 enables
		// play, while 150 shows the too-low notice.
		final boolean enoughFunds = stake.compareTo(userBalance) <= 0;
		// The funds check is passed through the subclass hook, which may add further conditions.
		playChallengeButton.setEnabled(isPlayChallengeButtonEnabled(enoughFunds));
		balanceTooLowView.setVisibility(enoughFunds ? View.INVISIBLE : View.VISIBLE);
	}

	// just get and config the stakes
	private void populateStakeValues() {
		stakeValues = Session.getCurrentSession().getChallengeStakes();
		// Slider positions map one to one onto list indices, so three stakes give a max of 2.
		stakeSlider.setMax(stakeValues.size() - 1);
		stakeSlider.setProgress(0);
		stakeSlider.setEnabled(true);
		// Called directly because setProgress(0) need not fire the listener when progress is
		// already 0.
		onStakeChanged();
	}

	private void updateBalanceView() {
		final TextView balanceView = (TextView) findViewById(R.id.new_challenge_balance);

		String balanceString = formatMoney(Session.getCurrentSession().getBalance());
		balanceView.setText(String.format(getString(R.string.new_challenge_balance), balanceString));
		balanceView.setVisibility(View.VISIBLE);
		// The formatted balance is also published through the static CScoreLoopManager.balance.
		CScoreLoopManager.balance = balanceString;
	}

	protected Money getSelectedStake() {
		int stakeIndex = stakeSlider.getProgress();
		// A position beyond the list falls back to the first stake.
		if (stakeIndex >= stakeValues.size()) {
			stakeIndex = 0;
		}
		return stakeValues.get(stakeIndex);
	}

	protected boolean isPlayChallengeButtonEnabled(final boolean suggestion) {
		// The base class enables play on funds alone.
		return suggestion;
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Read on every start, so coming back from the opponent picker refreshes it before
		// initChallengeInfo and initButtons use it.
		opponent = SL_ScoreloopManager.getPossibleOpponent();

		initChallengeInfo();
		initStakeHeader();
		initBalanceInfo();
		initBalanceTooLowInfo();
		// onStakeChanged touches playChallengeButton and balanceTooLowView, but it runs only after
		// the user update returns, by which time initButtons has set them.
		initStakeControls();
		initButtons();

		final UserController userController = new UserController(new UserUpdateObserver());
		userController.updateUser();

		showProgressIndicator();
	}

	protected abstract void initButtons();

	protected abstract void initChallengeInfo();
}
