/* Stand-in for the Scoreloop SDK: an amount of coins. */
package com.scoreloop.client.android.core.model;

public class Money implements Comparable<Money> {
	private final int amount;

	public Money(int amount) {
		this.amount = amount;
	}

	public int getAmount() {
		return amount;
	}

	public int compareTo(Money other) {
		return Integer.compare(amount, other.amount);
	}
}
