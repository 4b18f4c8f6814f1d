/*
 * Stand-in for the Chartboost interstitial ads SDK (com.chartboost.sdk): only what the game calls.
 * No ad network is reached; an interstitial is counted when shown.
 */
package com.chartboost.sdk;

/**
 * Told of interstitial events; the game passes none.
 */
public interface ChartboostDelegate {
}
