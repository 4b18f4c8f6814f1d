package com.amazon.ags.api;

/**
 * Stand-in for Amazon GameCircle's service status (game service); the stand-in reports no status.
 */
public enum AmazonGamesStatus {
}
