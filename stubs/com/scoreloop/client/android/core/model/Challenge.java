/* Stand-in for the Scoreloop SDK: a challenge for a stake; id 0 until the server holds it. */
package com.scoreloop.client.android.core.model;

public class Challenge {
	int id;
	Money stake;
	User contender, contestant, winner;
	Score contenderScore, contestantScore;
	Integer mode;
	boolean direct, accepted, rejected, complete;

	public Challenge(Money stake) {
		this.stake = stake;
	}

	public Money getStake() {
		return stake;
	}

	public void setContender(User u) {
		contender = u;
	}

	public User getContender() {
		return contender;
	}

	public void setContestant(User u) {
		contestant = u;
	}

	public User getContestant() {
		return contestant;
	}

	public Score getContenderScore() {
		return contenderScore;
	}

	public Score getContestantScore() {
		return contestantScore;
	}

	public Integer getMode() {
		return mode;
	}

	public boolean isOpen() {
		return contestant == null && !accepted && !rejected;
	}

	public boolean isAssigned() {
		return direct && !accepted && !rejected;
	}

	public boolean isAccepted() {
		return accepted;
	}

	public boolean isRejected() {
		return rejected;
	}

	public boolean isComplete() {
		return complete;
	}

	public User getWinner() {
		return winner;
	}
}
