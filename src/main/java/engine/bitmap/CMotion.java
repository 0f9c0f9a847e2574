/*
 * A sprite: a list of CAction animations, of which the one chosen by iActionId is drawn at x,y
 * with alpha and optional rotation. Scale, canvas, speed and play state are forwarded to every
 * action. paint(Canvas) also reacts when the current action finishes a pass, either by counting
 * down the play count from show(int) and then hiding, or by switching to the action that the
 * finished one names through getDoWhat. block is rebuilt at the origin with the sprite size
 * whenever setScale or setScaleWid changes the size.
 */
package engine.bitmap;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.SurfaceHolder;

import java.util.ArrayList;

public class CMotion{
	public Canvas mcanvas;
	public Paint mpaint;
	public ArrayList<CAction>actionList = new ArrayList<CAction>();
	public float x = 0;
	public float y = 0;
	public float width = 0;
	public float height = 0;
	
	public float initwidth = 0;
	public float initheight = 0;
	
	public int iActionId = 0;
	public boolean bShow = true;
	public int dep = 0;
	public boolean bRotate = false;
	public float angelRotate = 0;
	public int xRotate = 0;
	public int yRotate = 0;
	public int iPlaySpd = 5;
	int alpha = 255;
	
	public CBlock block; 
	public boolean bPlay = true;
	
	/**
	 * Passes left before hiding; 0 means no limit.
	 */
	int playCount = 0;
	
	float fScaled = 1;
	public CMotion(Bitmap bmp){
		CAction actionC = new CAction(bmp);
		actionList.add(actionC);

		width = actionList.get(0).width;
		height = actionList.get(0).height;
		
		initwidth = width;
		initheight = height;

		block = new CBlock(0,0,width,height);
	}
	
	/**
	 * Splits a sheet of h columns by v rows into one single-frame action per cell, taken row by
	 * row, so the cell in row i and column j is action i*h+j. Example: a 256x128 sheet with h 4
	 * and v 2 gives eight 64x64 actions. Integer division drops any leftover pixels.
	 */
	public CMotion(Bitmap bmp,int h,int v){
		int bw = bmp.getWidth();
		int bh = bmp.getHeight();
		int wid = bw/h;
		int hei = bh/v;
		
		int posx = 0;
		int posy = 0;
		for(int i =0;i<v;i++){
			for(int j=0;j<h;j++){
				// j walks the h columns, i walks the v rows
				posx = j*wid;
				posy = i* hei;
				CAction actionC = new CAction(bmp,posx,posy,wid,hei);
				actionList.add(actionC);
			}
		}
	
		width = actionList.get(0).width;
		height = actionList.get(0).height;
		
		initwidth = actionList.get(0).width;
		initheight = actionList.get(0).height;

		block = new CBlock(0,0,width,height);
	}
	
	public CMotion(Bitmap bmp,CBlock blk){
		CAction actionC = new CAction(bmp, (int)blk.left, (int)blk.top, (int)blk.width, (int)blk.height);
		actionList.add(actionC);
		
		width = actionList.get(0).width;
		height = actionList.get(0).height;
		
		initwidth = width;
		initheight = height;

		block = new CBlock(0,0,width,height);
	}
	
	public CMotion(Bitmap bmp[]){
		CAction actionC = new CAction(bmp);
		actionList.add(actionC);
		
		width = actionList.get(0).width;
		height = actionList.get(0).height;
		
		initwidth = width;
		initheight = height;

		block = new CBlock(0,0,width,height);
	}
	
	/**
	 * Each data row is {first bitmap index, frame count, action to switch to when over}. The row
	 * {4,3,1} builds an action from bmp[4], bmp[5] and bmp[6] that hands over to action 1. Indexes
	 * past the end of bmp throw.
	 */
	public CMotion(Bitmap bmp[], int data[][]){
		for(int i =0;i<data.length;i++){
			int s = data[i][0];
			int c = data[i][1];
			int next = data[i][2];
			
			Bitmap[]newBmp = new Bitmap[c];
			for(int j =0;j<c;j++){
				newBmp[j] = bmp[s+j];
			}
			CAction actionC = new CAction(newBmp);
			actionC.doWhatWhenOver(next);
			actionList.add(actionC);
		}

		width = actionList.get(0).width;
		height = actionList.get(0).height;
		
		initwidth = width;
		initheight = height;

		block = new CBlock(0,0,width,height);
	}
	
	/**
	 * Unlike the constructors, this leaves width, height and block at their current values.
	 */
	public void addAction(Bitmap bmp,CBlock blk){
		CAction actionC = new CAction(bmp, (int)blk.left, (int)blk.top, (int)blk.width, (int)blk.height);
		actionList.add(actionC);
	}
	public void flip(boolean hv){
		for(int i =0;i<actionList.size();i++){
			if(hv){
				actionList.get(i).flip(-1, 1);
			}else{
				actionList.get(i).flip(1, -1);
			}
		}
	}
	
	public void release(){
		for(int i =0;i<actionList.size();i++){
			actionList.get(i).release();
		}
		
		actionList.clear();
		actionList = null;
	}
	
	/**
	 * Expects at least four values: left, top, width, height.
	 */
	public void setBlock(float[]data){
		block.left = data[0];
		block.top = data[1];
		block.width = data[2];
		block.height = data[3];
	}
	public void setBlock(float l,float u,float w,float h){
		block.left = l;
		block.top = u;
		block.width = w;
		block.height = h;
	}
	public int getAlpha(){
		return alpha;
	}
	public void setAlpha(int alphas){
		alpha = alphas;
	}
	public void setDepth(int depth){
		dep = depth;
	}
	
	/**
	 * For paint(Canvas) the speed is milliseconds per frame; for paint(SurfaceHolder) it is paint
	 * calls per frame.
	 */
	public void setPlaySpd(int spd){
		this.iPlaySpd = spd;
		for(int i =0;i<actionList.size();i++){
			actionList.get(i).playSpd = iPlaySpd;
		}
	}
	
	public void stop(){
		bPlay = false;
		for(int i =0;i<actionList.size();i++){
			actionList.get(i).stop();
		}
	}
	
	public void play(){
		bPlay = true;
		for(int i =0;i<actionList.size();i++){
			actionList.get(i).play();
		}
	}
	
	public void setDraw(Canvas canvas,Paint paint){
		mcanvas =canvas;
		mpaint = paint;
		for(int i=0;i<actionList.size();i++){
			actionList.get(i).setDraw(mcanvas,mpaint);
		}
	}
	
	public void setX(float px){
		x = px;
	}
	
	public void setY(float py){
		y = py;
	}
	
	public float getX(){
		return x;
	}
	
	public float getY(){
		return y;
	}
	
	/**
	 * Uses the width field, while setMidX centres on the current action's size.
	 */
	public float getMidX(){
		return x + width/2.0f;
	}
	
	public float getMidY(){
		return y + height/2.0f;
	}
	
	public void setMidX(int mx){
		x = mx - getWidth()/2.0f;
	}
	
	public void setMidY(int my){
		y = my - getHeight()/2.0f;
	}
	
	public void setPos(float px,float py){
		x = px;
		y = py;
	}
	
	public void hide(){
		bShow = false;
	}
	
	public void show(){
		bShow = true;
	}
	
	public void show(int count){
		playCount = count;
		bShow = true;
	}
	
	public void changeDepths(int deps){
		dep = deps;
	}
	
	/**
	 * Restarts the chosen action at frame 0; an id outside the list throws.
	 */
	public void changeAction(int actionId){
		iActionId = actionId;
		actionList.get(iActionId).setFrameId(0);
	}
	
	public void nextAction(){
		iActionId++;
		if(iActionId >= actionList.size()){
			iActionId = 0;
		}
		actionList.get(iActionId).setFrameId(0);
	}
	public int getTotalAction(){
		return this.actionList.size();
	}
	
	public int getTotalFrame(){
		return actionList.get(iActionId).getTotalFrame();
	}
	
	public int getFrameId(){
		int fid = actionList.get(iActionId).getFrameId();
		return fid;
	}
	
	public void setFrameId(int fid){
		actionList.get(iActionId).setFrameId(fid);
	}
	
	public float getScale(){
		return fScaled;
	}
	/**
	 * Replaces block, so a box set by setBlock is lost on rescale.
	 */
	public void setScale(float scaled){
		fScaled = scaled;
		
		width = initwidth *fScaled;
		height = initheight *fScaled;
		
		for(int i =0;i<actionList.size();i++){
			actionList.get(i).setScale(fScaled);
		}
		block = new CBlock(0,0,width,height);
	}
	public void setScale(float wid,float hei){
		width = wid;
		height = hei;
		
		for(int i =0;i<actionList.size();i++){
			actionList.get(i).setScale(width,height);
		}
		block = new CBlock(0,0,width,height);
	}
	
	public float getWidth(){
		return actionList.get(iActionId).getWidth();
	}
	
	public float getHeight(){
		return actionList.get(iActionId).getHeight();
	}
	
	/**
	 * Only the current action is resized, and height keeps its value.
	 */
	public void setScaleWid(int wid){
		width = wid;
		actionList.get(iActionId).setScaleWid(width);
		block = new CBlock(0,0,width,height);
	}
	
	/**
	 * Only stores the values. paint(Canvas) rotates only when bRotate is true, while
	 * paint(SurfaceHolder) always rotates.
	 */
	public void setRotate(float angel,int cx,int cy){
		angelRotate = angel;
		xRotate = cx;
		yRotate = cy;
	}
	
	/**
	 * save and restore are both guarded by bRotate, so the canvas is left with its original
	 * transform.
	 */
	public void paint(Canvas c){
		if(bShow){
			if(bRotate){
				c.save();
				c.rotate(angelRotate, xRotate, yRotate);
			}
		
			actionList.get(iActionId).paint(c,(int)x,(int)y,alpha);
			if(actionList.get(iActionId).IsOver()){
				// show(3) plays the action through three times and then hides. replay clears
				// IsOver after each pass, so the next pass is counted only when it ends.
				if(playCount != 0){
					playCount-- ;
					actionList.get(iActionId).replay();
					if(playCount <= 0){
						//end for this animation...
						hide();
					}
				}else{
					// With no play count, the action repeats unless its getDoWhat names another
					// action. The new action starts at whatever frame id it holds, unlike with
					// changeAction.
					actionList.get(iActionId).replay();
					if(actionList.get(iActionId).getDoWhat() != iActionId && actionList.get(iActionId).getDoWhat() != 5000 ){
						iActionId = actionList.get(iActionId).getDoWhat();
					}
				}
			}
			if(bRotate){
				c.restore();
			}
		}
	}
	
	public void paint(){
		paint(mcanvas);
	}
	public void nextFrame(){
		actionList.get(iActionId).nextFrame();
	}
	
	/**
	 * Needs mpaint from an earlier setDraw. The canvas is locked, drawn on and posted within this
	 * one call.
	 */
	public void paint(SurfaceHolder mHolder){
		if(bShow){
			// The locked canvas becomes the draw canvas of every action, so they draw on it.
			setDraw(mHolder.lockCanvas(), mpaint);
			mcanvas.save();
			mcanvas.rotate(angelRotate, xRotate, yRotate);
				
			// Clamps an out-of-range id to the last action before drawing.
			if(iActionId >= actionList.size()){
				iActionId = actionList.size() -1;
			}
			
			actionList.get(iActionId).paint((int)x,(int)y);
		
			mcanvas.restore();
			mHolder.unlockCanvasAndPost(mcanvas);
		}
	}
	
	public int getActionId(){
		return iActionId;
	}
}
