/*
 * Stand-in for the Amazon In-App Purchasing SDK (com.amazon.inapp.purchasing): only what the game
 * calls. The store answers unpaid: it sells nothing, the player owns nothing, a purchase fails.
 */
package com.amazon.inapp.purchasing;

/**
 * Where a purchase-updates request starts reading the player's receipts.
 */
public enum Offset {
	BEGINNING
}
