/*
 * Draws a burst of ten star sprites around a point, plus a sprite and a CNumber placed beside it.
 * setPos puts every star at the centre and gives each one a random velocity. While the burst is
 * visible, each draw call moves each star by its velocity before painting it, so the stars spread
 * outward frame by frame. setAlpha fades all parts together, and setFlash changes the number
 * shown. The images come from CView.loadRs, which must be loaded before this object is built.
 */
package engine.gamecode;

import android.content.Context;
import android.graphics.Canvas;

import engine.bitmap.CMotion;
import engine.bitmap.CPos;
import engine.frame.ui.CNumber;
import engine.gamecode.res.CMotionData;

import java.util.Random;

//一个闪光
public class COneFlash {
	Context context;
	float x;
	float y;
	boolean bShow;	//是否显示
	int alpha;
	 CMotion star[];
	 /**
	  * Velocity of each star in pixels per draw call, at the same index as star.
	  */
	 CPos starSpd[];
	 Random rd;
	 CMotion mx;
	 CNumber num;
	public COneFlash(Context contexts) {
		bShow = true;
		alpha = 255;
		rd=new Random();
		star=new  CMotion[10];//10个点
		starSpd=new CPos[10];
		for(int i=0;i<star.length;i++)
		{
			star[i]=new CMotion(CView.loadRs.star); 
			starSpd[i]=new CPos(0,0);
		}
		mx=new CMotion(CView.loadRs.num2[10]);	    
		num=new CNumber(contexts, 2,0,0);
		num.init(CView.loadRs.num2,CMotionData.mo_num);
	}
	
	public void release() {
		for(int i=0;i<star.length;i++)
		{
			star[i].release();
		}		
		mx.release();
		num.release();		
	}
	
	public void draw(Canvas c) {
		if (bShow) {
			for(int i=0;i<star.length;i++)
			{
				star[i].setPos(star[i].x + starSpd[i].x, star[i].y + starSpd[i].y);
				star[i].paint(c);
			}			
			mx.paint(c);
			num.paint(c);
		}
	}
	
	public void setPos(float xs, float ys) {
		x = xs;
		y = ys;
		int zf;
		for(int i=0;i<star.length;i++)
		{
			star[i].setPos(x, y);
			zf = rd.nextInt(2);
			zf = zf == 0 ? -1 : 1;
			// Each axis gets a size from 1 to 10 and a random sign; for example, nextInt(10)=3
			// with nextInt(2)=0 gives -4.
			starSpd[i].x = (rd.nextInt(10) + 1) * zf;
			zf = rd.nextInt(2);
			zf = zf == 0 ? -1 : 1;
			starSpd[i].y = (rd.nextInt(10) + 1) * zf ;
		}		
		// The number's start point is taken from the right edge of mx, which sits 20 pixels left
		// of the centre.
		mx.setPos(x - 20, y);
		num.setInitPos((int)(mx.getX() + mx.getWidth()), (int)mx.getY()) ;
		num.setPos((int)x, (int)y);
	}
	
	public void hide() {
		bShow = false;
	}
	
	public void show() {		
		bShow = true;
	}
	
	public boolean IsShow(){
		return bShow;
	}
	
	public void setAlpha(int alphas) {
		alpha = alphas;
		for(int i=0;i<star.length;i++){
			star[i].setAlpha(alpha);
		}		
		mx.setAlpha(alpha);
		num.setAlpha(alpha);		
	}
	
	public int getAlpha() {
		return alpha;
	}
	
	public void setFlash(int n) {
		num.numChange(n);
	}

}
