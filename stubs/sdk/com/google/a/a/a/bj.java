/*
 * Stand-in for the Google Analytics SDK (com.google.a.a.a), under the short names the game imports:
 * only what the game calls. Nothing is sent; trackers keep the hits they are given.
 */
package com.google.a.a.a;

import java.util.ArrayList;
import java.util.List;

/**
 * A purchase transaction and its items (built by bl).
 */
public class bj {
	public final String orderId;
	public final long totalMicros;
	public final String affiliation;
	public final long taxMicros;
	public final long shippingMicros;
	public final List<bm> items = new ArrayList<bm>();

	bj(String orderId, long totalMicros, String affiliation, long taxMicros, long shippingMicros) {
		this.orderId = orderId;
		this.totalMicros = totalMicros;
		this.affiliation = affiliation;
		this.taxMicros = taxMicros;
		this.shippingMicros = shippingMicros;
	}

	public void a(bm item) {
		items.add(item);
	}
}
