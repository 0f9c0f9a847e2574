package engine.bitmap;

import engine.collide.CollideManager;

import java.util.ArrayList;

/**
 * Buttons are motions with a normal action 0 and a pressed action 1.
 */
public class CButtonManager {
	public class btn {
		public CMotion btnMotion;
		/** The touch type that hit it: 0 down, 1 move, 2 up. */
		public int btnStyle;
	}

	ArrayList<CMotion> btnList = new ArrayList<CMotion>();
	CollideManager cm = new CollideManager();

	public void add(CMotion m) {
		btnList.add(m);
	}

	/**
	 * Returns the shown button under the point, or null. A button shows pressed while the finger
	 * is on it and normal again on up or once the finger leaves it.
	 */
	public btn listener(float x, float y, int type) {
		btn hit = null;
		for (int i = 0; i < btnList.size(); i++) {
			CMotion m = btnList.get(i);
			int action = 0;
			if (hit == null && m.bShow && cm.collidePoint2Motion(x, y, m)) {
				hit = new btn();
				hit.btnMotion = m;
				hit.btnStyle = type;
				if (type != 2)
					action = 1;
			}
			if (m.getTotalAction() > 1 && m.getActionId() != action)
				m.changeAction(action);
		}
		return hit;
	}
}
