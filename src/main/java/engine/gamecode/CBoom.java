/*
 * Holds one explosion sprite from the shared boom bitmap in a motion manager. It is placed against
 * a grid cell's box and stays hidden until play restarts it from frame zero.
 */
package engine.gamecode;

import engine.bitmap.CMotion;
import engine.bitmap.CMotionManager;

public class CBoom {
	CMotion spy;
	int x, y;
	CMotionManager mm;
	int gx, gy, gw, gh;
	int cw, ch;
	public CBoom(CMotionManager mms, int xs, int ys, int gws, int ghs) {
		mm = mms;
		gx = xs;
		gy = ys;
		gw = gws;
		gh = ghs;
		init();
	}
	/**
	 * The sprite is centred across the box: sprite width 100 and box width 60 give sumx 20, so x =
	 * gx - 20. Vertically, only half of the height difference is subtracted.
	 */
	public void computePos() {
		int sumx = cw / 2 - gw / 2;
		int sumy = ch / 2 - gh / 2;
		x = gx - sumx;
		y = gy - sumy / 2;
	}
	public void init() {
		spy = new CMotion(CView.loadRs.boom);
		cw = (int) spy.getWidth();
		ch = (int) spy.getHeight();
		mm.add(spy);
		computePos();
		setPos(gx, gy);
		stop();
	}
	public void release() {
		mm.remove(spy);
		spy.release();
	}
	public void setPos(int xs, int ys) {
		gx = xs;
		gy = ys;
		computePos();
		spy.setPos(x, y);
	}
	public void stop() {
		spy.hide();
	}
	public void play() {
		spy.setFrameId(0);
		spy.show(1);
	}
}
