package engine.scoreloop;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the scoreloop screens that registered, so a started game can close them all at once.
 */
public class SL_ScreenManager {
	private static SL_ScreenManager screenManager;
	private List<Activity> activities = new ArrayList<Activity>();

	public static SL_ScreenManager getScreenManager() {
		if (screenManager == null) {
			screenManager = new SL_ScreenManager();
		}
		return screenManager;
	}

	// Screens push themselves on every start, so each is kept once.
	public void pushActivity(Activity activity) {
		if (!activities.contains(activity)) {
			activities.add(activity);
		}
	}

	/**
	 * Finishes every pushed screen but the given one, which stays the only one kept.
	 */
	public void popAllActivityExceptOne(Activity activity) {
		for (Activity a : activities) {
			if (a != activity) {
				a.finish();
			}
		}
		activities.clear();
		activities.add(activity);
	}
}
