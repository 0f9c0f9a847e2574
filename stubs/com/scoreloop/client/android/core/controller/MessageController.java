/* Stand-in for the Scoreloop SDK: posts a message as the session's user. */
package com.scoreloop.client.android.core.controller;

import com.scoreloop.client.android.core.model.Server;
import com.scoreloop.client.android.core.model.Session;
import com.scoreloop.client.android.core.model.User;

public class MessageController extends RequestController {
	private String text;

	public MessageController(RequestControllerObserver observer) {
		super(observer);
	}

	public void setText(String t) {
		text = t;
	}

	public void postMessage() {
		final String t = text;
		final User me = Session.getCurrentSession().getUser();
		send(() -> Server.post(me, t));
	}
}
