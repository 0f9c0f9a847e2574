package jalratec.pair.free.cn;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.Rect;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The device's wallpaper: keeps the bitmap set. It replaces Robolectric's own shadow, which names
 * a class that SDK 35 lacks.
 */
@Implements(WallpaperManager.class)
public class WallpaperShadow {
	public static Bitmap wallpaper;

	@Implementation
	protected int setBitmap(Bitmap bitmap, Rect visibleCropHint, boolean allowBackup, int which) {
		wallpaper = bitmap;
		return 1;
	}
}
