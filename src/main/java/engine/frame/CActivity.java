/*
 * Base activity that gives subclasses an options menu, a set of dialogs keyed by id, and a link to
 * a store search. A menu selection either opens the store search through moreApps or calls
 * showDialog, and onCreateDialog then builds the dialog for that id. The dialog buttons call
 * setToWallpaper, shareTo, fadeExit and initOther. The first three are empty here, so what those
 * buttons do depends on a subclass overriding them. The progress dialog cannot be closed by the
 * user, so code that shows it must also dismiss it.
 */
package engine.frame;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

public class CActivity extends Activity {
	public static final int MENU_GROUP_NORMAL = 0;
	/**
	 * Item id 0 equals the group value only as a number; ids and groups are separate arguments to
	 * Menu.add.
	 */
	public static final int MENU_ITEM_OTHER = MENU_GROUP_NORMAL;
	public static final int MENU_ITEM_WALLPER = 1;
	public static final int MENU_ITEM_SHARE = 2;

	public static final int MENU_GROUP_GAME = 1;

	public static final int DIALOG_ID_WALLPER = 10;
	public static final int DIALOG_ID_SHARE = 11;
	public static final int DIALOG_ID_SETWALL_ERROR = 1;
	public static final int DIALOG_ID_SETWALL_OK = 2;
	public static final int DIALOG_ID_EXIT = 3;
	public static final int DIALOG_ID_SETWALL_WAIT = 4;

	public static final String MENU_TITLE_OTHER = "Other";
	public static final String MENU_TITLE_WALLPER = "Wallper";
	public static final String MENU_TITLE_SHARE = "Share";

	public static final int SHARE_WAY_EMAIL = 0;
	public static final int SHARE_WAY_SMS = 1;

	/**
	 * Assigned during construction, so every dialog builder gets this activity as its context.
	 */
	Context context = this;

	@Override
	public void onCreate(Bundle s) {
		super.onCreate(s);
	}

	public void initOther() {
		String url = "market://search?q=pub:example.studio";
		moreApps(url);
	}

	/**
	 * Does nothing when no installed app handles the URI scheme.
	 */
	public void moreApps(String url) {
		Uri uri = Uri.parse(url);
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		try {
			startActivity(it);
		} catch (ActivityNotFoundException e) {
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Only two items are added, so the share case in onOptionsItemSelected is reached only if
		// a subclass adds an item with id MENU_ITEM_SHARE.
		menu.add(MENU_GROUP_NORMAL, MENU_ITEM_OTHER, 0, MENU_TITLE_OTHER);
		menu.add(MENU_GROUP_NORMAL, MENU_ITEM_WALLPER, 0, MENU_TITLE_WALLPER);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Stays false for an unknown id, which tells the framework the selection was not handled
		// here.
		boolean test = false;
		switch (item.getItemId()) {
		case MENU_ITEM_OTHER:
			test = true;
			String url = "market://search?q=pub:example.studio";
			moreApps(url);
			break;
		case MENU_ITEM_WALLPER:
			test = true;
			// showDialog calls onCreateDialog only the first time an id is shown and reuses that
			// dialog afterwards.
			showDialog(DIALOG_ID_WALLPER);
			break;
		case MENU_ITEM_SHARE:
			test = true;
			showDialog(DIALOG_ID_SHARE);
			break;
		default:
			break;
		}

		return test;
	}

	public void setToWallpaper() {

	}

	@Override
	public Dialog onCreateDialog(int id) {
		// An id with no case below leaves this null, so no dialog is built for it.
		Dialog dialog = null;
		switch (id) {
		case DIALOG_ID_WALLPER:
			dialog = new AlertDialog.Builder(context).setTitle("Confirm")
					.setMessage("Are you sure to set this image to your wallper?")
					.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							setToWallpaper();
						}
					}).setNegativeButton("No", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					}).create();
			break;
		case DIALOG_ID_SHARE:
			dialog = new AlertDialog.Builder(context).setTitle("Share to your friends")
					.setMessage("Choose a way:")
					.setPositiveButton("Email", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							shareTo(SHARE_WAY_EMAIL);
						}
					}).setNegativeButton("SMS", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							shareTo(SHARE_WAY_SMS);
						}
					}).create();
			break;
		case DIALOG_ID_SETWALL_ERROR:
			dialog = new AlertDialog.Builder(context).setMessage("Set Wallper ERROR!")
					.setNegativeButton("OK", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					}).create();

			break;
		case DIALOG_ID_SETWALL_OK:
			dialog = new AlertDialog.Builder(context).setMessage("Set Wallper SUCCESS!")
					.setNegativeButton("OK", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					}).create();

			break;
		case DIALOG_ID_SETWALL_WAIT:
			ProgressDialog progressDialog = new ProgressDialog(this);

			progressDialog.setMessage("Please wait ...");
			// Not cancelable, so the back key cannot close it; it stays up until code dismisses
			// it.
			progressDialog.setCancelable(false);
			dialog = progressDialog;
			break;
		case DIALOG_ID_EXIT:
			// Yes is on the negative button and More Apps on the positive one, so the button
			// positions follow those builder roles, not the labels.
			dialog = new AlertDialog.Builder(context).setTitle("Alert!!!")
					.setMessage("Are you sure to exit?")
					.setNegativeButton("Yes", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							fadeExit();
						}
					}).setPositiveButton("More Apps", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							initOther();
						}
					}).create();
			break;
		}
		return dialog;
	}

	/**
	 * Receives SHARE_WAY_EMAIL or SHARE_WAY_SMS from the share dialog's buttons; it does nothing
	 * here.
	 */
	public void shareTo(int type) {

	}

	public void fadeExit() {

	}

}
