/*
 * Challenge list screen. onCreate wires the list and buttons once; every onStart registers the
 * screen with SL_ScreenManager, calls main.scoreloop.cancelChallenge, and asks the
 * ChallengesController for the open challenges while the progress indicator shows. When the answer
 * arrives, ChallengesObserver hides the indicator through its base class and fills the list with
 * ChallengeViewAdapter, one row per challenge with contender, stake, mode and status. A row tap
 * stores that challenge in SL_ScoreloopManager before the confirm screen starts, which is how that
 * screen learns which challenge was picked.
 */
package engine.scoreloop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.scoreloop.client.android.core.controller.ChallengesController;
import com.scoreloop.client.android.core.controller.RequestController;
import com.scoreloop.client.android.core.model.Challenge;

import jalratec.pair.free.cn.R;
import jalratec.pair.free.cn.main;

import java.util.List;

/**
 * The challenge menu: the challenges the user can take, and buttons for a new open or direct one.
 * Tapping a challenge makes it current and opens the confirm screen.
 */
public class SL_ChallengesActivity extends SL_BaseActivity {
	// How the high scores screen treats a tap: NONE shows the user's actions, DIRECT picks an opponent.
	enum NewChallengeModes {
		NONE,
		DIRECT
	}

	private ListView challengesList;
	private ChallengesController challengesController;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sl_challenges);

		// One controller serves the screen's whole life; each onStart reuses it and the observer
		// reads its challenges back.
		challengesController = new ChallengesController(new ChallengesObserver());

		challengesList = (ListView) findViewById(R.id.challenges_list);
		challengesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				// Set before startActivity so the challenge is already current when the confirm
				// screen starts.
				SL_ScoreloopManager.setCurrentChallenge((Challenge) adapterView.getItemAtPosition(position));
				startActivity(new Intent(SL_ChallengesActivity.this, SL_ChallengeConfirmActivity.class));
			}
		});

		Button openButton = (Button) findViewById(R.id.challenge_new_open_button);
		openButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The open and direct screens start on top of this one, and its onStart reloads
				// the list when they close.
				startActivity(new Intent(SL_ChallengesActivity.this, SL_ChallengeOpenActivity.class));
			}
		});

		Button directButton = (Button) findViewById(R.id.challenge_new_direct_button);
		directButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(SL_ChallengesActivity.this, SL_ChallengeDirectActivity.class));
			}
		});

		Button backButton = (Button) findViewById(R.id.btn_sl_back);
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Registered so a started game can close this screen together with the other Scoreloop
		// screens.
		SL_ScreenManager.getScreenManager().pushActivity(this);
		// Back here, a challenge looked at but not accepted is no longer current.
		main.scoreloop.cancelChallenge();

		// Reloaded on every start, so a challenge taken meanwhile leaves the list.
		challengesController.loadOpenChallenges();
		// The indicator stays until ChallengesObserver hides it on an answer or the generic
		// failure path hides it and shows an error.
		showProgressIndicator();
	}

	private class ChallengeViewAdapter extends ArrayAdapter<Challenge> {
		public ChallengeViewAdapter(Context context, List<Challenge> objects) {
			super(context, R.layout.sl_challenges_open_list_item, objects);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row has every field set again below, so nothing is left over from the
			// challenge it showed before.
			View view = convertView;
			if (view == null) {
				view = getLayoutInflater().inflate(R.layout.sl_challenges_open_list_item, null);
			}
			// The mode number indexes game_modes directly, e.g. mode 1 shows the second label;
			// status shows assigned or open from isAssigned.
			Challenge challenge = getItem(position);
			((TextView) view.findViewById(R.id.name)).setText(challenge.getContender().getLogin());
			((TextView) view.findViewById(R.id.stake)).setText(formatMoney(challenge.getStake()));
			((TextView) view.findViewById(R.id.mode)).setText(
					getResources().getStringArray(R.array.game_modes)[challenge.getMode()]);
			((TextView) view.findViewById(R.id.status)).setText(
					challenge.isAssigned() ? R.string.challenge_assigned : R.string.challenge_open);
			return view;
		}
	}

	private class ChallengesObserver extends ChallengeGenericObserver {
		@Override
		public void requestControllerDidReceiveResponse(RequestController requestController) {
			// super hides the indicator; a new adapter is built from the controller's list on
			// every answer, replacing the old rows.
			super.requestControllerDidReceiveResponse(requestController);
			challengesList.setAdapter(new ChallengeViewAdapter(SL_ChallengesActivity.this,
					challengesController.getChallenges()));
		}
	}
}
