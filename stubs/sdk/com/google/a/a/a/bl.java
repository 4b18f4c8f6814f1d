/*
 * Stand-in for the Google Analytics SDK (com.google.a.a.a), under the short names the game imports:
 * only what the game calls. Nothing is sent; trackers keep the hits they are given.
 */
package com.google.a.a.a;

/**
 * Builds a transaction: order id and total (micro units), then affiliation, tax and shipping.
 */
public class bl {
	private final String orderId;
	private final long totalMicros;
	private String affiliation;
	private long taxMicros;
	private long shippingMicros;

	public bl(String orderId, long totalMicros) {
		this.orderId = orderId;
		this.totalMicros = totalMicros;
	}

	public bl a(String affiliation) {
		this.affiliation = affiliation;
		return this;
	}

	public bl a(long taxMicros) {
		this.taxMicros = taxMicros;
		return this;
	}

	public bl b(long shippingMicros) {
		this.shippingMicros = shippingMicros;
		return this;
	}

	public bj a() {
		return new bj(orderId, totalMicros, affiliation, taxMicros, shippingMicros);
	}
}
