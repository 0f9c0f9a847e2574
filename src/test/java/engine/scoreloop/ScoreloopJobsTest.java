package engine.scoreloop;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.scoreloop.client.android.core.model.Challenge;
import com.scoreloop.client.android.core.model.Score;
import com.scoreloop.client.android.core.model.Session;
import com.scoreloop.client.android.core.model.User;

import jalratec.pair.free.cn.R;
import jalratec.pair.free.cn.main;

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
	main game;

	@Before
	public void setUp() {
		as("start");
		game = Robolectric.buildActivity(main.class).setup().get();
		SL_ScoreloopManager.setCurrentChallenge(null);
		SL_ScoreloopManager.setPossibleOpponent(null);
		last();
	}

	/** Plays from now on as that user (a new session). */
	void as(String user) {
		System.setProperty("scoreloop.user", user);
		SL_ScoreloopManager.init(game, "", "", 0, 3);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The last activity started since the previous call. */
	static Intent last() {
		Intent i, l = null;
		while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null)
			l = i;
		return l;
	}

	static <T extends Activity> T start(Class<T> c, Intent intent) {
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
		Adapter a = list.getAdapter();
		for (int i = 0; i < a.getCount(); i++) {
			Object o = a.getItem(i);
			User u = o instanceof Score ? ((Score) o).getUser() : ((Challenge) o).getContender();
			if (u.getLogin().equals(login))
				return i;
		}
		return -1;
	}

	static void selectMode(Activity a, int mode) {
		((Spinner) a.findViewById(R.id.search_list_mode)).setSelection(mode);
		idle();
	}

	@Test
	public void rankListsPagesAndFindsTheUser() {
		for (int i = 0; i < 30; i++)
			submit("rank" + i, 1000000 + i * 10, 1);
		submit("rankMe", 1000005, 1);
		as("rank29");
		User buddy = Session.getCurrentSession().getUser();
		as("rankMe");
		new com.scoreloop.client.android.core.controller.UserController(null) {{ setUser(buddy); addAsBuddy(); }};

		SL_highscoresActivity hs = start(SL_highscoresActivity.class);
		selectMode(hs, 1);
		ListView list = (ListView) hs.findViewById(R.id.list_view);
		assertEquals(25, list.getAdapter().getCount());
		assertEquals(1000290, ((Score) list.getAdapter().getItem(0)).getResult().intValue());
		assertFalse(hs.findViewById(R.id.btn_load_prev).isEnabled());

		click(hs, R.id.btn_load_next);
		assertEquals("rank4", ((Score) list.getAdapter().getItem(0)).getUser().getLogin());
		click(hs, R.id.btn_load_prev);
		assertEquals(0, rowOf(list, "rank29"));

		// rankMe is 30th: "show me" loads the second page and scrolls to 3 rows above it
		click(hs, R.id.btn_show_me);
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
		assertEquals(2, list.getAdapter().getCount());
		assertEquals(0, rowOf(list, "rank29"));

		selectMode(hs, 2);
		click(hs, R.id.btn_show_me);
		assertEquals(str(R.string.error_message_not_on_highscore_list), dialogMessage());

		click(hs, R.id.btn_sl_back);
		assertTrue(hs.isFinishing());
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}
}
