/*
 * Holds screen metrics, app version and language in static fields shared by the whole process.
 * getDisplayInfo fills these fields and must run before the getters return real values; until then
 * they hold 320x480, scale 1 and empty strings. The content area keeps the aspect ratio of the
 * CData design size, is scaled to the screen width and is centred vertically.
 */
package engine.frame.info;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import engine.data.CData;

public class CDisplay {
	public static int currentScreenWid = 320;
	public static int currentScreenHei = 480;
	public static float scalex = 1;
	public static float scaley = 1;
	public static int topleftx = 0;
	public static int toplefty = 0;
	public static String curLanguage = "";
	public static int contentWid = CData.CURRENT_WID;
	public static int contentHei = CData.CURRENT_HEI;

	public static int vCode = 1;
	public static String vName = "";

	/**
	 * Only builds a readable report; it changes no fields.
	 */
	public static String getDisplayMetrics(Context context) {
		String str = "";
		DisplayMetrics dm = context.getApplicationContext().getResources().getDisplayMetrics();
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		float density = dm.density;
		float xdpi = dm.xdpi;
		float ydpi = dm.ydpi;
		str += "The absolute width:" + String.valueOf(screenWidth) + "pixels\n";
		str += "The absolute heightin:" + String.valueOf(screenHeight) + "pixels\n";
		str += "The logical density of the display.:" + String.valueOf(density) + "\n";
		str += "X dimension :" + String.valueOf(xdpi) + "pixels per inch\n";
		str += "Y dimension :" + String.valueOf(ydpi) + "pixels per inch\n";
		return str;

	}

	public static String getVersionName() {

		return vName;
	}

	public static void getDisplayInfo(Context context) {
		PackageManager packageManager = context.getPackageManager();
		PackageInfo packInfo = null;
		try {
			packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			vCode = packInfo.versionCode;
			// If the lookup throws, vCode stays 1 and vName stays empty.
			vName = " v" + packInfo.versionName;
		} catch (Exception e) {

		}

		DisplayMetrics dm = context.getApplicationContext().getResources().getDisplayMetrics();
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		// The smaller side becomes the width, so a 1920x1080 landscape reading gives width 1080
		// and height 1920.
		currentScreenWid = screenWidth < screenHeight ? screenWidth : screenHeight;
		currentScreenHei = screenWidth > screenHeight ? screenWidth : screenHeight;
		scalex = currentScreenWid / (float) CData.CURRENT_WID;
		scaley = currentScreenHei / (float) CData.CURRENT_HEI;

		// Both sizes use scalex. On a 1080x1920 screen with a content height of 1620, the 300
		// spare pixels give toplefty 150; a content height above the screen height makes toplefty
		// negative.
		contentHei = (int) (scalex * CData.CURRENT_HEI);
		contentWid = (int) (scalex * CData.CURRENT_WID);

		int emptyHei = currentScreenHei - contentHei;
		int halfEmpty = emptyHei /2;
		topleftx = 0;
		toplefty = halfEmpty;

		Resources res = context.getResources();
		Configuration conf = res.getConfiguration();
		curLanguage = conf.locale.getISO3Language();
	}

	public static int getTopLeftX() {
		return topleftx;
	}

	public static int getTopLeftY() {
		return toplefty;
	}

	public static int getCurScreenWid() {
		return currentScreenWid;
	}

	public static int getCurScreenHei() {
		return currentScreenHei;
	}

	public static int getCurContentWid() {
		return contentWid;
	}

	public static int getCurContentHei() {
		return contentHei;
	}

	public static float getScaleX() {
		return scalex;
	}

	public static float getScaleY() {
		return scaley;
	}

	public static int getCurLanguage() {
		// Uses three-letter codes from getISO3Language: "eng" gives 1, "zho" gives 0, and anything
		// else, including the empty default, gives 2.
		if (curLanguage.compareTo("eng") == 0) {
			return 1;
		} else if (curLanguage.compareTo("zho") == 0) {
			return 0;
		} else {
			return 2;
		}
	}
}
