/*
 * Loads the game's images and sound effects from Android resources into public fields, scaling
 * each image by the display's horizontal scale factor. A caller builds it with a Context, calls
 * loadLogo for the logo and loadScaleResources for every other bitmap and the sounds, then calls
 * release once to recycle them. Sound ids live in static fields, so any code can play them once
 * loading has run. release recycles every field without null checks, so it expects both load
 * methods to have run first.
 */
package engine.gamecode.res;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import engine.frame.info.CDisplay;
import engine.sound.CSfxMedia;

import jalratec.pair.free.cn.R;

public class CResources  {
/**
 * Ids returned by soundm.init; each stays 0 until loadScaleResources fills it.
 */
public static int sfx_bg=0;
public static int sfx_btn=0;
public static int sfx_lost=0;
public static int sfx_right=0;
public static int sfx_win=0;
public static int sfx_alert=0;
public static int sfx_removepop=0;
public static int sfx_moveback=0;
public static int sfx_dropdown=0;
public static int sfx_flash=0;
public static int sfx_itemdis=0;
	
	
	
	/**
	 * Each bitmap stays null until a load method runs; each array's length sets how many
	 * consecutive resource ids its loading loop reads.
	 */
	public Bitmap bgu;
	public Bitmap bgd;
	public Bitmap floor;//地基
	public Bitmap focus;
	public Bitmap firsthint;
	public Bitmap[] ready = new Bitmap[2];
	public Bitmap star;
	public Bitmap[] modehint = new Bitmap[3];
	public Bitmap x;
	public Bitmap levelup;
	public Bitmap gameover;
	public Bitmap gamepause;
	public Bitmap[] boom = new Bitmap[4];
	public Bitmap[] num = new Bitmap[10];
	public Bitmap[] num2 = new Bitmap[11];
	public Bitmap[] num3 = new Bitmap[11];
	public Bitmap[] num4 = new Bitmap[11];
	public Bitmap[] item = new Bitmap[26];
	public Bitmap[] itemMission = new Bitmap[14];
	public Bitmap[] itemBg = new Bitmap[4];
	public Bitmap time;
	public Bitmap logo;
	public Bitmap adbar;
	public Bitmap[] btn_pause = new Bitmap[2];
	public Bitmap[] btn= new Bitmap[2];
	public Bitmap menubg;
	
	/**
	 * Static, so one sound player is shared by every instance; release stops it and clears it.
	 */
	public static CSfxMedia soundm;		
	Context context;
	Resources res;
	 public CResources(Context c) {
	        this.context=c;
	        res= this.context.getResources();
	     
	    } 
	 /**
	  * Decodes at the resource's own density with no extra scaling.
	  */
	 public Bitmap loadBitmap(int id) {		 
		return BitmapFactory.decodeResource(res, id);
	 }	 	 
	 /**
	  * Decodes, scales and recycles the unscaled copy; a 200x100 image with sx and sy of 0.5 comes
	  * back as 100x50. If decoding yields null, bm.getWidth throws, the finally block skips the
	  * recycle and the exception reaches the caller.
	  */
	 public Bitmap loadBitmap(int resId, float sx, float sy) {
			Bitmap bitmap=null;
			Bitmap bm=null;
			try {
				bm = BitmapFactory.decodeResource(context.getResources(), resId);
				int width = (int) (bm.getWidth() * sx);
				int height = (int)(bm.getHeight() * sy);
				// Bitmap.createScaledBitmap rejects a width or height of zero, so a 0.001 scale on
				// a 200-pixel side yields 1 instead of 0.
				if(width<=0)width=1;
				if(height<=0)height=1;
				bitmap = Bitmap.createScaledBitmap(bm, width, height, true);
			} finally {
				// createScaledBitmap may hand back the source itself when the size is unchanged
				if (bm != null && bm != bitmap) {
					bm.recycle();
				}
			}

			return bitmap;
		}	 
	 public void loadLogo() {
		// The same factor on both axes keeps the logo's aspect ratio.
		float sx=CDisplay.getScaleX();
		logo = loadBitmap(R.drawable.logo,sx,sx);		
	 }
	 public void loadResources() {	
	 }			
	 public void loadScaleResources() {		
        // Every image below uses scaleX for both axes, so proportions hold even when the screen's
        // vertical scale differs.
        float sx=CDisplay.getScaleX();
	   
		for (int i = 0; i < modehint.length; i++) {
			// Adding i to mode01 expects the next resource ids to be the other hint images; the
			// loops for boom, digits, buttons and items rely on the same consecutive layout.
			modehint[i] =loadBitmap(R.drawable.mode01+i,sx,sx);
		}	
		ready[0] =loadBitmap(R.drawable.ready00,sx,sx);
		ready[1] =loadBitmap(R.drawable.ready01,sx,sx);
		firsthint=loadBitmap(R.drawable.firsthint,sx,sx);
		star = loadBitmap(R.drawable.star00,sx,sx);
		x = loadBitmap(R.drawable.x,sx,sx);
		levelup = loadBitmap(R.drawable.levelup00,sx,sx);
		gameover=loadBitmap(R.drawable.gameover00,sx,sx);
		gamepause=loadBitmap(R.drawable.pause00,sx,sx);
		for (int i = 0; i < boom.length; i++) {
			boom[i] =loadBitmap(R.drawable.boom00+i,sx,sx);
		}
		for (int i = 0; i < num.length; i++) {					
			  num[i] =loadBitmap(R.drawable.c_num+i,sx,sx);
		}
		for (int i = 0; i < num2.length; i++) {					
			  num2[i] =loadBitmap(R.drawable.num+i,sx,sx);
		}
		for (int i = 0; i < num3.length; i++) {					
			  num3[i] =loadBitmap(R.drawable.num1+i,sx,sx);
		}
		for (int i = 0; i < num4.length; i++) {					
			  num4[i] =loadBitmap(R.drawable.num2+i,sx,sx);
		}
		time = loadBitmap(R.drawable.time_line,sx,sx);		
		for (int i = 0; i < btn.length; i++) {
			btn[i] =loadBitmap(R.drawable.btn+i,sx,sx);
		}	
		for (int i = 0; i < item.length; i++) {
			item[i] =loadBitmap(R.drawable.item0+i,sx,sx);
		}		
		for (int i = 0; i < itemMission.length; i++) {
			itemMission[i] =loadBitmap(R.drawable.m_item0+i,sx,sx);
		}
		for (int i = 0; i < itemBg.length; i++) {
			itemBg[i] =loadBitmap(R.drawable.itembg0+i,sx,sx);
		}
		focus=loadBitmap(R.drawable.o0,sx,sx);
		bgu=loadBitmap(R.drawable.bg00,sx,sx);//up
		bgd=loadBitmap(R.drawable.bg01,sx,sx);//down
		btn_pause[0]=loadBitmap(R.drawable.btn_pause01,sx,sx);//up
		btn_pause[1]=loadBitmap(R.drawable.btn_pause00,sx,sx);//down
		menubg=loadBitmap(R.drawable.menu_bg,sx,sx);
		floor=loadBitmap(R.drawable.bg_floor,sx,sx);
		adbar=loadBitmap(R.drawable.icon,sx,sx);
		
		// Each init call returns the id later used to play that clip, stored in the matching
		// static field.
		soundm=new CSfxMedia(context,20);
		sfx_alert=soundm.init(R.raw.sd_alert);
		sfx_bg=soundm.init(R.raw.sd_bg);
		sfx_btn=soundm.init(R.raw.sd_btn);
		sfx_dropdown=soundm.init(R.raw.sd_dropdown);
		sfx_flash=soundm.init(R.raw.sd_flash);
		sfx_itemdis=soundm.init(R.raw.sd_itemdis);
		sfx_lost=soundm.init(R.raw.sd_lost);
		sfx_moveback=soundm.init(R.raw.sd_moveback);
		sfx_removepop=soundm.init(R.raw.sd_removepop);
		sfx_right=soundm.init(R.raw.sd_right_start);
		sfx_win=soundm.init(R.raw.sd_win);	
		
		}
	    public void release(){	   
	    	// Recycles and nulls each field in turn; because arrays and fields are set to null, a
	    	// second call throws on the first recycle.
	    	ready[0].recycle();
	    	ready[1].recycle();
			ready = null;
			for (int i = 0; i < modehint.length; i++) {
				modehint[i].recycle();
			}
			modehint=null;
			floor.recycle();
			floor=null;
			btn_pause[0].recycle();
			btn_pause[1].recycle();
			btn_pause=null;
			bgd.recycle();
			bgd=null;
			bgu.recycle();
			bgu=null;
			firsthint.recycle();
			firsthint=null;
			star.recycle();
			star=null;
			x.recycle();
			x=null;
			levelup.recycle();
			levelup=null;
			for (int i = 0; i < boom.length; i++) {
				boom[i].recycle();
			}
			boom = null;
			for (int i = 0; i < num.length; i++) {
				num[i].recycle();
			}
			num=null;
			for (int i = 0; i < num2.length; i++) {
				num2[i].recycle();
			}
			num2=null;
			for (int i = 0; i < num3.length; i++) {
				num3[i].recycle();
			}
			num3=null;
			for (int i = 0; i < num4.length; i++) {
				num4[i].recycle();
			}
			num4=null;

			for (int i = 0; i < item.length; i++) {
				item[i].recycle();
			}
			item = null;
			for (int i = 0; i < itemMission.length; i++) {
				itemMission[i].recycle();
			}
			itemMission = null;
			for (int i = 0; i < itemBg.length; i++) {
				itemBg[i].recycle();
			}
			itemBg = null;
			focus.recycle();
			focus = null;
			// Playback stops before the shared player is dropped, so no clip keeps running after
			// release.
			soundm.stopAll();
			soundm=null;

			gameover.recycle();
			gameover=null;
			gamepause.recycle();
			gamepause=null;
		
			adbar.recycle();
			adbar = null;
			logo.recycle();
			logo = null;
			menubg.recycle();
			menubg = null;
			for (int i = 0; i < btn.length; i++) {
				btn[i].recycle();
			}
			btn= null;
			time.recycle();
			time = null;

	   
	    // Only asks the runtime to collect now that the bitmaps are recycled and unreferenced; the
	    // call does not force it.
	    System.gc();
	    
	}
	
	
}
