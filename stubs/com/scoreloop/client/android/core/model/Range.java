/* Stand-in for the Scoreloop SDK: a page of a score list (first index and length). */
package com.scoreloop.client.android.core.model;

public class Range {
	private final int location, length;

	public Range(int location, int length) {
		this.location = location;
		this.length = length;
	}

	public int getLocation() {
		return location;
	}

	public int getLength() {
		return length;
	}
}
