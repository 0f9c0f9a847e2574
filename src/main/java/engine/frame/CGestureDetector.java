/*
 * Turns a fling into one of four CData direction codes and passes it to the game set with
 * setContent; until that is set, flings are ignored and reported as not handled. Both
 * getFlingDirect versions pick the axis with the larger magnitude, and a tie goes to the vertical
 * axis.
 */
package engine.frame;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

import engine.data.CData;
import engine.gamecode.CGameContent;

public class CGestureDetector extends GestureDetector.SimpleOnGestureListener {

	Context ct;
	CGameContent game;

	public CGestureDetector(Context context) {
		ct = context;
	}

	public void setContent(CGameContent games) {
		game = games;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		if (game == null) {
			return false;
		}
		int direct = getFlingDirect(velocityX, velocityY);
		game.game.onFling(direct);
		return true;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		// Does no double-tap handling of its own and returns the superclass result.
		return super.onDoubleTap(e);
	}

	public int getFlingDirect(float velocityX, float velocityY) {
		int direct = 0;
		float absX = Math.abs(velocityX);
		float absY = Math.abs(velocityY);
		// Negative y means up on screen, and a zero velocity counts as positive, so (0, 0) gives
		// DIRECT_DOWN. For example, velocityX -800 and velocityY 300 give a larger absX, so the
		// result is DIRECT_LEFT.
		if (velocityY < 0) {
			if (velocityX < 0) {

				if (absX > absY) {
					direct = CData.DIRECT_LEFT;
				} else {
					direct = CData.DIRECT_UP;
				}

			} else
			{

				if (absX > absY) {
					direct = CData.DIRECT_RIGHT;
				} else {
					direct = CData.DIRECT_UP;
				}
			}
		} else {
			if (velocityX < 0) {

				if (absX > absY) {
					direct = CData.DIRECT_LEFT;
				} else {
					direct = CData.DIRECT_DOWN;
				}

			} else
			{

				if (absX > absY) {
					direct = CData.DIRECT_RIGHT;
				} else {
					direct = CData.DIRECT_DOWN;
				}
			}
		}

		return direct;
	}

	public static int getFlingDirect(float x1, float y1, float x2, float y2) {
		int direct = 0;
		// Differences are end minus start, truncated to int, so the codes match the velocity
		// method. Moving from x=100 to x=300 gives sumx = 200, code 2 when horizontal dominates.
		int sumx = (int) (x2 - x1);
		// Truncation turns a move of under one pixel on an axis into 0, so a tiny move on both
		// axes gives DIRECT_DOWN.
		int sumy = (int) (y2 - y1);

		if (sumx < 0) {
			if (sumy < 0) {
				if (Math.abs(sumx) > Math.abs(sumy)) {
					direct = CData.DIRECT_LEFT;
				} else {
					direct = CData.DIRECT_UP;
				}
			} else {
				if (Math.abs(sumx) > Math.abs(sumy)) {
					direct = CData.DIRECT_LEFT;
				} else {
					direct = CData.DIRECT_DOWN;
				}
			}
		} else {
			if (sumy < 0) {
				if (Math.abs(sumx) > Math.abs(sumy)) {
					direct = CData.DIRECT_RIGHT;
				} else {
					direct = CData.DIRECT_UP;
				}

			} else
			{
				if (Math.abs(sumx) > Math.abs(sumy)) {
					direct = CData.DIRECT_RIGHT;
				} else {
					direct = CData.DIRECT_DOWN;
				}
			}
		}

		return direct;
	}
}
