/*
 * Stand-in for the Google Analytics SDK v2 (com.google.analytics.tracking.android): only what the
 * game calls. Nothing is sent; trackers keep the hits they are given.
 */
package com.google.analytics.tracking.android;

import java.util.ArrayList;
import java.util.List;

/**
 * A tracker: keeps the views, events and transactions it is given, until it is closed.
 */
public class Tracker {
	private final String trackingId;
	private boolean closed;
	/**
	 * Not in the SDK: hits are kept in order, and events and eventValues share an index.
	 */
	public final List<String> views = new ArrayList<String>();
	public final List<String[]> events = new ArrayList<String[]>();
	public final List<Long> eventValues = new ArrayList<Long>();
	public final List<Transaction> transactions = new ArrayList<Transaction>();

	Tracker(String trackingId) {
		this.trackingId = trackingId;
	}

	public String getTrackingId() {
		return trackingId;
	}

	/**
	 * Closes the tracker; later hits are dropped.
	 */
	public void close() {
		closed = true;
	}

	public boolean isClosed() {
		return closed;
	}

	/**
	 * A view of the named screen.
	 */
	public void sendView(String viewName) {
		if (!closed) {
			views.add(viewName);
		}
	}

	public void sendEvent(String category, String action, String label, Long value) {
		if (!closed) {
			events.add(new String[] { category, action, label });
			eventValues.add(value);
		}
	}

	public void sendTransaction(Transaction transaction) {
		if (!closed) {
			transactions.add(transaction);
		}
	}
}
