package engine.frame;

import android.content.Context;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * The surface the game loop draws on. Subclasses start the loop in surfaceCreated and set gameloop.
 */
public class CGameView extends SurfaceView implements SurfaceHolder.Callback {
	public CGameLoop gameloop;

	public CGameView(Context context) {
		super(context);
	}

	public void init(Context context) {
		getHolder().addCallback(this);
		setFocusable(true);
		requestFocus();
	}

	public void surfaceCreated(SurfaceHolder holder) {
	}

	/**
	 * The loop skips frames while it cannot lock a canvas, so a lost or resized surface needs
	 * nothing more.
	 */
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (gameloop != null)
			gameloop.controller.touch(event);
		return true;
	}
}
