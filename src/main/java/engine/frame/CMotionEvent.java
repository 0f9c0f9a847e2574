package engine.frame;

import android.view.MotionEvent;

/**
 * A copy of one touch, kept after the platform recycles its event.
 */
public class CMotionEvent {
	int action;
	float x;
	float y;

	public CMotionEvent(MotionEvent e) {
		action = e.getAction();
		x = e.getX();
		y = e.getY();
	}

	/** 0 down, 1 up, 2 move. */
	public int getAction() {
		return action;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}
}
