package engine.gamecode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.KeyEvent;

import engine.data.CData;
import engine.frame.CGameLoop;

import jalratec.pair.free.cn.GameHarness;
import jalratec.pair.free.cn.main;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The game's jobs, run through main with its real loop as a user plays them.
 */
@RunWith(RobolectricTestRunner.class)
public class GameJobsTest {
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

	CGame game() {
		return h.game().game;
	}

	/** Start -> mode menu -> mode button i; waits until the ready banner is gone. */
	void startMode(int i) {
		h.pressMenu(0);
		h.waitMenu(5);
		h.pressMenu(i);
		h.waitFor("play", 10000, () -> h.game().gameState == 200 && !game().bShowReady);
	}

	void clickDialog(int which) {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(d);
		d.getButton(which).performClick();
		h.waitFor("dialog", 1000, () -> true);
	}

	@Test
	public void launchShowsLogoThenStartMenu() {
		h.stop();
		h = new GameHarness().start();
		h.waitFor("logo", 5000, () -> h.game() != null && h.game().gameState == 202 && h.game().fade.state == 3);
		int logo = h.holder.shot().getPixel(240, 427);
		assertNotEquals(Color.BLACK, logo);
		long t = System.currentTimeMillis();
		h.waitMenu(1);
		assertTrue(System.currentTimeMillis() - t >= 500);
		for (int i = 0; i < 8; i++)
			assertEquals(i < CData.BTN_START.length, h.game().menu.btn[i].bShow);
		assertNotEquals(logo, h.holder.shot().getPixel(240, 427));
	}

	@Test
	public void eachModeStartsAFreshBoard() {
		int[] modes = { 601, 600, 602 };
		for (int m = 0; m < 3; m++) {
			startMode(m);
			CGame g = game();
			assertEquals(modes[m], g.iMode);
			for (int i = 0; i < 8; i++)
				for (int j = 8; j < 16; j++)
					assertNotNull(g.grid[i][j].item);
			synchronized (h.holder) {
				assertFalse(g.checkBatter());
			}
			assertEquals(0, h.game().icurScore);
			assertEquals(0, g.iLevel);
			assertEquals(m == 2, g.itemMission[0].bShow);
			h.key(KeyEvent.KEYCODE_BACK);
			h.waitMenu(2);
			h.pressMenu(2);
			h.waitFor("leave dialog", 2000, () -> ShadowAlertDialog.getLatestAlertDialog() != null
					&& ShadowAlertDialog.getLatestAlertDialog().isShowing());
			clickDialog(DialogInterface.BUTTON_POSITIVE);
			h.waitMenu(1);
		}
	}
}
