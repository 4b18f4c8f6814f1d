package com.amazon.ags.api;

/**
 * Stand-in for Amazon GameCircle's response callback (game service).
 */
public interface AGResponseCallback<T extends RequestResponse> {
	void onComplete(T result);
}
