/*
 * Runs the Scoreloop screens against the in-memory server under Robolectric: high-score lists,
 * user actions, challenges, the result and game-over screens, the profile and message posting.
 * Tests switch users with as and build screens with start. A screen's started intent is read back
 * with last and the next screen is built from it by hand. idle runs main-looper work after each
 * start and click so results are in place before the asserts.
 */
package engine.scoreloop;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.scoreloop.client.android.core.model.Challenge;
import com.scoreloop.client.android.core.model.Score;
import com.scoreloop.client.android.core.model.Session;
import com.scoreloop.client.android.core.model.User;

import jalratec.pair.free.cn.GameHarness;
import jalratec.pair.free.cn.R;
import jalratec.pair.free.cn.main;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The Scoreloop screens against the in-memory server. The server outlives each test, so every
 * test plays as users of its own.
 */
@RunWith(RobolectricTestRunner.class)
public class ScoreloopJobsTest {
	/**
	 * Passed to init by as; setUp builds a plain main, and the challenge test swaps in the
	 * harness's activity.
	 */
	main game;

	@Before
	public void setUp() {
		as("start");
		game = Robolectric.buildActivity(main.class).setup().get();
		// Challenge and opponent are set through static calls, so they are cleared before each
		// test; last drops starts made during setup.
		SL_ScoreloopManager.setCurrentChallenge(null);
		SL_ScoreloopManager.setPossibleOpponent(null);
		last();
	}

	@After
	public void tearDown() {
		// Only the property is cleared; users on the server remain.
		System.clearProperty("scoreloop.user");
	}

	/** Plays from now on as that user (a new session). */
	void as(String user) {
		// The property is set before init so the new session is that user's.
		System.setProperty("scoreloop.user", user);
		SL_ScoreloopManager.init(game, "", "", 0, 3);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The last activity started since the previous call. */
	static Intent last() {
		// Reads the application's queue, so starts from any screen are seen; all are drained and
		// only the last kept.
		Intent i, l = null;
		while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null)
			l = i;
		return l;
	}

	static <T extends Activity> T start(Class<T> c, Intent intent) {
		// setup runs create, start and resume; idle then lets posted work run.
		T a = Robolectric.buildActivity(c, intent).setup().get();
		idle();
		return a;
	}

	static <T extends Activity> T start(Class<T> c) {
		return start(c, new Intent(RuntimeEnvironment.getApplication(), c));
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		idle();
	}

	static String dialogMessage() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// null once the latest dialog is dismissed, which the profile test uses to show no error
		// appeared.
		return d.isShowing() ? shadowOf(d).getMessage().toString() : null;
	}

	static String str(int id, Object... args) {
		return RuntimeEnvironment.getApplication().getString(id, args);
	}

	/** Submits through the game-over path as that user. */
	void submit(String user, int score, int mode) {
		as(user);
		main.scoreloop.submitScore(score, mode);
		idle();
	}

	/** Position in the list of that user's row, or -1. */
	static int rowOf(ListView list, String login) {
		// Returns the first adapter row whose Score belongs to that login.
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (((Score) list.getAdapter().getItem(i)).getUser().getLogin().equals(login))
				return i;
		return -1;
	}

	static void selectMode(Activity a, int mode) {
		((Spinner) a.findViewById(R.id.search_list_mode)).setSelection(mode);
		idle();
	}

	@Test
	public void rankListsPagesAndFindsTheUser() {
		// Scores are 1000000 + 10i, so rank29 leads with 1000290; rankMe's 1000005 falls between
		// rank0 and rank1, with 29 players above it, so rank 30.
		for (int i = 0; i < 30; i++)
			submit("rank" + i, 1000000 + i * 10, 1);
		submit("rankMe", 1000005, 1);
		// rankMe adds rank29 as a buddy through the actions screen, with rank29 as possible
		// opponent.
		as("rank29");
		User buddy = Session.getCurrentSession().getUser();
		as("rankMe");
		SL_ScoreloopManager.setPossibleOpponent(buddy);
		click(start(SL_highscoresActionActivity.class), R.id.btn_ha_add);

		// out of touch mode a list's selection is the row it scrolled to
		((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation().setInTouchMode(false);
		SL_highscoresActivity hs = start(SL_highscoresActivity.class);
		selectMode(hs, 1);
		ListView list = (ListView) hs.findViewById(R.id.list_view);
		// Pages hold 25 rows: rank29 down to rank5 first, so the next page begins with rank4, and
		// Previous is off on page one.
		assertEquals(25, list.getAdapter().getCount());
		assertEquals(1000290, ((Score) list.getAdapter().getItem(0)).getResult().intValue());
		assertFalse(hs.findViewById(R.id.btn_load_prev).isEnabled());

		click(hs, R.id.btn_load_next);
		assertEquals("rank4", ((Score) list.getAdapter().getItem(0)).getUser().getLogin());
		click(hs, R.id.btn_load_prev);
		assertEquals(0, rowOf(list, "rank29"));

		// rankMe is 30th: "show me" loads the second page and scrolls to 3 rows above it
		click(hs, R.id.btn_show_me);
		// Page two is rank4, rank3, rank2, rank1, rankMe: rankMe is row 4, the selection 4 - 3 =
		// 1, drawn with the highlight background and rank 30.
		int me = rowOf(list, "rankMe");
		assertEquals(4, me);
		assertEquals(1, list.getSelectedItemPosition());
		View row = list.getAdapter().getView(me, null, list);
		assertEquals(hs.getResources().getColor(R.color.default_highlight_background),
				((ColorDrawable) row.getBackground()).getColor());
		assertEquals("30", text(row, R.id.score_rank));

		// buddies: the user and the buddy only
		((Spinner) hs.findViewById(R.id.search_list_spinner)).setSelection(1);
		idle();
		// Buddies are rankMe and rank29, rank29 first with the higher score.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals(0, rowOf(list, "rank29"));

		// rankMe has no mode 2 score, so show me answers with the not-on-list dialog.
		selectMode(hs, 2);
		click(hs, R.id.btn_show_me);
		assertEquals(str(R.string.error_message_not_on_highscore_list), dialogMessage());

		click(hs, R.id.btn_sl_back);
		assertTrue(hs.isFinishing());
	}

	@Test
	public void tappingAScoreOpensTheUsersActions() {
		submit("actOther", 500, 0);
		submit("actMe", 400, 0);
		SL_highscoresActivity hs = start(SL_highscoresActivity.class);
		ListView list = (ListView) hs.findViewById(R.id.list_view);

		// The own row opens the profile; another user's row opens the actions screen.
		list.performItemClick(null, rowOf(list, "actMe"), 0);
		assertEquals(SL_profileActivity.class.getName(), last().getComponent().getClassName());

		list.performItemClick(null, rowOf(list, "actOther"), 0);
		Intent action = last();
		assertEquals(SL_highscoresActionActivity.class.getName(), action.getComponent().getClassName());
		SL_highscoresActionActivity ha = start(SL_highscoresActionActivity.class, action);
		assertEquals("actOther", text(ha, R.id.ha_name));
		assertEquals("0", text(ha, R.id.ha_won));
		assertEquals("0", text(ha, R.id.ha_lost));
		// Challenge opens the direct challenge screen; Add makes actOther a buddy, so the buddy
		// list then has 2 rows.
		click(ha, R.id.btn_ha_challenge);
		assertEquals(SL_ChallengeDirectActivity.class.getName(), last().getComponent().getClassName());
		click(ha, R.id.btn_ha_add);
		assertEquals(str(R.string.btn_be_added, "actOther"), text(ha, R.id.ha_hint_text));
		((Spinner) hs.findViewById(R.id.search_list_spinner)).setSelection(1);
		idle();
		assertEquals(2, list.getAdapter().getCount());

		// picking a direct opponent: not oneself
		Intent pick = new Intent(hs, SL_highscoresActivity.class).putExtra("HIGH_SCORES_SELECTION_MODE",
				SL_ChallengesActivity.NewChallengeModes.DIRECT.ordinal());
		// With HIGH_SCORES_SELECTION_MODE set to DIRECT's ordinal the list picks an opponent: a
		// row sets it and opens the direct screen, but the own row shows the self-challenge error
		// and leaves it null.
		SL_highscoresActivity chooser = start(SL_highscoresActivity.class, pick);
		list = (ListView) chooser.findViewById(R.id.list_view);
		SL_ScoreloopManager.setPossibleOpponent(null);
		list.performItemClick(null, rowOf(list, "actMe"), 0);
		idle();
		assertEquals(str(R.string.error_message_self_challenge), dialogMessage());
		assertNull(SL_ScoreloopManager.getPossibleOpponent());
		list.performItemClick(null, rowOf(list, "actOther"), 0);
		assertEquals("actOther", SL_ScoreloopManager.getPossibleOpponent().getLogin());
		assertEquals(SL_ChallengeDirectActivity.class.getName(), last().getComponent().getClassName());
	}

	/** Game over while a challenge is current: the result screen submits its score. */
	void playChallenge(int score, int mode) {
		// startGameOver starts GameResultActivity; pressing OK on it submits the score for the
		// current challenge.
		main.scoreloop.startGameOver(score, mode);
		click(start(GameResultActivity.class, last()), R.id.game_result_ok_button);
	}

	@Test
	public void challengesAreMadeTakenAndDecided() {
		// the challenge screens start games: main runs its game loop here
		GameHarness h = new GameHarness().start();
		h.waitMenu(1);
		// as now initialises with the harness's activity; the finally block stops the loop even
		// when an assert fails.
		game = h.activity;
		try {
			challenges(h);
		} finally {
			h.stop();
		}
	}

	void challenges(GameHarness h) {
		as("chA");
		click(start(SL_ChallengesActivity.class), R.id.challenge_new_open_button);
		SL_ChallengeOpenActivity open = start(SL_ChallengeOpenActivity.class, last());
		// chA starts with 1000 coins; slider step 3 shows a 500-coin stake, and marathon plays
		// gameMode 600.
		assertEquals(str(R.string.new_challenge_balance, "1000 coins"), text(open, R.id.new_challenge_balance));
		assertTrue(open.findViewById(R.id.new_challenge_play_button).isEnabled());
		((SeekBar) open.findViewById(R.id.new_challenge_stake_slider)).setProgress(3);
		assertEquals("500 coins", text(open, R.id.new_challenge_stake_display));
		open.findViewById(R.id.new_challenge_btn_mode_marathon).performClick();
		click(open, R.id.new_challenge_play_button);
		assertTrue(open.isFinishing());
		assertEquals(600, h.game().gameMode);
		assertEquals("chA", SL_ScoreloopManager.getCurrentChallenge().getContender().getLogin());
		// Submitting 300 in mode 1 ends chA's open challenge, so none is current afterwards.
		playChallenge(300, 1);
		assertEquals(str(R.string.submitted_challenge_score_info, 300), ShadowToast.getTextOfLatestToast());
		assertFalse(SL_ScoreloopManager.hasCurrentChallenge());

		// a direct one against chB, which chB rejects
		as("chB");
		User b = Session.getCurrentSession().getUser();
		as("chA");
		SL_ChallengeDirectActivity direct = start(SL_ChallengeDirectActivity.class);
		// The direct screen cannot be played without a possible opponent; with chB set it names
		// chB, and mission plays gameMode 602.
		assertFalse(direct.findViewById(R.id.new_challenge_play_button).isEnabled());
		SL_ScoreloopManager.setPossibleOpponent(b);
		direct = start(SL_ChallengeDirectActivity.class);
		assertEquals(str(R.string.new_direct_challenge, "chB"), text(direct, R.id.challenge_info));
		direct.findViewById(R.id.new_challenge_btn_mode_mission).performClick();
		click(direct, R.id.new_challenge_play_button);
		assertEquals(602, h.game().gameMode);
		playChallenge(100, 2);

		as("chB");
		// chB sees chA's direct challenge as assigned; Reject on the confirm screen marks it
		// rejected.
		SL_ChallengesActivity menu = start(SL_ChallengesActivity.class);
		ListView list = (ListView) menu.findViewById(R.id.challenges_list);
		int row = challengeRow(list, true);
		assertEquals(str(R.string.challenge_assigned), text(list.getAdapter().getView(row, null, list), R.id.status));
		list.performItemClick(null, row, 0);
		SL_ChallengeConfirmActivity confirm = start(SL_ChallengeConfirmActivity.class, last());
		assertTrue(SL_ScoreloopManager.getCurrentChallenge().isAssigned());
		assertEquals(View.VISIBLE, confirm.findViewById(R.id.reject_button).getVisibility());
		click(confirm, R.id.reject_button);
		assertTrue(SL_ScoreloopManager.getCurrentChallenge().isRejected());

		// the open one: chB accepts, plays worse and loses the stake to chA
		menu = start(SL_ChallengesActivity.class);
		// Reopened, the menu has no current challenge and no assigned challenge from chA, only the
		// open one, whose confirm screen hides Reject.
		assertFalse(SL_ScoreloopManager.hasCurrentChallenge());
		list = (ListView) menu.findViewById(R.id.challenges_list);
		assertEquals(-1, challengeRow(list, true));
		list.performItemClick(null, challengeRow(list, false), 0);
		confirm = start(SL_ChallengeConfirmActivity.class, last());
		assertEquals(str(R.string.challenge_confirmation_format, "chA"), text(confirm, R.id.challenge_info));
		assertEquals(str(R.string.challenge_opponent_format, 0, 0), text(confirm, R.id.opponent_info));
		assertEquals(View.GONE, confirm.findViewById(R.id.reject_button).getVisibility());
		// Accept finishes the confirm and menu screens and starts marathon play.
		click(confirm, R.id.accept_button);
		assertTrue(confirm.isFinishing());
		assertTrue(menu.isFinishing());
		assertEquals(600, h.game().gameMode);
		playChallenge(200, 1);
		// chB's 200 is below chA's 300: chB goes from 1000 to 500 coins and chA ends at 1500.
		assertEquals(str(R.string.challenge_stake_lost_format, "chA", 500), ShadowToast.getTextOfLatestToast());
		assertEquals(500, Session.getCurrentSession().getBalance().getAmount());
		as("chA");
		assertEquals(1500, Session.getCurrentSession().getBalance().getAmount());
	}

	/** The row of chA's direct or open challenge, or -1. */
	static int challengeRow(ListView list, boolean direct) {
		// Direct challenges are assigned and open ones are not, so isAssigned == direct tells them
		// apart; only chA's count.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Challenge c = (Challenge) list.getAdapter().getItem(i);
			if (c.getContender().getLogin().equals("chA") && c.isAssigned() == direct)
				return i;
		}
		return -1;
	}

	@Test
	public void resultScreenSubmitsTheScore() {
		as("sub");
		// Mode 2 is shown with the mission label and its score lands in the mode 2 list.
		Intent intent = new Intent(game, GameResultActivity.class).putExtra("GAME_RESULT", 4321).putExtra("GAME_MODE", 2);
		GameResultActivity result = start(GameResultActivity.class, intent);
		assertEquals(str(R.string.game_score_label, 4321), text(result, R.id.submitted_score));
		assertEquals(str(R.string.game_mode_label, str(R.string.game_mode_mission)), text(result, R.id.mode));
		click(result, R.id.game_result_ok_button);
		assertTrue(result.isFinishing());
		assertEquals(str(R.string.submitted_score_label, 4321), ShadowToast.getTextOfLatestToast());

		SL_highscoresActivity hs = start(SL_highscoresActivity.class);
		selectMode(hs, 2);
		ListView list = (ListView) hs.findViewById(R.id.list_view);
		assertEquals(4321, ((Score) list.getAdapter().getItem(rowOf(list, "sub"))).getResult().intValue());

		// Back does not submit: the latest toast is still OK's, and only one toast was shown.
		click(start(GameResultActivity.class, intent), R.id.game_result_back_button);
		assertEquals(str(R.string.submitted_score_label, 4321), ShadowToast.getTextOfLatestToast());
		assertEquals(1, ShadowToast.shownToastCount());
	}

	void updateProfile(SL_profileActivity p, String login, String email) {
		((EditText) p.findViewById(R.id.name)).setText(login);
		((EditText) p.findViewById(R.id.email)).setText(email);
		click(p, R.id.update_profile_button);
	}

	@Test
	public void profileShowsAndUpdatesTheUser() {
		as("proA");
		updateProfile(start(SL_profileActivity.class), "proA", "a@pro.org");
		as("proB");
		SL_profileActivity p = start(SL_profileActivity.class);
		// A new user has no email, 1000 coins and no wins or losses.
		assertEquals("proB", text(p, R.id.name));
		assertEquals("", text(p, R.id.email));
		assertEquals(str(R.string.profile_balance_format, "1000 coins"), text(p, R.id.sl_probalance));
		assertEquals(str(R.string.profile_stats_won, 0), text(p, R.id.sl_statsWon));
		assertEquals(str(R.string.profile_stats_lost, 0), text(p, R.id.sl_statsLost));

		updateProfile(p, "proA", "");
		assertEquals(str(R.string.error_message_name_already_taken), dialogMessage());
		updateProfile(p, "proB", "a@pro.org");
		assertEquals(str(R.string.error_message_email_already_taken), dialogMessage());
		// b.pro.org has no @ and is refused; dismissing the dialog lets the next check see null
		// unless a new one shows.
		updateProfile(p, "proB", "b.pro.org");
		assertEquals(str(R.string.error_message_invalid_email_format), dialogMessage());
		ShadowAlertDialog.getLatestAlertDialog().dismiss();

		updateProfile(p, "proC", "c@pro.org");
		assertNull(dialogMessage());
		// A freshly built profile screen shows the saved name and email.
		p = start(SL_profileActivity.class);
		assertEquals("proC", text(p, R.id.name));
		assertEquals("c@pro.org", text(p, R.id.email));
	}

	@Test
	public void messageIsPostedAsTheUser() {
		as("poster");
		SL_MessagePostActivity post = start(SL_MessagePostActivity.class);
		((EditText) post.findViewById(R.id.message_text)).setText("hello");
		click(post, R.id.post_message_button);
		// The first post names the user; a second press on the same screen shows the failure text.
		assertEquals(str(R.string.message_post_ok, "poster"), text(post, R.id.post_status));
		click(post, R.id.post_message_button);
		assertEquals(str(R.string.message_post_failed), text(post, R.id.post_status));
	}

	@Test
	public void gameOverShowsTheSavedScore() {
		// GameOverActivity reads score and mode from saved data; Submit passes them on as
		// GAME_RESULT and GAME_MODE.
		main.save.updateData("CUR_SCORE", 777);
		main.save.updateData("CUR_MODE", 2);
		GameOverActivity over = start(GameOverActivity.class);
		assertEquals("777", text(over, R.id.game_over_current_score));
		click(over, R.id.game_over_submit_button);
		assertTrue(over.isFinishing());
		Intent result = last();
		assertEquals(GameResultActivity.class.getName(), result.getComponent().getClassName());
		assertEquals(777, result.getIntExtra("GAME_RESULT", 0));
		assertEquals(2, result.getIntExtra("GAME_MODE", 0));
		over = start(GameOverActivity.class);
		// Replay and Back are checked only for finishing the screen.
		click(over, R.id.game_over_replay_button);
		assertTrue(over.isFinishing());
		over = start(GameOverActivity.class);
		click(over, R.id.game_over_back_button);
		assertTrue(over.isFinishing());
	}

	/**
	 * Same lookup as text(Activity, int), used on list rows built with getView.
	 */
	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}
}
