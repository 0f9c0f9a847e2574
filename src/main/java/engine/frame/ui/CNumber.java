/*
 * Shows a non-negative number as a fixed row of numCount digit sprites, one CMotion per place,
 * with the most significant digit first. init must run before any other call, because it fills
 * spNum and measures the digit width used as spacing. numChange splits the value into digits, sets
 * each sprite's action to its digit, hides leading zeros and shifts the row so the first visible
 * digit starts at initx. setScale rescales the sprites and the spacing, and the setters re-place
 * every sprite from the spacing.
 */
package engine.frame.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import engine.bitmap.CMotion;

import java.util.ArrayList;

public class CNumber {

	int numCount = 10;
	int initx = 0;
	int inity = 0;
	int x = 0;
	int y = 0;
	int initjianjux = 0;
	int initjianjuy = 0;
	int jianjux = 0;
	int jianjuy = 0;

	ArrayList<CMotion> spNum = new ArrayList<CMotion>();
	public long showNum = 0;
	int alpha = 0xff;

	Context context;

	public CNumber(Context contexts, int numCounts, int x, int y){
		context = contexts;
		numCount = numCounts;
		initx = x;
		inity = y;
	}

	public void init(Bitmap[] res, int[][] data) {
		for (int i = 0; i < numCount; i++) {
			CMotion cm = new CMotion(res, data);
			// Spacing is the width of one digit sprite, so every sprite is assumed to share the
			// width of the last one created.
			jianjux = (int) cm.getWidth();
			jianjuy = 0;
			spNum.add(cm);
		}
		initjianjux = jianjux;
		initjianjuy = jianjuy;
		setX(initx);
		setY(inity);
	}

	public void setInitPos(int xs, int ys) {
		initx = xs;
		inity = ys;
	}
	
	public void setPos(int xs, int ys){
		setX(xs);
		setY(ys);
	}

	public void setScale(float scales) {
		for (int i = 0; i < numCount; i++) {
			spNum.get(i).setScale(scales);
		}
		// Spacing is scaled from the values captured in init, so repeated calls do not compound;
		// sprites keep their old positions until setX or setY is called again.
		jianjux = (int) (initjianjux * scales);
		jianjuy = (int) (initjianjuy * scales);
	}

	public void setX(int xs) {
		x = xs;
		for (int i = 0; i < numCount; i++) {
			// Digit i sits i spacings to the right of x; jianjuy is 0 after init, so all digits
			// share one y.
			spNum.get(i).setX(x + jianjux * i);
		}
	}

	public void setY(int ys) {
		y = ys;
		for (int i = 0; i < numCount; i++) {
			spNum.get(i).setY(y + jianjuy * i);
		}
	}

	public void setMidX(int xs) {
		x = xs;
		for (int i = 0; i < numCount; i++) {
			spNum.get(i).setX(x + jianjux * i);
		}
	}

	public void setMidY(int ys) {
		y = ys;
		for (int i = 0 ; i < numCount; i++){
			spNum.get(i).setY(y + jianjuy * i);
		}
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public void release() {
		for (int i = 0; i < numCount; i++) {
			spNum.get(i).release();
		}
		spNum.clear();
	}

	public void hide() {
		for (int i = 0; i < numCount; i++) {
			spNum.get(i).hide();
		}
	}

	public void show() {
		for (int i = 0; i < numCount; i++) {
			spNum.get(i).show();
		}
	}

	public void numChange(long count) {
		showNum = count;
		int notZero = -1;
		double numArr[] = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
		double temp = count;
		int i = 0;
		for (i = 0; i < numCount; i++) {
			// Place value of digit i. With numCount 5 and count 307, bc runs 10000, 1000, 100, 10,
			// 1 and gives the digits 0, 0, 3, 0, 7, so notZero becomes 2.
			double bc = Math.pow(10, numCount - i - 1);
			numArr[i] = (int) (temp / bc);
			temp = temp % (bc);
			spNum.get(i).changeAction((int) numArr[i]);
			spNum.get(i).show();
			if (notZero == -1) {
				if (spNum.get(i).getActionId() > 0) {
					notZero = i;
				}
			}
		}
		// Realigns the full row first, so a later shift starts from initx rather than from the
		// previous number's shift.
		setX(initx);
		// 隐藏前导零
		if (notZero > 0) {
			for (i = 0; i < notZero; i++) {
				spNum.get(i).hide();
			}
			// Hiding the first notZero digits and moving left by that many widths puts the first
			// shown digit at initx. For 307 in five places the row starts at initx - 2w, so digit
			// 3 lands at initx.
			setX(initx - jianjux * notZero);
		}
		// For zero no action id is above 0 and notZero stays -1, so all but the last digit are
		// hidden and the row is moved so the single 0 sits at initx.
		if (showNum == 0) {
			for (i = 0; i < numCount-1; i++) {
				spNum.get(i).hide();
			}
			setX(initx - jianjux * (numCount - 1));
		}
	}

	public void setAlpha(int alphas) {
		alpha = alphas;
		for (int i = 0; i < numCount; i++) {
			spNum.get(i).setAlpha(alphas);
		}
	}

	public int getAlpha() {
		return alpha;
	}

	public void paint(Canvas c) {
		for (int i = 0; i < numCount; i++) {
			spNum.get(i).paint(c);
		}
	}

}
