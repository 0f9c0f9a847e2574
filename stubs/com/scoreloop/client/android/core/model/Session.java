/* Stand-in for the Scoreloop SDK: the current user's session. */
package com.scoreloop.client.android.core.model;

import java.util.Arrays;
import java.util.List;

/**
 * Returns the static current session; its balance comes from Server.acct, while stakes and search
 * lists are fixed.
 */
public class Session {
	static Session current;
	private final User user;
	boolean authenticated;

	Session(User user) {
		this.user = user;
	}

	public static Session getCurrentSession() {
		return current;
	}

	public User getUser() {
		return user;
	}

	public boolean isAuthenticated() {
		return authenticated;
	}

	public Money getBalance() {
		return new Money(Server.acct(user).balance);
	}

	public List<Money> getChallengeStakes() {
		return Arrays.asList(new Money(50), new Money(100), new Money(250), new Money(500));
	}

	public List<SearchList> getScoreSearchLists() {
		return Arrays.asList(SearchList.ALL, SearchList.BUDDIES);
	}
}
