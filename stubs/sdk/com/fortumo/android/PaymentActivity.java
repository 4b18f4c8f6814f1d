/*
 * Stand-in for the Fortumo mobile payments SDK (com.fortumo.android): only what the game calls.
 * It answers unpaid: no payment is ever billed.
 */
package com.fortumo.android;

import android.app.Activity;

/**
 * The payment window a game extends; it takes no payment here.
 */
public class PaymentActivity extends Activity {
}
