/* Stand-in for the Scoreloop SDK: loads the challenges the session's user can take. */
package com.scoreloop.client.android.core.controller;

import java.util.ArrayList;
import java.util.List;

import com.scoreloop.client.android.core.model.Challenge;
import com.scoreloop.client.android.core.model.Server;
import com.scoreloop.client.android.core.model.Session;
import com.scoreloop.client.android.core.model.User;

public class ChallengesController extends RequestController {
	private List<Challenge> challenges = new ArrayList<Challenge>();

	public ChallengesController(RequestControllerObserver observer) {
		super(observer);
	}

	public void loadOpenChallenges() {
		final User me = Session.getCurrentSession().getUser();
		send(() -> challenges = Server.open(me));
	}

	public List<Challenge> getChallenges() {
		return challenges;
	}
}
