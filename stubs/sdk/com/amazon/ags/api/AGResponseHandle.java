package com.amazon.ags.api;

/**
 * Stand-in for the handle Amazon GameCircle returns for a request (game service): the response is
 * already known and goes to the callback when it is set.
 */
public class AGResponseHandle<T extends RequestResponse> {
	private final T response;

	public AGResponseHandle(T response) {
		this.response = response;
	}

	public void setCallback(AGResponseCallback<T> callback) {
		if (callback != null) callback.onComplete(response);
	}
}
