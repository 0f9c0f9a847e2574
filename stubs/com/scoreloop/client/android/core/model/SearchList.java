/* Stand-in for the Scoreloop SDK: a named filter of the score list. */
package com.scoreloop.client.android.core.model;

public class SearchList {
	static final SearchList ALL = new SearchList("All"), BUDDIES = new SearchList("Buddies");
	private final String name;

	SearchList(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public String toString() {
		return name;
	}
}
