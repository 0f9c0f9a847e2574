package engine.scoreloop;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.scoreloop.client.android.core.controller.RequestController;
import com.scoreloop.client.android.core.controller.RequestControllerObserver;
import com.scoreloop.client.android.core.controller.ScoresController;
import com.scoreloop.client.android.core.model.Range;
import com.scoreloop.client.android.core.model.Score;
import com.scoreloop.client.android.core.model.SearchList;
import com.scoreloop.client.android.core.model.Session;
import com.scoreloop.client.android.core.model.User;

import jalratec.pair.free.cn.R;

import java.util.List;

/**
 * Pages through high scores RANGE_LENGTH entries at a time. "Show me" jumps to the current user's
 * entry. Tapping an entry either picks a direct-challenge opponent or opens the actions screen,
 * depending on the intent mode.
 */
public class SL_highscoresActivity extends SL_BaseActivity {

	private static final int RANGE_LENGTH = 25;
	/**
	 * Number of rows left above the current user's entry when scrolling to it after "Show me".
	 */
	private static final int FIXED_OFFSET = 3;
	private static final int RANGE_POSITION = 0;

	enum LoadingType {
		ME,
		OTHER
	}
	
	private ListView highScoresListView;
	private Button prevRangeButton;
	private Button nextRangeButton;
	private Button meButton;
	private ScoresController scoresController;
	private LoadingType loadingType;
	private boolean initialLoadDone;

	@Override
	void onSearchListsAvailable() {
		this.initSearchListChooser(new OnItemSelectedListener() {

			public void onItemSelected(AdapterView< ? > adapterView, View view, int position, long positionId) {
				scoresController.setSearchList((SearchList) adapterView.getItemAtPosition(position));
				// Changing the search list always restarts at the first page.
				scoresController.setRange(new Range(RANGE_POSITION, RANGE_LENGTH));
				loadRange(false, LoadingType.OTHER);
			}

			public void onNothingSelected(AdapterView< ? > parent) {
				// nothing to do here
			}
		});
	}

	/**
	 * Keeps FIXED_OFFSET rows above the user's row. For example, position 10 gives 7. Positions 0
	 * to 2 give 0, so the list never scrolls to a negative index.
	 */
	private int calculateUserScorePosition(int position) {

		return (position < FIXED_OFFSET) ? RANGE_POSITION : (position - FIXED_OFFSET);
	}

	/**
	 * Selection callbacks from the spinners are dropped until the initial load from onStart has
	 * either answered or failed for a reason other than cancellation.
	 */
	private void loadRange(boolean initial, LoadingType theLoadingType) {
		// load just if it is initial or the range was previously loaded
		if (initial || this.initialLoadDone) {
			this.loadingType = theLoadingType;
			// reminder: simply calling loadRange() of the ScoresController
			// will just work (try to) load the scores of the kind and time
			// frame specified as
			// search list and range (while leaving the scores mode
			// selected by the user untouched); nonetheless, there
			// are special methods to perform a search for scores with a certain
			// mode and/or search list
			this.scoresController.loadRange();
			this.showProgressIndicator();
		}
	}

	/** Called when the activity is first created. */
    @SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.sl_highscores);

		this.scoresController = new ScoresController(new ScoresControllerObserver());

		// An unauthenticated session has to request the search lists first. Otherwise the chooser
		// is set up right away.
		if (!Session.getCurrentSession().isAuthenticated()) {
			this.requestSearchLists();
		}
		else {
			this.onSearchListsAvailable();
		}
		
		// the spinner to switch between different scores modes (for mode-aware
		// games); if your game is not aware of modes you can safely omit this
		// code
		Spinner gameModeSpinner = getGameModeChooser(null, true);
		gameModeSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

			// the callback of the OnItemSelectedListener (triggered by
			// selecting a different scores mode in the corresponding spinner)
			public void onItemSelected(AdapterView< ? > parent, View view, int position, long id) {

				// The spinner position is used directly as the mode number, so the chooser entries
				// must be in mode order.
				int gameMode = position;
				scoresController.setMode(gameMode);
				// we re-use the method from above
				loadRange(false, LoadingType.OTHER);
			}

			// nothing to do here
			public void onNothingSelected(AdapterView< ? > parent) { }
		});

		// set up the buttons
		prevRangeButton = (Button) this.findViewById(R.id.btn_load_prev);
		prevRangeButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				try {
					// Set before the request, because the observer reads it when the response
					// arrives.
					loadingType = LoadingType.OTHER;
					scoresController.loadPreviousRange();
					showProgressIndicator();
				} catch (Exception e) { }
			}
		});

		nextRangeButton = (Button) this.findViewById(R.id.btn_load_next);
		nextRangeButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				try {
					loadingType = LoadingType.OTHER;
					scoresController.loadNextRange();
					showProgressIndicator();
				} catch (Exception e) { }
			}
		});

		meButton = (Button) this.findViewById(R.id.btn_show_me);
		meButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				try {
					// ME makes the observer scroll to the user's entry, or show the not-on-list error if the
					// entry is not among the loaded scores.
					loadingType = LoadingType.ME;
					scoresController.loadRangeForUser(Session.getCurrentSession().getUser());
					showProgressIndicator();
				} catch (Exception e) { }
			}
		});
    
		Button backButton= (Button) findViewById(R.id.btn_sl_back );
		backButton.setOnClickListener( new View.OnClickListener() {
			public void onClick( View v ) {
				finish();
			}
		});
    }
    
	@Override
	protected void onStart() {
		super.onStart();
		SL_ScreenManager.getScreenManager().pushActivity(this);
		
		// retrieve the ListView
		this.highScoresListView = (ListView) this.findViewById(R.id.list_view);

		// retrieve the new challenge mode from the intent
		int newChallengeMode = getIntent().getIntExtra("HIGH_SCORES_SELECTION_MODE", SL_ChallengesActivity.NewChallengeModes.NONE.ordinal());

		// install the on item click listener; if show scores was invoked for a challenge,
		// set-up the list view to trigger issuing a new direct challenge
		AdapterView.OnItemClickListener listener = (newChallengeMode == SL_ChallengesActivity.NewChallengeModes.DIRECT.ordinal()) ? new SelectOpponentOnClickListener() : new ChallengeUserOnClickListener();
		this.highScoresListView.setOnItemClickListener(listener);

		// load the initial range of scores
		loadRange(true, LoadingType.OTHER);
	}
	
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent msg) {
        return super.onKeyDown(keyCode, msg);
    }	
    
	@Override
	public void onDestroy() {
		System.gc();
		super.onDestroy();
	}
	

	private final class SelectOpponentOnClickListener implements AdapterView.OnItemClickListener {

		public void onItemClick(AdapterView< ? > aAdapterView, View aView, int aPosition, long anId) {
			Score tappedScore = (Score) aAdapterView.getItemAtPosition(aPosition);
			assert(null != tappedScore);
			User opponent = tappedScore.getUser();
			User currentUser = Session.getCurrentSession().getUser();
			// prevent players from starting a direct challenge against themselves
			if (opponent.equals(currentUser)) {
				showDialog(DIALOG_ERROR_SELF_CHALLENGE);
			}
			else {
				SL_ScoreloopManager.setPossibleOpponent(opponent);
				
				// start the direct challenge activity
				Intent intent = new Intent(SL_highscoresActivity.this, SL_ChallengeDirectActivity.class);
				// CLEAR_TOP reuses an existing challenge screen in the task instead of stacking a
				// second one.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		}
	}
	
	private final class ChallengeUserOnClickListener implements AdapterView.OnItemClickListener {

		public void onItemClick(AdapterView< ? > aAdapterView, View aView, int aPosition, long anId) {
		
			Score tappedScore = (Score) aAdapterView.getItemAtPosition(aPosition);
			assert(null != tappedScore);
			User opponent = tappedScore.getUser();
			User currentUser = Session.getCurrentSession().getUser();
			// tapping the own entry shows the profile
			if (opponent.equals(currentUser)) {
		        SL_highscoresActivity.this.startActivity( new Intent(SL_highscoresActivity.this, SL_profileActivity.class ));
			}
			else {
				// show the actions available for the tapped user
				int curMode = SL_highscoresActivity.this.scoresController.getMode();
				SL_ScoreloopManager.setPossibleOpponent(opponent);
        	
				Intent intent = new Intent(SL_highscoresActivity.this, SL_highscoresActionActivity.class);
				intent.putExtra(SL_highscoresActionActivity.CUR_MODE, curMode);
				startActivity(intent);
			}
		}
	}

	// the score view adapter, creates a view for a given score
	private class ScoreViewAdapter extends ArrayAdapter<Score> {

		public ScoreViewAdapter(Context context, int textViewResourceId, List<Score> objects) {
			super(context, textViewResourceId, objects);
		}

		// create a view
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			// Recycled row views are reused, and only missing ones are inflated.
			if (view == null) {
				LayoutInflater li = getLayoutInflater();
				view = li.inflate(R.layout.sl_highscores_list_item, null);
			}

			Score score = this.getItem(position);
			Range loadedRange = scoresController.getLoadedRange();
			int rangeStart = loadedRange.getLocation();

			TextView highScoreRank = (TextView) view.findViewById(R.id.score_rank);
			TextView playerName = (TextView) view.findViewById(R.id.player_name);
			TextView scoreTextView = (TextView) view.findViewById(R.id.score_info);

			// fill the text views
			highScoreRank.setText(rangeStart + position + 1 + "", null);
			playerName.setText(score.getUser().getLogin(), null);
			scoreTextView.setText(score.getResult().intValue() + "", null);

			// highlight the entry of the current user
			int backgroundColor = score.getUser().equals(
					Session.getCurrentSession().getUser()) ?
						SL_highscoresActivity.this.getResources().getColor(R.color.default_highlight_background)
						: Color.TRANSPARENT;

			view.setBackgroundColor(backgroundColor);

			return view;
		}
	}

	private class ScoresControllerObserver implements RequestControllerObserver {

		public void requestControllerDidFail(RequestController aRequestController, Exception exception) {
			hideProgressIndicator();

			// A cancelled request leaves the gate closed. Any other failure opens it, so later
			// spinner changes can still retry.
			if (!isRequestCancellation(exception)) {
				initialLoadDone = true;
			}
		}

		public void requestControllerDidReceiveResponse(RequestController aRequestController) {
			// take the results retrieved
			List<Score> scores = scoresController.getScores();
			// create the view adapter to be used
			ScoreViewAdapter viewAdapter = new ScoreViewAdapter(SL_highscoresActivity.this, R.layout.sl_highscores, scores);
			// set the new adapter
			highScoresListView.setAdapter(viewAdapter);
			// update the paging buttons
			prevRangeButton.setEnabled(scoresController.hasPreviousRange());
			nextRangeButton.setEnabled(scoresController.hasNextRange());

			hideProgressIndicator();

			// if triggered by "Show me", we scroll to the current user's
			// position (if available)
			if (loadingType == LoadingType.ME) {
				boolean userFound = false;
				// The index within the loaded page, which is also the row index in the list view.
				int position = 0;
				for (Score score : scores) {
					if (score.getUser().equals(Session.getCurrentSession().getUser())) {
						userFound = true;
						break;
					}
					position++;
				}
				if (userFound) {
					highScoresListView.setSelection(calculateUserScorePosition(position));
				}
				else {
					showDialog(DIALOG_ERROR_NOT_ON_HIGHSCORE_LIST);
				}
			}

			// From now on, spinner changes trigger reloads.
			initialLoadDone = true;
		}
	}
}
