/*
 * Message screen: Post builds a new MessageController with the box's text and sends it while the
 * progress indicator shows. MessageObserver hides the indicator either way; on success it empties
 * the box and names the current user's login in the status line, and on failure it shows a fixed
 * text and leaves the typed message for another try.
 */
package engine.scoreloop;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.scoreloop.client.android.core.controller.MessageController;
import com.scoreloop.client.android.core.controller.RequestController;
import com.scoreloop.client.android.core.controller.RequestControllerObserver;
import com.scoreloop.client.android.core.model.Session;

import jalratec.pair.free.cn.R;

/**
 * Posts a message as the current user; the status line tells whether it went through.
 */
public class SL_MessagePostActivity extends SL_BaseActivity {
	private EditText messageText;
	private TextView statusText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sl_post_message);

		messageText = (EditText) findViewById(R.id.message_text);
		statusText = (TextView) findViewById(R.id.post_status);

		Button postButton = (Button) findViewById(R.id.post_message_button);
		postButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Each post gets a fresh controller with its own observer, so nothing is shared
				// between attempts.
				MessageController messageController = new MessageController(new MessageObserver());
				messageController.setText(messageText.getText().toString());
				messageController.postMessage();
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
	}

	private class MessageObserver implements RequestControllerObserver {
		public void requestControllerDidReceiveResponse(RequestController requestController) {
			hideProgressIndicator();
			messageText.setText("");
			statusText.setText(String.format(getString(R.string.message_post_ok),
					Session.getCurrentSession().getUser().getLogin()));
		}

		/**
		 * Every failure, cancelled or not, gets the same status text and no error dialog.
		 */
		public void requestControllerDidFail(RequestController requestController, Exception exception) {
			hideProgressIndicator();
			statusText.setText(R.string.message_post_failed);
		}
	}
}
