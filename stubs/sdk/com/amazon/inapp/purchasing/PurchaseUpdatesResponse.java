/*
 * Stand-in for the Amazon In-App Purchasing SDK (com.amazon.inapp.purchasing): only what the game
 * calls. The store answers unpaid: it sells nothing, the player owns nothing, a purchase fails.
 */
package com.amazon.inapp.purchasing;

import java.util.Collection;

/**
 * The answer to a purchase-updates request: the player's receipts.
 */
public class PurchaseUpdatesResponse {
	public enum PurchaseUpdatesRequestStatus {
		SUCCESSFUL, FAILED
	}

	private final PurchaseUpdatesRequestStatus status;
	private final Collection<Receipt> receipts;

	public PurchaseUpdatesResponse(PurchaseUpdatesRequestStatus status, Collection<Receipt> receipts) {
		this.status = status;
		this.receipts = receipts;
	}

	public PurchaseUpdatesRequestStatus getPurchaseUpdatesRequestStatus() {
		return status;
	}

	public Collection<Receipt> getReceipts() {
		return receipts;
	}
}
