/* Stand-in for the Scoreloop SDK: accepts, rejects and plays a challenge, updating it in place. */
package com.scoreloop.client.android.core.controller;

import com.scoreloop.client.android.core.model.Challenge;
import com.scoreloop.client.android.core.model.Score;
import com.scoreloop.client.android.core.model.Server;
import com.scoreloop.client.android.core.model.Session;
import com.scoreloop.client.android.core.model.User;

public class ChallengeController extends RequestController {
	private Challenge challenge;

	public ChallengeController(RequestControllerObserver observer) {
		super(observer);
	}

	public void setChallenge(Challenge c) {
		challenge = c;
	}

	public Challenge getChallenge() {
		return challenge;
	}

	public void acceptChallenge() {
		final Challenge c = challenge;
		final User me = Session.getCurrentSession().getUser();
		send(() -> Server.accept(c, me));
	}

	public void rejectChallenge() {
		final Challenge c = challenge;
		send(() -> Server.reject(c));
	}

	public void submitChallengeScore(final Score s) {
		final Challenge c = challenge;
		final User me = Session.getCurrentSession().getUser();
		send(() -> Server.submit(c, s, me));
	}
}
