/*
 * Stand-in for the Google Analytics SDK (com.google.a.a.a), under the short names the game imports:
 * only what the game calls. Nothing is sent; trackers keep the hits they are given.
 */
package com.google.a.a.a;

import java.util.ArrayList;
import java.util.List;

/**
 * A tracker: keeps the views, events and transactions it is given, until it is closed.
 */
public class bf {
	private final String trackingId;
	private boolean closed;
	public final List<String> views = new ArrayList<String>();
	public final List<String[]> events = new ArrayList<String[]>();
	public final List<Long> eventValues = new ArrayList<Long>();
	public final List<bj> transactions = new ArrayList<bj>();

	bf(String trackingId) {
		this.trackingId = trackingId;
	}

	public String getTrackingId() {
		return trackingId;
	}

	/**
	 * Closes the tracker; later hits are dropped.
	 */
	public void a() {
		closed = true;
	}

	public boolean isClosed() {
		return closed;
	}

	/**
	 * A view of the named screen.
	 */
	public void a(String viewName) {
		if (!closed) {
			views.add(viewName);
		}
	}

	public void a(String category, String action, String label, Long value) {
		if (!closed) {
			events.add(new String[] { category, action, label });
			eventValues.add(value);
		}
	}

	public void a(bj transaction) {
		if (!closed) {
			transactions.add(transaction);
		}
	}
}
