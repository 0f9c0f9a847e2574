/* Stand-in for the Scoreloop SDK: a user's challenge record. */
package com.scoreloop.client.android.core.model;

public class UserDetail {
	private final int won, lost;

	UserDetail(int won, int lost) {
		this.won = won;
		this.lost = lost;
	}

	public int getChallengesWon() {
		return won;
	}

	public int getChallengesLost() {
		return lost;
	}
}
