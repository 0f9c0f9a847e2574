/*
 * A board cell holding its pixel box, its column and row indices, and the item it contains.
 * Assigning an item stamps that item with these indices.
 */
package engine.gamecode;

public class CGrid {
	int lie, hang;
	CItem item;
	int x, y;
	int wid, hei;
	int posLie, posHang;
	public CGrid(int xs, int ys, int hs, int vs, int wids, int heis) {
		x = xs;
		y = ys;
		lie = hs;
		hang = vs;
		wid = wids;
		hei = heis;
	}
	public void setPosGrid(int lie, int hang) {
		posLie = lie;
		posHang = hang;
	}
	public void setContent(CItem content) {
		item = content;
		if (content != null)
			item.setXY(lie, hang);
	}
}
