/*
 * Stand-in for the Amazon In-App Purchasing SDK (com.amazon.inapp.purchasing): only what the game
 * calls. The store answers unpaid: it sells nothing, the player owns nothing, a purchase fails.
 */
package com.amazon.inapp.purchasing;

/**
 * The answer to a purchase request; a receipt only when it succeeded.
 */
public class PurchaseResponse {
	public enum PurchaseRequestStatus {
		SUCCESSFUL, ALREADY_ENTITLED, FAILED
	}

	private final String requestId;
	private final PurchaseRequestStatus status;
	private final Receipt receipt;

	public PurchaseResponse(String requestId, PurchaseRequestStatus status, Receipt receipt) {
		this.requestId = requestId;
		this.status = status;
		this.receipt = receipt;
	}

	public String getRequestId() {
		return requestId;
	}

	public PurchaseRequestStatus getPurchaseRequestStatus() {
		return status;
	}

	public Receipt getReceipt() {
		return receipt;
	}
}
