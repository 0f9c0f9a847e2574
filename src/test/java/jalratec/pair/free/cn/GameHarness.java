package jalratec.pair.free.cn;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import engine.gamecode.CGameContent;
import engine.gamecode.CView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.concurrent.Callable;

/**
 * Starts main with its real game loop on a bitmap surface and drives it as a user would.
 */
public class GameHarness {
	public ActivityController<main> controller;
	public main activity;
	public CView view;
	public BitmapSurfaceShadow.Holder holder;

	public GameHarness start() {
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		controller = Robolectric.buildActivity(main.class).setup();
		activity = controller.get();
		view = activity.view;
		holder = (BitmapSurfaceShadow.Holder) ((BitmapSurfaceShadow) Shadow.extract(view)).getHolder();
		holder.create();
		return this;
	}

	public CGameContent game() {
		return view.gameContent;
	}

	/** Idles the main looper until the condition holds; fails after the timeout. */
	public void waitFor(String what, long ms, Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + ms;
		try {
			while (!condition.call()) {
				if (System.currentTimeMillis() > end)
					throw new AssertionError("timed out waiting for " + what);
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(10);
			}
		} catch (AssertionError e) {
			throw e;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Start menu shown and still (state 205, menu style 1). */
	public void waitMenu(final int style) {
		waitFor("menu " + style, 20000, () -> game() != null && game().gameState == 205 && game().menu != null
				&& game().menu.menuStyle == style && game().menu.menuState == 0 && game().fade.state == 3);
	}

	/**
	 * Sends one touch once the game takes input and has read the last one (the controller keeps
	 * one), then waits until a state that reads touches (200 play, 205 menu, 210 explosion) has
	 * read it.
	 */
	public void touch(int action, float x, float y) {
		waitFor("input open", 5000, () -> game().controller.isOpen() && !game().controller.bTouch
				|| game().gameState == 218);
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
		waitFor("touch taken", 5000, () -> !game().controller.bTouch
				|| (game().gameState != 200 && game().gameState != 205 && game().gameState != 210));
	}

	public void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	/** Taps the menu button at index i of the shown list. */
	public void pressMenu(int i) {
		tap(game().menu.btn[i].getMidX(), game().menu.btn[i].getMidY());
	}

	public void key(int code) {
		activity.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
		waitFor("key taken", 5000, () -> !game().controller.bKey);
	}

	public void stop() {
		if (game() != null) {
			game().setRunning(false);
			try {
				game().join(5000);
			} catch (InterruptedException e) {
			}
		}
	}
}
