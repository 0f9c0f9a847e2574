/*
 * Plays a list of CFrame images as one animation and tracks which frame to draw. Canvas, scale and
 * flip settings are pushed down to every frame. paint(int,int) advances by counting calls and
 * loops silently. paint(Canvas,...) advances by elapsed milliseconds and flags each wrap, so
 * CMotion can repeat, hide or chain to getDoWhat.
 */
package engine.bitmap;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;

public class CAction {
	Canvas mcanvas;
	Paint mpaint;
	public ArrayList<CFrame>frameList = new ArrayList<CFrame>();
	public float width = 0;
	public float height = 0;
	
	public float initwidth = 0;
	public float initheight = 0;
	
	public int iCurFrameId = 0;
	public int playSpd = 100;
	/**
	 * The action CMotion moves to after this one ends. CMotion treats 5000 as no switch, so the
	 * default keeps looping.
	 */
	int doWhat = 5000; 
	
	float fScaled = 1;
	int iTimer = 0;
	
	double ctime = System.currentTimeMillis();
	double ptime = ctime;
	boolean bPlay = true;
	
	public CAction(Bitmap bmp){
		CFrame frameD = new CFrame(bmp);
		frameList.add(frameD);
		
		width = this.frameList.get(0).width;
		height = this.frameList.get(0).height;
		
		initwidth = width;
		initheight = height;
	}
	public CAction(Bitmap bmpres,int posX,int posY,int wid,int hei){
		Bitmap bmp = Bitmap.createBitmap(bmpres, posX, posY, wid, hei);
		
		CFrame frameD = new CFrame(bmp);
		frameList.add(frameD);
		
		width = this.frameList.get(0).width;
		height = this.frameList.get(0).height;
		
		
		initwidth = this.frameList.get(0).width;
		initheight = this.frameList.get(0).height;
	}
	/**
	 * Width and height come from the first frame, so an empty array throws.
	 */
	public CAction(Bitmap[] bmp){
		for(int i =0;i<bmp.length;i++){
			CFrame frameD = new CFrame(bmp[i]);
			frameList.add(frameD);
		}
		
		width = this.frameList.get(0).width;
		height = this.frameList.get(0).height;
		
		initwidth = width;
		initheight = height;
	}
	
	public void doWhatWhenOver(int doWhat){
		this.doWhat = doWhat;
	}
	
	public int getDoWhat(){
		return this.doWhat;
	}
	
	public void flip(float fx,float fy){
		for(int i =0;i<frameList.size();i++){
			frameList.get(i).flip(fx, fy);
		}
	}
	
	/**
	 * frameList ends up null, so this must be the last call made on the action.
	 */
	public void release(){
		for(int i=0;i<frameList.size();i++){
			frameList.get(i).release();
		}
		
		frameList.clear();
		frameList = null;
	}
	public void setDraw(Canvas canvas,Paint paint){
		mcanvas =canvas;
		mpaint = paint;
		for(int i=0;i<frameList.size();i++){
			frameList.get(i).setDraw(mcanvas,mpaint);
		}
	}
	
	/**
	 * Scales from the initial size, so repeated calls do not compound: initwidth 40 at scale 1.5
	 * gives 60 every time.
	 */
	public void setScale(float scale){
		fScaled = scale;
		width = initwidth*fScaled;
		height = initheight*fScaled;
		
		for(int i =0;i<frameList.size();i++){
			frameList.get(i).setScale(fScaled);
		}
	}
	public void setScale(float wid,float hei){
		width = wid;
		height = hei;
		
		for(int i =0;i<frameList.size();i++){
			frameList.get(i).setScale(width, height);
		}
		
	}
	
	public void setScaleWid(float wid){
		width = wid;
		for(int i =0;i<frameList.size();i++){
			frameList.get(i).setScaleWid(width);
		}
		
	}
	
	public int getTotalFrame(){
		return this.frameList.size();
	}
	
	public int getFrameId(){
		return this.iCurFrameId;
	}
	
	public void setFrameId(int fid){
		this.iCurFrameId = fid;
	}
	public void nextFrame(){
		iCurFrameId++;
		if(iCurFrameId>=frameList.size()){
			iCurFrameId = 0;
		}
	}
	public void stop(){
		bPlay = false;
	}
	
	public void play(){
		bPlay = true;
		ctime = System.currentTimeMillis();
		ptime = ctime;
	}
	
	public void setPlaySpd(int n){
		this.playSpd = n;
	}
	
	/**
	 * Changes frame on every playSpd-th call; with playSpd 100 that is the 100th call. Draws on
	 * the canvas given to setDraw.
	 */
	public void paint(int x,int y){
		if(bPlay){
			iTimer++;
			if(iTimer>=this.playSpd){
				iCurFrameId++;
				if(iCurFrameId>=frameList.size()){
					iCurFrameId = 0;
				}
				iTimer = 0;
			}
		}
		
		if(iCurFrameId>=frameList.size()){
			iCurFrameId = frameList.size()-1;
		}
		frameList.get(iCurFrameId).paint(x, y);
	}
	
	double prevTime = 0;
	double currTime = 0;
	/**
	 * True at most once per playSpd milliseconds. prevTime starts at 0, so the first call is true.
	 * After a true call at 1000 with playSpd 100, a call at 1050 gives false and one at 1100 gives
	 * true.
	 */
	public boolean IsNeedNext(){
		
		currTime = System.currentTimeMillis();
		if( (currTime - prevTime) >= playSpd){
			prevTime = currTime;
			return true;
		}else{
			return false;
		}
	}

	boolean bPlayOver = false;
	public boolean IsOver(){
		return bPlayOver;
	}
	public void replay(){
		bPlayOver = false;
	}
	/**
	 * bPlayOver stays set from a wrap until replay, which marks one finished pass.
	 */
	public void paint(Canvas c,int x,int y,int alpha){
		if(bPlay && this.IsNeedNext()){
			iCurFrameId++;
			if(iCurFrameId >= frameList.size()){
				//end for this animation...
				bPlayOver = true;
				iCurFrameId = 0;
			}
		}
		
		// Clamps an index that setFrameId placed past the end to the last frame.
		if(iCurFrameId>=frameList.size()){
			iCurFrameId = frameList.size()-1;
		}
		
		frameList.get(iCurFrameId).paint(c,x, y,alpha);	
	}
	
	public float getWidth(){
		return frameList.get(iCurFrameId).getWidth();
	}
	
	public float getHeight(){
		return frameList.get(iCurFrameId).getHeight();
	}
}
