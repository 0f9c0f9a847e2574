/*
 * Shared base for the Scoreloop screens. A subclass shows the progress indicator when it starts a
 * request and passes an observer built on UserGenericObserver or ChallengeGenericObserver, which
 * hides the indicator on any answer and, on failure, shows one of the numbered error dialogs
 * through showDialog and onCreateDialog. requestSearchLists loads the user and then calls the hook
 * onSearchListsAvailable, which subclasses override. initSearchListChooser and getGameModeChooser
 * fill two spinners that must exist on the subclass's layout.
 */
package engine.scoreloop;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.scoreloop.client.android.core.controller.RequestCancelledException;
import com.scoreloop.client.android.core.controller.RequestController;
import com.scoreloop.client.android.core.controller.RequestControllerObserver;
import com.scoreloop.client.android.core.controller.UserController;
import com.scoreloop.client.android.core.controller.UserControllerObserver;
import com.scoreloop.client.android.core.model.Money;
import com.scoreloop.client.android.core.model.SearchList;
import com.scoreloop.client.android.core.model.Session;

import jalratec.pair.free.cn.R;

/**
 * Base of the scoreloop screens: a progress indicator while a request runs, the search list and
 * mode choosers, and the error dialogs the generic observers show.
 */
public class SL_BaseActivity extends Activity {
	/**
	 * Dialog ids for showDialog; onCreateDialog maps each one to its message, and any other id
	 * goes to the platform's default.
	 */
	static final int DIALOG_ERROR_NOT_ON_HIGHSCORE_LIST = 1;
	static final int DIALOG_ERROR_REQUEST_CANCELLED = 2;
	static final int DIALOG_ERROR_NETWORK = 3;
	static final int DIALOG_ERROR_SELF_CHALLENGE = 4;
	static final int DIALOG_ERROR_NAME_ALREADY_TAKEN = 5;
	static final int DIALOG_ERROR_EMAIL_ALREADY_TAKEN = 6;
	static final int DIALOG_ERROR_INVALID_EMAIL_FORMAT = 7;

	/**
	 * Null until the first showProgressIndicator call, and hideProgressIndicator does nothing
	 * before then.
	 */
	private ProgressDialog progressDialog;

	/**
	 * Hides the progress indicator; a failure shows the error dialog that matches it.
	 */
	class UserGenericObserver implements UserControllerObserver {
		/**
		 * Each refusal of a login or email gets its own dialog instead of the generic network
		 * error.
		 */
		public void onUsernameAlreadyTaken(UserController controller) {
			hideProgressIndicator();
			showDialog(DIALOG_ERROR_NAME_ALREADY_TAKEN);
		}

		public void onEmailAlreadyTaken(UserController controller) {
			hideProgressIndicator();
			showDialog(DIALOG_ERROR_EMAIL_ALREADY_TAKEN);
		}

		public void onEmailInvalidFormat(UserController controller) {
			hideProgressIndicator();
			showDialog(DIALOG_ERROR_INVALID_EMAIL_FORMAT);
		}

		public void requestControllerDidFail(RequestController requestController, Exception exception) {
			hideProgressIndicator();
			showRequestError(exception);
		}

		/**
		 * Success only hides the indicator; subclasses override this to use the result and call
		 * super first so the indicator still goes away.
		 */
		public void requestControllerDidReceiveResponse(RequestController requestController) {
			hideProgressIndicator();
		}
	}

	/**
	 * Same handling as UserGenericObserver for requests that have no user-specific refusals.
	 */
	class ChallengeGenericObserver implements RequestControllerObserver {
		public void requestControllerDidFail(RequestController requestController, Exception exception) {
			hideProgressIndicator();
			showRequestError(exception);
		}

		public void requestControllerDidReceiveResponse(RequestController requestController) {
			hideProgressIndicator();
		}
	}

	/**
	 * A cancelled request gets its own message; every other failure is reported as a network
	 * error.
	 */
	private void showRequestError(Exception exception) {
		showDialog(isRequestCancellation(exception) ? DIALOG_ERROR_REQUEST_CANCELLED : DIALOG_ERROR_NETWORK);
	}

	/**
	 * The platform calls this once per id and keeps the dialog, so later showDialog calls with
	 * that id show the same one.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		int message;
		switch (id) {
		case DIALOG_ERROR_NOT_ON_HIGHSCORE_LIST:
			message = R.string.error_message_not_on_highscore_list;
			break;
		case DIALOG_ERROR_REQUEST_CANCELLED:
			message = R.string.error_message_request_cancelled;
			break;
		case DIALOG_ERROR_NETWORK:
			message = R.string.error_message_network;
			break;
		case DIALOG_ERROR_SELF_CHALLENGE:
			message = R.string.error_message_self_challenge;
			break;
		case DIALOG_ERROR_NAME_ALREADY_TAKEN:
			message = R.string.error_message_name_already_taken;
			break;
		case DIALOG_ERROR_EMAIL_ALREADY_TAKEN:
			message = R.string.error_message_email_already_taken;
			break;
		case DIALOG_ERROR_INVALID_EMAIL_FORMAT:
			message = R.string.error_message_invalid_email_format;
			break;
		default:
			return super.onCreateDialog(id);
		}
		// A plain message dialog; the OK button has no listener, so a tap just closes it.
		return new AlertDialog.Builder(this).setMessage(message)
				.setPositiveButton(android.R.string.ok, null).create();
	}

	/**
	 * Uses the default progress text from resources.
	 */
	void showProgressIndicator() {
		showProgressIndicator(getString(R.string.progress_message_default));
	}

	// One indicator per screen; a second call only changes its text.
	void showProgressIndicator(String message) {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setIndeterminate(true);
		}
		progressDialog.setMessage(message);
		// hideProgressIndicator only dismisses the dialog, so this call reuses the same object for
		// the next request.
		progressDialog.show();
	}

	void hideProgressIndicator() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	/**
	 * Cancellation is told apart by the exception's type alone.
	 */
	boolean isRequestCancellation(Exception exception) {
		return exception instanceof RequestCancelledException;
	}

	/**
	 * Only the amount is put into the money_format resource string.
	 */
	String formatMoney(Money money) {
		return String.format(getString(R.string.money_format), money.getAmount());
	}

	/**
	 * The search lists come with the login, so the user is loaded first.
	 */
	void requestSearchLists() {
		// The anonymous subclass keeps the generic indicator and error handling through super and
		// then fires the hook; on failure the generic path shows its dialog and the hook never
		// runs.
		UserController userController = new UserController(new UserGenericObserver() {
			@Override
			public void requestControllerDidReceiveResponse(RequestController requestController) {
				super.requestControllerDidReceiveResponse(requestController);
				onSearchListsAvailable();
			}
		});
		// The observer reports when loadUser finishes; the indicator shown next covers the wait.
		userController.loadUser();
		showProgressIndicator();
	}

	/**
	 * Empty hook; a screen that shows search lists overrides it to fill its chooser.
	 */
	void onSearchListsAvailable() {
	}

	void initSearchListChooser(OnItemSelectedListener listener) {
		Spinner spinner = (Spinner) findViewById(R.id.search_list_spinner);
		// The lists are read from the current session, so this belongs after the user has loaded,
		// as in onSearchListsAvailable.
		ArrayAdapter<SearchList> adapter = new ArrayAdapter<SearchList>(this,
				android.R.layout.simple_spinner_item, Session.getCurrentSession().getScoreSearchLists());
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		spinner.setOnItemSelectedListener(listener);
	}

	/**
	 * The spinner position is the mode number. A null mode keeps the first one selected.
	 */
	Spinner getGameModeChooser(Integer mode, boolean enabled) {
		Spinner spinner = (Spinner) findViewById(R.id.search_list_mode);
		// Uses the same game_modes array that other screens index by mode number to get a mode's
		// label.
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.game_modes,
				android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		if (mode != null) {
			// Example: mode 2 selects the third entry of game_modes.
			spinner.setSelection(mode);
		}
		// A disabled chooser shows a fixed mode that the user cannot change.
		spinner.setEnabled(enabled);
		return spinner;
	}
}
