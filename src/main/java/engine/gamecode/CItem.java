/*
 * A board piece made of two sprites. The item's action selects its style, with frame 0 or 1
 * marking it unselected or selected. A background kept centred on the item is shown only for pop
 * styles. Each move call steps the piece toward a target cell, and on arrival it snaps into that
 * cell, which records the piece.
 */
package engine.gamecode;

import android.content.Context;

import engine.bitmap.CMotion;
import engine.bitmap.CMotionManager;
import engine.data.CData;
import engine.gamecode.res.CMotionData;

public class CItem {
	Context context;
	CMotionManager mm;
	CMotion item, bg;
	int x, y;
	int style;
	CGrid posGrid;
	int glie, ghang;
	int spdx = 10, spdy = 10;
	public CItem(Context ct, CMotionManager mms, int styles, int xs, int ys) {
		context = ct;
		mm = mms;
		style = styles;
		x = xs;
		y = ys;
		init();
	}

	public void init() {
		item = new CMotion(CView.loadRs.item, CMotionData.mo_item);
		item.stop();
		item.setFrameId(0);
		item.setPos(x, y);
		mm.add(item);
		bg = new CMotion(CView.loadRs.itemBg);
		float mx = item.getMidX();
		float my = item.getMidY();
		// Centres the background on the item: an item midpoint x of 50 and a background width of
		// 80 give bx = 10.
		float bx = mx - bg.getWidth() / 2;
		float by = my - bg.getHeight() / 2;
		bg.setPos(bx, by);
		mm.add(bg);
		bg.hide();
		setStyle(style);
	}

	public void release() {
		mm.remove(item);
		item.release();
		mm.remove(bg);
		bg.release();
	}

	public void show() {
		item.show();
		if (CGame.IsPop(style)) {
			bg.show();
		}
	}

	public void hide() {
		item.hide();
		bg.hide();
	}

	public void choosed() {
		item.setFrameId(1);
	}

	public void unchoosed() {
		item.setFrameId(0);
	}

	public void setPos(int xs, int ys) {
		x = xs;
		y = ys;
		item.setPos(xs, ys);
		float mx = item.getMidX();
		float my = item.getMidY();
		float bx = mx - bg.getWidth() / 2;
		float by = my - bg.getHeight() / 2;
		bg.setPos(bx, by);
	}

	public void setX(int xs) {
		x = xs;
		item.setX(x);
		float mx = item.getMidX();
		float bx = mx - bg.getWidth() / 2;
		bg.setX(bx);
	}

	public void setY(int ys) {
		y = ys;
		item.setY(y);
		float my = item.getMidY();
		float by = my - bg.getHeight() / 2;
		bg.setY(by);
	}

	public void setPosGrid(CGrid g) {
		posGrid = g;
		computeSpd();
	}

	/**
	 * Speed is 10 pixels per step for each column or row of distance, so a 3-row trip uses spdy 30
	 * and takes as many steps as a one-row trip. A row distance of 8 or more counts as 2, and a
	 * distance of 0 gives speed 0.
	 */
	public void computeSpd() {
		if (posGrid == null) {
			spdx = 10;
			spdy = 10;
		} else {
			int sumlie = Math.abs(glie - posGrid.lie);
			int sumhang = Math.abs(ghang - posGrid.hang);
			if (sumhang >= 8)
				sumhang = 2;
			spdx = sumlie * 10;
			spdy = sumhang * 10;
		}
	}

	public void setXY(int lie, int hang) {
		glie = lie;
		ghang = hang;
	}

	public void setGrid(CGrid g) {
		setXY(g.lie, g.hang);
		setPos(g.x, g.y);
		g.setContent(this);
	}

	public void setStyle(int sty) {
		style = sty;
		// Restarts the sprite on frame 0 of the style's action. Only the three CHUTOU styles are
		// set playing.
		item.stop();
		item.setFrameId(0);
		item.changeAction(style);
		if (CGame.IsPop(style)) {
			// these styles are animated
			if (style == CData.ITEM_STYLE_CHUTOU1
					|| style == CData.ITEM_STYLE_CHUTOU2
					|| style == CData.ITEM_STYLE_CHUTOU3) {
				item.play();
			}
			bg.show();
		} else
			bg.hide();
	}

	public boolean move() {
		boolean b = false;
		// Having no pending target counts as already arrived.
		if (posGrid == null)
			return true;
		b = moveTo(posGrid, true);
		return b;
	}

	/**
	 * Each axis moves one speed step toward the cell and snaps onto it once the gap is within one
	 * step. Returns true only when both axes are on target; with bAll it also clears posGrid and
	 * binds the piece to the cell.
	 */
	public boolean moveTo(CGrid grid, boolean bAll) {
		boolean b;
		boolean okx = false;
		boolean oky = false;
		int sumx = x - grid.x;
		int sumy = y - grid.y;
		if (sumx > 0) {
			if (sumx <= spdx) {
				x = grid.x;
				setX(x);
				okx = true;
			} else {
				x -= spdx;
				setX(x);
			}
		} else if (sumx < 0) {
			if (Math.abs(sumx) <= spdx) {
				x = grid.x;
				setX(x);
				okx = true;
			} else {
				x += spdx;
				setX(x);
			}
		} else
			okx = true;
		if (sumy > 0) {
			if (sumy <= spdy) {
				y = grid.y;
				setY(y);
				oky = true;
			} else {
				y -= spdy;
				setY(y);
			}
		} else if (sumy < 0) {
			if (Math.abs(sumy) <= spdy) {
				y = grid.y;
				setY(y);
				oky = true;
			} else {
				y += spdy;
				setY(y);
			}
		} else
			oky = true;
		if (okx && oky) {
			b = true;
			if (bAll) {
				posGrid = null;
				setGrid(grid);
			}
		} else
			b = false;
		return b;
	}

}
