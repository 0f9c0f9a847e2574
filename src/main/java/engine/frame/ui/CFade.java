/*
 * Fades the screen by drawing one full-screen color (r, g and b stay 0, so black) at the current
 * alpha; the owner calls listener once per frame to step alpha and draw to paint it. fadeIn starts
 * fully opaque and lowers alpha to 0, then rests in FADE_WAIT; fadeOut starts clear and raises
 * alpha to 255, then rests in FADE_OUT_WAIT.
 */
package engine.frame.ui;

import android.graphics.Canvas;
import android.graphics.Paint;

import engine.gamecode.CGameContent;

/**
 * 渐变UI类 <br>
 * 设定画面的渐变，如渐入渐出
 */
public class CFade {

	public static final int FADE_IN = 1;
	public static final int FADE_OUT = 2;
	public static final int FADE_WAIT = 3;
	public static final int FADE_OUT_WAIT = 4;
	
	/**
	 * Alpha step per listener call, so a full fade takes 11 calls: 255 - 25*10 = 5, and the 11th
	 * call reaches -20, which is clamped to 0.
	 */
	public static final int ALPHA_SUM = 25;
	int r = 0;
	int b = 0;
	int g = 0;
	public int state = FADE_WAIT;
	public int alpha = 0;

	double itime = 0;
	double ptime = 0;
	Canvas canvas;
	Paint paint;
	CGameContent parent;

	/**
	 * 构造方法
	 * 
	 */
	public CFade(CGameContent parents) {
		r = 0;
		b = 0;
		g = 0;
		parent = parents;
	}

	/**
	 * 设置画面 <br>
	 * @param c  canvas
	 * @param p  paint  
	 */
	public void setDraw(Canvas c, Paint p) {
		canvas = c;
		paint = p;
	}

	/**
	 * 淡入 <br>
	 */
	public void fadeIn() {
		alpha = 255;
		state = FADE_IN;
	}

	/**
	 * 淡出 <br> 
	 */
	public void fadeOut() {
		alpha = 0;
		state = FADE_OUT;
	}

	/**
	 * 绘制 <br>
	 */
	public void draw(Canvas c) {
		// A null canvas skips drawing, but alpha still advances through listener.
		if (c != null) {
			c.drawARGB(alpha, r, g, b);	
		}
	}

	/**
	 * 每时每刻去监听一些东西
	 */
	public void listener() {
		switch (state) {
		case FADE_IN:
			alpha -= ALPHA_SUM;
			if (alpha <= 0) {
				alpha = 0;
				state = FADE_WAIT;
			}
			break;

		case FADE_OUT:
			alpha += ALPHA_SUM;
			// Clamping keeps alpha in 0..255 for drawARGB, since 25*11 = 275 would overshoot.
			if (alpha >= 255) {
				alpha = 255;
				state = FADE_OUT_WAIT;
			}
			break;

		}
	}

	public void release(){
		canvas = null;
		paint = null;
		parent = null;
	}
}
