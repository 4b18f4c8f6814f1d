package com.wellelia.pixelengine.InAppPurchase;

/**
 * The outcome of a billing operation: the store's response code and a message. Code 0 is success.
 */
public class BillingResult {
	int response;
	String message;

	public BillingResult(int response, String message) {
		this.response = response;
		this.message = message;
	}

	public int getResponse() {
		return response;
	}

	public String getMessage() {
		return message;
	}

	/**
	 * Only response 0 is success; a user cancel and every other code count as failure.
	 */
	public boolean isSuccess() {
		return response == BillingHelper.RESULT_OK;
	}

	public boolean isFailure() {
		return !isSuccess();
	}

	public String toString() {
		return "BillingResult: " + message + " (response " + response + ")";
	}
}
