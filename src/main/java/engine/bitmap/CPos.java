package engine.bitmap;

/**
 * Plain data holder. Each constructor sets either speed or position and leaves the rest at zero.
 */
public class CPos {
	public float spdx = 0;
	public float spdy = 0;
	
	public float x  = 0;
	public float y = 0;
	
	public int id = 0;
	public int lineId = 0;
	
	public int gx = 0;
	public int gy = 0;
	
	public int posx = 0;
	public int posy = 0;
	
	public int wid = 0;
	public int hei = 0;
	
	
	public CPos(float spdxs,float spdys){
		spdx = spdxs;
		spdy = spdys;
	}
	
	public CPos(int xp,int yp){
		x = xp;
		y = yp;
	}
}
