/*
 * Stand-in for the Fortumo mobile payments SDK (com.fortumo.android): only what the game calls.
 * It answers unpaid: no payment is ever billed.
 */
package com.fortumo.android;

import android.content.Context;

/**
 * Asks the payment service about the player's payments.
 */
public final class Fortumo {
	/** The status of a billed payment. */
	public static final int MESSAGE_STATUS_BILLED = 2;
	/** The status when no payment was made. */
	public static final int MESSAGE_STATUS_NOT_SENT = 0;

	private Fortumo() {
	}

	/**
	 * The status of the player's payment for a non-consumable product: nothing is billed here.
	 */
	public static int getNonConsumablePaymentStatus(Context context, String serviceId,
			String inAppSecret, String productName) {
		// Arguments are ignored; the SDK reports a billed purchase as billed.
		return MESSAGE_STATUS_NOT_SENT;
	}
}
