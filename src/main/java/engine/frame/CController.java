package engine.frame;

import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * The input the game loop reads: the last touch and the last key. The view and the activity fill
 * it, CGameContent.update consumes it. While closed, touches are not taken; it starts closed, and
 * the states that read touches open it.
 */
public class CController {
	public volatile boolean bTouch = false;
	public CMotionEvent touchEvent;
	public float startX = 0;
	public float startY = 0;
	public volatile boolean bKey = false;
	public int keyCode;
	public KeyEvent kEvent;
	boolean bOpen = false;

	public boolean isOpen() {
		return bOpen;
	}

	public void start() {
		bOpen = true;
	}

	public void close() {
		bOpen = false;
	}

	public void clear() {
		bTouch = false;
		touchEvent = null;
		startX = 0;
		startY = 0;
	}

	public void touch(MotionEvent e) {
		if (!bOpen)
			return;
		if (e.getAction() == MotionEvent.ACTION_DOWN) {
			startX = e.getX();
			startY = e.getY();
		}
		touchEvent = new CMotionEvent(e);
		bTouch = true;
	}

	public void key(int code, KeyEvent e) {
		keyCode = code;
		kEvent = e;
		bKey = true;
	}
}
