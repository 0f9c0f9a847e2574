/*
 * Profile screen. Each onStart loads the user; on that answer UserUpdateObserver fills login,
 * email and balance, and the anonymous subclass then requests the user detail, whose observer
 * fills the won and lost counts. Update copies the boxes into the session user and calls
 * updateUser; on success the same observer refills the boxes from the session, and on a refusal
 * UserGenericObserver shows the matching dialog. Every request shows the progress indicator, which
 * the generic observer hides on success or failure.
 */
package engine.scoreloop;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.scoreloop.client.android.core.controller.RequestController;
import com.scoreloop.client.android.core.controller.UserController;
import com.scoreloop.client.android.core.model.Session;
import com.scoreloop.client.android.core.model.User;
import com.scoreloop.client.android.core.model.UserDetail;

import jalratec.pair.free.cn.R;

/**
 * The current user's login, email, balance and challenge record. Update sends an edited login or
 * email; a refusal shows its dialog and the edit stays in the boxes.
 */
public class SL_profileActivity extends SL_BaseActivity {
	private EditText nameText;
	private EditText emailText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sl_profile_main);

		nameText = (EditText) findViewById(R.id.name);
		emailText = (EditText) findViewById(R.id.email);

		Button updateButton = (Button) findViewById(R.id.update_profile_button);
		updateButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The edited login and email are written into the session user before updateUser
				// runs.
				User user = Session.getCurrentSession().getUser();
				user.setLogin(nameText.getText().toString());
				user.setEmail(emailText.getText().toString());
				UserController userController = new UserController(new UserUpdateObserver());
				userController.updateUser();
				showProgressIndicator();
			}
		});

		Button backButton = (Button) findViewById(R.id.btn_sl_back);
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Registered so a started game can close this screen together with the other Scoreloop
		// screens.
		SL_ScreenManager.getScreenManager().pushActivity(this);

		// The login brings the balance up to date; the record follows in a second request.
		UserController userController = new UserController(new UserUpdateObserver() {
			@Override
			public void requestControllerDidReceiveResponse(RequestController requestController) {
				// super hides the first indicator and shows the user; the detail request below
				// then shows its own indicator, so the two waits run one after the other.
				super.requestControllerDidReceiveResponse(requestController);
				UserController detailController = new UserController(new UserDetailObserver());
				detailController.requestUserDetail();
				showProgressIndicator();
			}
		});
		userController.loadUser();
		// Hidden again by the generic observer whether the load succeeds or fails.
		showProgressIndicator();
	}

	private void showUser() {
		// Everything here is read from the session, so after an update it shows what the session
		// now holds.
		User user = Session.getCurrentSession().getUser();
		nameText.setText(user.getLogin());
		emailText.setText(user.getEmail());
		((TextView) findViewById(R.id.sl_probalance)).setText(
				String.format(getString(R.string.profile_balance_format), formatMoney(Session.getCurrentSession().getBalance())));
	}

	private class UserUpdateObserver extends UserGenericObserver {
		@Override
		public void requestControllerDidReceiveResponse(RequestController requestController) {
			super.requestControllerDidReceiveResponse(requestController);
			// Every success, from a load or an update, refills the boxes and the balance from the
			// session user.
			showUser();
		}
	}

	private class UserDetailObserver extends UserGenericObserver {
		@Override
		public void requestControllerDidReceiveResponse(RequestController requestController) {
			super.requestControllerDidReceiveResponse(requestController);
			// The detail is read from the controller that answered, cast back from the callback's
			// argument.
			UserDetail detail = ((UserController) requestController).getUser().getDetail();
			((TextView) findViewById(R.id.sl_statsWon)).setText(
					String.format(getString(R.string.profile_stats_won), detail.getChallengesWon()));
			((TextView) findViewById(R.id.sl_statsLost)).setText(
					String.format(getString(R.string.profile_stats_lost), detail.getChallengesLost()));
		}
	}
}
