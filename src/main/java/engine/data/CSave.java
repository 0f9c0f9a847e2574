/*
 * Stores ints by key in the app's private preferences file named save; a read of a missing key
 * returns the given default.
 */
package engine.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Saved settings and scores, one int per key.
 */
public class CSave {
	SharedPreferences sp;

	public CSave(Context context) {
		sp = context.getSharedPreferences("save", Context.MODE_PRIVATE);
	}

	public int getData(String key, int def) {
		return sp.getInt(key, def);
	}

	public void updateData(String key, int value) {
		// commit writes synchronously, so the value is stored before the call returns.
		sp.edit().putInt(key, value).commit();
	}
}
