/*
 * Decodes the image file at a path into a bitmap.
 */
package engine.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class CLoadImage {
	public static Bitmap loadLAImage(String path) {
		return BitmapFactory.decodeFile(path);
	}
}
