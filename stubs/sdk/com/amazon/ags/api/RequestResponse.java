package com.amazon.ags.api;

/**
 * Stand-in for Amazon GameCircle's request response (game service).
 */
public class RequestResponse {
	private final boolean error;

	public RequestResponse(boolean error) {
		this.error = error;
	}

	public boolean isError() {
		return error;
	}
}
