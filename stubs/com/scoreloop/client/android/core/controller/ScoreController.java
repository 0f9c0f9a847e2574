/* Stand-in for the Scoreloop SDK: submits a score as the session's user. */
package com.scoreloop.client.android.core.controller;

import com.scoreloop.client.android.core.model.Score;
import com.scoreloop.client.android.core.model.Server;
import com.scoreloop.client.android.core.model.Session;
import com.scoreloop.client.android.core.model.User;

public class ScoreController extends RequestController {
	public ScoreController(RequestControllerObserver observer) {
		super(observer);
	}

	public void submitScore(final Score s) {
		final User me = Session.getCurrentSession().getUser();
		send(() -> Server.submit(me, s));
	}
}
