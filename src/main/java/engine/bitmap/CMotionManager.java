package engine.bitmap;

import android.graphics.Canvas;

import java.util.ArrayList;

/**
 * Paints its motions in the order they were added, so later ones lie on top.
 */
public class CMotionManager {
	ArrayList<CMotion> motionList = new ArrayList<CMotion>();

	public void add(CMotion m) {
		motionList.add(m);
	}

	public void remove(CMotion m) {
		motionList.remove(m);
	}

	public void clear() {
		motionList.clear();
	}

	public int getSize() {
		return motionList.size();
	}

	public CMotion getMotion(int i) {
		return motionList.get(i);
	}

	public void paint(Canvas c) {
		for (int i = 0; i < motionList.size(); i++) {
			motionList.get(i).paint(c);
		}
	}
}
