package engine.collide;

import engine.bitmap.CMotion;

public class CollideManager {
	/**
	 * The point is inside the motion's block placed at the motion's position.
	 */
	public boolean collidePoint2Motion(float x, float y, CMotion m) {
		return collidePoint2Squre(x, y, m.x + m.block.left, m.y + m.block.top, m.block.width, m.block.height);
	}

	public boolean collidePoint2Squre(float x, float y, float left, float top, float w, float h) {
		return x >= left && x < left + w && y >= top && y < top + h;
	}
}
