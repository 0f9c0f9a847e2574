/*
 * Runs the game loop on its own thread. While bRun is set, it locks the surface canvas, calls
 * update and then doDraw under the holder's lock, posts the frame and sleeps for sleepTime
 * milliseconds. update and doDraw are empty hooks for a subclass to fill. setRunning(true) must
 * come before start, and doStart or setUnpause must set STATE_RUNNING, or the loop only sleeps.
 */
package engine.frame;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.view.SurfaceHolder;

import engine.frame.info.CDisplay;

public class CGameLoop extends Thread {

	public static final int STATE_RUNNING = 10;
	public static final int STATE_PAUSE = 11;
	/**
	 * Starts at 0, which is neither state, so no frames are drawn until the mode is set.
	 */
	public int mMode = 0;
	public Handler mHandler;
	public CController controller;
	Context mContext;
	SurfaceHolder mSurfaceHolder;
	volatile boolean bRun = false;
	protected long sleepTime = 1;
	boolean noDraw = false;

	public CGameLoop(SurfaceHolder surfaceHolder, Context context, Handler handler) {
		this.mSurfaceHolder = surfaceHolder;
		mHandler = handler;
		mContext = context;
		controller = new CController();
	}

	public void setState(int mode) {
		mMode = mode;
	}

	public void setRunning(boolean bRun) {
		this.bRun = bRun;
	}

	public boolean IsRunning() {
		return bRun;
	}


	public void doStart() {
		synchronized (mSurfaceHolder) {
			setState(STATE_RUNNING);
		}
	}

	public void setPause() {
		setState(STATE_PAUSE);
	}

	public void setUnpause() {
		setState(STATE_RUNNING);
	}

	@Override
	public void run() {
		while (bRun) {
			if (mMode == STATE_RUNNING) {
				Canvas c = null;
				try {
					c = mSurfaceHolder.lockCanvas(null);
					synchronized (mSurfaceHolder) {
						if (c != null) {
							update();
							if (noDraw == false) {
								doDraw(c);
							}
						}
					}
				} finally {
					// Runs in finally, so the canvas is posted even if update or doDraw throws.
					if (c != null)
						mSurfaceHolder.unlockCanvasAndPost(c);
				}
			}
			{
				try {
					Thread.sleep(sleepTime);
				} catch (Exception ex) {
				}
			}
		}
	}

	public void doDraw(Canvas canvas) {

	}

	public void update() {

	}

	public Bitmap getCanvasBmp() {
		// The loop keeps updating but stops drawing to the surface; the sleep below pauses the
		// calling thread, not the loop.
		noDraw = true;
		try {
			sleep(50);
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}

		int w = CDisplay.getCurScreenWid();
		int h = CDisplay.getCurScreenHei();
		Bitmap canvasBmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas cn = new Canvas(canvasBmp);
		try {
			// Drawn under the loop's lock, so update does not run during the snapshot.
			synchronized (mSurfaceHolder) {
				doDraw(cn);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		cn.save(Canvas.ALL_SAVE_FLAG);
		cn.restore();
		noDraw = false;
		return canvasBmp;
	}
}
