/*
 * Drives the whole game through GameHarness, which starts main with its real game loop, and checks
 * each job from the player's side: the launch logo, starting each mode, swapping and exploding
 * items, level-ups and time-outs, pause, options, exit and the options menu. Each test begins on
 * menu style 1, the start menu, and tearDown stops the harness afterwards. Input goes in as
 * harness taps, touches, keys and menu presses. The tests then poll with waitFor until the loop
 * reaches the state they expect. Every direct edit or read of the board here is made inside
 * synchronized (h.holder).
 */
package engine.gamecode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceCategory;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.MotionEvent;

import engine.data.CData;
import engine.frame.CActivity;
import engine.frame.CGameLoop;
import engine.gamecode.option.AboutMe;
import engine.gamecode.option.Option;
import engine.gamecode.res.CResources;
import engine.scoreloop.GameResultActivity;

import jalratec.pair.free.cn.GameHarness;
import jalratec.pair.free.cn.WallpaperShadow;
import jalratec.pair.free.cn.main;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The game's jobs, run through main with its real loop as a user plays them.
 */
@RunWith(RobolectricTestRunner.class)
public class GameJobsTest {
	/**
	 * Recreated by setUp for each test; launchShowsLogoThenStartMenu replaces it with a second
	 * harness, which tearDown then stops.
	 */
	GameHarness h;

	@Before
	public void setUp() {
		h = new GameHarness().start();
		h.waitMenu(1);
	}

	@After
	public void tearDown() {
		h.stop();
	}

	/**
	 * The CGame held by the harness's game, read afresh on every call.
	 */
	CGame game() {
		return h.game().game;
	}

	/** Start -> mode menu -> mode button i; waits until the ready banner is gone. */
	void startMode(int i) {
		// Button 0 of the start menu leads to menu style 5, whose buttons 0 to 2 start the three
		// modes.
		h.pressMenu(0);
		h.waitMenu(5);
		h.pressMenu(i);
		h.waitFor("play", 10000, () -> h.game().gameState == 200 && !game().bShowReady);
	}

	void clickDialog(int which) {
		// Asserting non-null makes the test fail here rather than on getButton.
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(d);
		d.getButton(which).performClick();
		h.waitFor("dialog", 1000, () -> true);
	}

	@Test
	public void launchShowsLogoThenStartMenu() {
		// Start's centre is taken from the first run's menu before the restart, so the later tap
		// lands where Start will appear.
		float x = h.game().menu.btn[0].getMidX(), y = h.game().menu.btn[0].getMidY();
		h.stop();
		h = new GameHarness().start();
		// gameState 202 with fade.state 3 is the point this test treats as the logo being on
		// screen.
		h.waitFor("logo", 5000, () -> h.game() != null && h.game().gameState == 202 && h.game().fade.state == 3);
		// a tap on the logo where Start will show is not acted on later
		for (int a : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP })
			h.view.dispatchTouchEvent(MotionEvent.obtain(0, 0, a, x, y, 0));
		// Samples pixel (240, 427) of the drawn frame: not black under the logo, and different
		// once the menu is drawn.
		int logo = h.holder.shot().getPixel(240, 427);
		assertNotEquals(Color.BLACK, logo);
		long t = System.currentTimeMillis();
		h.waitMenu(1);
		// The logo stays at least 500 ms, measured from after the tap.
		assertTrue(System.currentTimeMillis() - t >= 500);
		// Of the 8 menu buttons, only the first CData.BTN_START.length are shown.
		for (int i = 0; i < 8; i++)
			assertEquals(i < CData.BTN_START.length, h.game().menu.btn[i].bShow);
		// Once the controller is open with no touch held, menuStyle still being 1 shows the tap
		// made during the logo never pressed Start.
		h.waitFor("input open", 5000, () -> h.game().controller.isOpen() && !h.game().controller.bTouch);
		assertEquals(1, h.game().menu.menuStyle);
		assertNotEquals(logo, h.holder.shot().getPixel(240, 427));
	}

	@Test
	public void eachModeStartsAFreshBoard() {
		// Expected iMode for mode buttons 0, 1 and 2 in that order.
		int[] modes = { 601, 600, 602 };
		for (int m = 0; m < 3; m++) {
			startMode(m);
			CGame g = game();
			assertEquals(modes[m], g.iMode);
			// Board rows are grid rows 8 to 15 across 8 columns, so all 64 cells must hold an
			// item.
			for (int i = 0; i < 8; i++)
				for (int j = 8; j < 16; j++)
					assertNotNull(g.grid[i][j].item);
			synchronized (h.holder) {
				assertFalse(g.checkBatter());
			}
			assertEquals(0, h.game().icurScore);
			assertEquals(0, g.iLevel);
			// Only the third mode shows the first mission item.
			assertEquals(m == 2, g.itemMission[0].bShow);
			// Back during play opens menu style 2; its button 2 asks to leave, and the positive
			// answer returns to the start menu for the next mode.
			h.key(KeyEvent.KEYCODE_BACK);
			h.waitMenu(2);
			h.pressMenu(2);
			h.waitFor("leave dialog", 2000, () -> ShadowAlertDialog.getLatestAlertDialog() != null
					&& ShadowAlertDialog.getLatestAlertDialog().isShowing());
			clickDialog(DialogInterface.BUTTON_POSITIVE);
			h.waitMenu(1);
		}
	}

	/**
	 * 30 pixels right of the left edge of column i's top-row cell; cy does the same for board row
	 * r, so r = -1 reads grid row 7, above the board.
	 */
	float cx(int i) {
		return game().grid[i][8].x + 30;
	}

	float cy(int r) {
		return game().grid[0][8 + r].y + 30;
	}

	/**
	 * A board with no line (style (i + 2r) % 5) where swapping (2,0) and (2,1) lines up style 1 on
	 * the top row.
	 */
	void setBoard() {
		// Worked case: row 0 starts as i % 5 = 0,1,2,3,4,0,1,2 and becomes 1,1,2,... once (0,0) is
		// set to 1; (2,1), first (2+2) % 5 = 4, becomes 1. Unedited neighbours differ by 1 across
		// and by 2 down (mod 5), so checkBatter finds no line; swapping (2,0) style 2 with (2,1)
		// style 1 makes row 0 begin 1,1,1.
		synchronized (h.holder) {
			for (int i = 0; i < 8; i++)
				for (int r = 0; r < 8; r++)
					game().grid[i][8 + r].item.setStyle((i + 2 * r) % 5);
			game().grid[0][8].item.setStyle(1);
			game().grid[2][9].item.setStyle(1);
			assertFalse(game().checkBatter());
		}
	}

	void waitSettled() {
		// Settled means gameState 200, all 64 items present and the shown score icurScore caught
		// up with addScore.
		h.waitFor("settled", 10000, () -> h.game().gameState == 200 && game().item.size() == 64
				&& h.game().icurScore == game().addScore);
		for (int i = 0; i < 8; i++)
			for (int j = 8; j < 16; j++)
				assertNotNull(game().grid[i][j].item);
	}

	@Test
	public void playSelectSwapExplodeScoreAndRefill() {
		// Saving 101 for FirstInGame skips the hint that firstScoringSwapShowsHintUntilATouch gets
		// when it is not saved.
		main.save.updateData("FirstInGame", 101);
		startMode(0);
		setBoard();
		// a drag onto a neighbour that makes no line moves back
		h.touch(0, cx(4), cy(5));
		assertTrue(game().focus.bShow);
		h.touch(2, cx(4), cy(6));
		h.touch(1, cx(4), cy(6));
		h.waitFor("move back", 5000, () -> h.game().gameState == 200 && game().startGrid == null);
		assertEquals(4, game().grid[4][13].item.style);
		assertEquals(1, game().grid[4][14].item.style);
		// tap, press a neighbour: the line explodes; a press on an exploding cell, made while the
		// items swap, waits in the controller until the explosion reads it and counts a flash
		h.tap(cx(2), cy(0));
		h.touch(0, cx(2), cy(1));
		// This press on (0,0) is held until iOneFlash reaches 1 and only then released.
		h.touch(0, cx(0), cy(0));
		h.waitFor("flash", 5000, () -> game().iOneFlash == 1);
		h.touch(1, cx(0), cy(0));
		waitSettled();
		assertTrue(h.game().icurScore >= 60);
		// a pop item clears its row at a tap
		int before = game().addScore;
		synchronized (h.holder) {
			// Style 10 is set on board row 7, column 3, which is then tapped; the assert requires
			// at least 80 more points.
			game().grid[3][15].item.setStyle(10);
		}
		h.tap(cx(3), cy(7));
		waitSettled();
		assertTrue(game().addScore >= before + 80);
		// a drag from (2,1) up off the board swaps it with the cell above: a line on the top row
		setBoard();
		before = game().addScore;
		h.touch(0, cx(2), cy(1));
		h.touch(2, cx(2), cy(-1));
		h.touch(1, cx(2), cy(-1));
		waitSettled();
		assertTrue(game().addScore >= before + 30);
	}

	@Test
	public void firstScoringSwapShowsHintUntilATouch() {
		startMode(0);
		setBoard();
		h.tap(cx(2), cy(0));
		h.tap(cx(2), cy(1));
		// Without FirstInGame saved, the first scoring swap pauses the loop with gameState 218 and
		// the hint shown.
		h.waitFor("hint", 5000, () -> h.game().mMode == CGameLoop.STATE_PAUSE);
		assertEquals(218, h.game().gameState);
		assertTrue(game().mfirstHint.bShow);
		// This touch starts CFirstHintHelp, resumes the loop and hides the hint; after the swap
		// settles FirstInGame reads 101.
		h.touch(0, cx(1), cy(0));
		assertEquals(CFirstHintHelp.class.getName(),
				shadowOf(h.activity).getNextStartedActivity().getComponent().getClassName());
		assertEquals(CGameLoop.STATE_RUNNING, h.game().mMode);
		assertFalse(game().mfirstHint.bShow);
		waitSettled();
		assertEquals(101, main.save.getData("FirstInGame", 0));
	}

	@Test
	public void levelUpByModeAndTimeOutEndsTheGame() {
		main.save.updateData("FirstInGame", 101);
		startMode(0);
		synchronized (h.holder) {
			// In the first mode (iMode 601) an addScore of 1000 gives level 1; the banner must
			// reach full scale before play settles.
			game().addScore = 1000;
		}
		h.waitFor("level up", 5000, () -> game().iLevel == 1 && game().levelup.bShow);
		h.waitFor("banner full", 5000, () -> game().levelup.getScale() >= 1);
		waitSettled();
		synchronized (h.holder) {
			// With iTime at 1 the game ends on menu style 3 and the score is saved as BEST_SCORE0.
			game().iTime = 1;
		}
		h.waitMenu(3);
		assertTrue(game().gameover.bShow);
		final int best = h.game().icurScore;
		assertTrue(best >= 1000);
		assertEquals(best, main.save.getData("BEST_SCORE0", 0));
		// Drains earlier starts so waitStarted returns the submit intent.
		lastStarted();
		h.pressMenu(1);
		Intent submit = waitStarted();
		assertEquals(GameResultActivity.class.getName(), submit.getComponent().getClassName());
		assertEquals(best, submit.getIntExtra("GAME_RESULT", -1));
		assertEquals(0, submit.getIntExtra("GAME_MODE", -1));
		// After submitting, menu style 4's button 0 replays the same mode from score 0.
		h.waitMenu(4);
		h.pressMenu(0);
		h.waitFor("restart", 10000, () -> h.game().gameState == 200 && !game().gameover.bShow);
		assertEquals(601, game().iMode);
		assertEquals(0, h.game().icurScore);
		synchronized (h.holder) {
			// This game ends at 0, so the saved best must stay unchanged.
			game().iTime = 1;
		}
		h.waitMenu(4);
		assertEquals(best, main.save.getData("BEST_SCORE0", 0));
		synchronized (h.holder) {
			// Direct levelUp calls: iMode 600 levels with boomCount 10, iMode 602 with all 7
			// missionCount entries at 6, after which the minimum mission count reads 0.
			game().iMode = 600;
			game().boomCount = 10;
			game().levelUp();
			assertEquals(1, game().iLevel);
			game().iMode = 602;
			for (int i = 0; i < 7; i++)
				game().missionCount[i] = 6;
			game().levelUp();
			assertEquals(2, game().iLevel);
			assertEquals(0, game().getMinInMissionCount());
		}
	}

	@Test
	public void pauseButtonAndResume() {
		startMode(1);
		// The pause button opens menu style 2; button 0 resumes, and iTime must fall below the
		// value read while paused.
		h.tap(game().pause.getMidX(), game().pause.getMidY());
		h.waitMenu(2);
		assertTrue(game().gamepause.bShow);
		float t = game().iTime;
		h.pressMenu(0);
		h.waitFor("resume", 5000, () -> h.game().gameState == 200);
		h.waitFor("time runs", 5000, () -> game().iTime < t);
		h.key(KeyEvent.KEYCODE_BACK);
		h.waitMenu(2);
		h.pressMenu(2);
		// The negative answer to the leave dialog keeps menu style 2.
		clickDialog(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(2, h.game().menu.menuStyle);
	}

	/** Pops the activities started so far and returns the last, or null. */
	Intent waitStarted() {
		final Intent[] it = new Intent[1];
		// Polls up to 2000 ms and returns the first intent that appears, leaving later ones
		// queued; lastStarted clears older ones first.
		h.waitFor("activity started", 2000, () -> (it[0] = shadowOf(h.activity).getNextStartedActivity()) != null);
		return it[0];
	}

	/**
	 * Drains the main activity's queue of started intents and keeps the last, or null when none.
	 */
	Intent lastStarted() {
		Intent last = null;
		for (Intent i; (i = shadowOf(h.activity).getNextStartedActivity()) != null;)
			last = i;
		return last;
	}

	@Test
	public void optionSwitchesAreSavedAndObeyed() {
		lastStarted();
		// Start-menu button 5 starts Option; the test builds it from the captured intent.
		h.pressMenu(5);
		Intent it = waitStarted();
		assertEquals(Option.class.getName(), it.getComponent().getClassName());
		Option opt = Robolectric.buildActivity(Option.class, it).setup().get();
		PreferenceCategory cat = (PreferenceCategory) opt.getPreferenceScreen().getPreference(0);
		// soundm.IsOver(sfx_bg) is true before the switches are on and false once the background
		// switch is on and the start menu is shown again.
		assertTrue(CResources.soundm.IsOver(CResources.sfx_bg));
		// Each of the 3 switch listeners accepts true and saves 101 under its key; the checkbox
		// itself is then checked by hand.
		for (int i = 0; i < 3; i++) {
			CheckBoxPreference p = (CheckBoxPreference) cat.getPreference(i);
			assertFalse(p.isChecked());
			assertTrue(p.getOnPreferenceChangeListener().onPreferenceChange(p, true));
			p.setChecked(true);
		}
		assertEquals(101, main.save.getData("soundbgswitch", 0));
		assertEquals(101, main.save.getData("soundswitch", 0));
		assertEquals(101, main.save.getData("vibratorswitch", 0));
		opt.finish();
		h.pressMenu(0);
		h.waitMenu(5);
		// With vibration on, the Start press vibrates 30 ms and plays sfx_btn.
		assertEquals(30, shadowOf(main.vibrator).getMilliseconds());
		assertFalse(CResources.soundm.IsOver(CResources.sfx_btn));
		h.pressMenu(3);
		h.waitMenu(1);
		assertFalse(CResources.soundm.IsOver(CResources.sfx_bg));
		CheckBoxPreference vibrate = (CheckBoxPreference) cat.getPreference(2);
		// Turning vibration off saves 100.
		vibrate.getOnPreferenceChangeListener().onPreferenceChange(vibrate, false);
		assertEquals(100, main.save.getData("vibratorswitch", 0));
		AboutMe about = Robolectric.buildActivity(AboutMe.class).setup().get();
		assertEquals(" v1.0", ((android.widget.TextView) about.findViewById(jalratec.pair.free.cn.R.id.aboutus_version))
				.getText().toString());
		about.findViewById(jalratec.pair.free.cn.R.id.aboutbtn_more).performClick();
		assertEquals(Intent.ACTION_VIEW, shadowOf(about).getNextStartedActivity().getAction());
	}

	@Test
	public void backOnStartMenuAsksToExit() {
		lastStarted();
		h.key(KeyEvent.KEYCODE_BACK);
		clickDialog(DialogInterface.BUTTON_POSITIVE);
		assertTrue(waitStarted().getDataString().startsWith("market://"));
		h.key(KeyEvent.KEYCODE_BACK);
		clickDialog(DialogInterface.BUTTON_NEGATIVE);
		h.waitFor("exit", 5000, () -> ShadowProcess.wasKilled(android.os.Process.myPid()));
		assertFalse(h.game() != null && h.game().isAlive());
	}

	@Test
	public void optionsMenuOpensStoreAndSetsWallpaper() {
		lastStarted();
		shadowOf(h.activity).clickMenuItem(CActivity.MENU_ITEM_OTHER);
		assertTrue(waitStarted().getDataString().startsWith("market://"));
		// with no store app on the device the item does nothing
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		shadowOf(h.activity).clickMenuItem(CActivity.MENU_ITEM_OTHER);
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
		// The wallpaper item asks first; the positive answer shows the success message and sets a
		// 480-wide wallpaper.
		shadowOf(h.activity).clickMenuItem(CActivity.MENU_ITEM_WALLPER);
		clickDialog(DialogInterface.BUTTON_POSITIVE);
		assertEquals("Set Wallper SUCCESS!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertEquals(480, WallpaperShadow.wallpaper.getWidth());
	}
}
