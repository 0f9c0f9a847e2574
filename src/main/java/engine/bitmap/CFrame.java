/*
 * Holds one image as a Drawable together with the size it should be drawn at. Scaling only changes
 * width and height, and paint stretches the drawable into bounds of that size with the given
 * alpha. The position comes from the paint arguments, or from the stored x and y when auto
 * positioning is on.
 */
package engine.bitmap;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class CFrame {
	public float width = 0;
	public float height = 0;
	
	public float initwidth = 0;
	public float initheight = 0;
	Canvas mcanvas = null;
	Paint mpaint = null;
	
	public float x = 0;
	public float y = 0;
	Drawable drawable;
	
	float fScaled = 1;
	
	boolean bAuto = false;
	public CFrame (Resources res,int drawableId){
		drawable = res.getDrawable(drawableId);
		width = drawable.getIntrinsicWidth();
		height = drawable.getIntrinsicHeight();
		
		initwidth = width;
		initheight = height;
	}
	public CFrame (Bitmap bmp){
		drawable = new BitmapDrawable(bmp);
		width = drawable.getIntrinsicWidth();
		height = drawable.getIntrinsicHeight();
		
		initwidth = width;
		initheight = height;
	}
	public CFrame (String filePath){
		drawable =  new BitmapDrawable(CLoadImage.loadLAImage(filePath));
		
		width = drawable.getIntrinsicWidth();
		height = drawable.getIntrinsicHeight();
		
		initwidth = width;
		initheight = height;
	}
	
	/**
	 * Mirrors the image by rebuilding a bitmap through a scale matrix: (-1,1) flips left to right
	 * and (1,-1) flips top to bottom. The width and height fields are kept, since the locals here
	 * shadow them.
	 */
	public void flip(float fx,float fy){
		Matrix matrix = new Matrix(); 
		matrix.preScale(fx, fy); 
		Bitmap bmp =Convert.drawableToBitmap(drawable);	
		int width = bmp.getWidth(); 
		int height = bmp.getHeight();  
		Bitmap newbmp = Bitmap.createBitmap(bmp, 0, 0, width, height, matrix,true);
		
		drawable = null;
		drawable = new BitmapDrawable(newbmp);
	
	}
	
	
	
	
	public void release(){
		drawable = null;
		mcanvas = null;
		mpaint = null;
	}
	public void setDraw(Canvas canvas,Paint paint){
		if(mcanvas != canvas){
			mcanvas = canvas;
		}
		if(mpaint != paint){
			mpaint = paint;
		}
	}
	
	public void setScale(float scale){
		fScaled = scale;
		width = initwidth*fScaled;
		height = initheight*fScaled;
		
	}
	public void setScale(float wid,float hei){
		width = wid;
		height = hei;
		
	}
	
	public void setScaleWid(float wid){
		width = wid;
	}
	
	public float getWidth(){
		return width;
	}
	public float getHeight(){
		return height;
	}
	public void setAutoPos(boolean bAutoParam){
		bAuto = bAutoParam;
	}
	public void setPos(float xs,float ys){
		this.x = xs;
		this.y = ys;
	}
	
	/**
	 * Example with bAuto on, x 10, y 20 and a size of 32x16: the bounds become (10,20,42,36).
	 * Float ends are truncated to int.
	 */
	public void paint(Canvas c,int px,int py,int alpha){		
		float xe = px+width;
		float ye = py+height;
		
		if(bAuto){
			xe = x + width;
			ye = y + height;
			
			drawable.setBounds((int)x, (int)y, (int)xe, (int)ye);
		}else{
			xe = px + width;
			ye = py + height;
			
			drawable.setBounds(px, py, (int)xe, (int)ye);
		}
		
		drawable.setAlpha(alpha);
		drawable.draw(c);
	}
	/**
	 * Draws at full opacity on the canvas given to setDraw, and does nothing before one is set.
	 */
	public void paint(int xs,int ys){
		if(mcanvas != null){
			this.paint(mcanvas, xs, ys,255);
		}
	}
}
