/* Stand-in for the Scoreloop SDK: a game result in a mode, with the user who made it. */
package com.scoreloop.client.android.core.model;

import java.util.Map;

public class Score {
	private final Double result;
	final Map<String, Object> context;
	private Integer mode;
	User user;

	public Score(Double result, Map<String, Object> context) {
		this.result = result;
		this.context = context;
	}

	public Double getResult() {
		return result;
	}

	public Integer getMode() {
		return mode;
	}

	public void setMode(Integer mode) {
		this.mode = mode;
	}

	public User getUser() {
		return user;
	}
}
