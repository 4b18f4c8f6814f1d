package com.facebook;

/**
 * Stand-in for the Facebook SDK 3.x request error (sign-in service).
 */
public class FacebookRequestError {
	private final String message;

	public FacebookRequestError(String message) {
		this.message = message;
	}

	@Override
	public String toString() {
		return "FacebookRequestError: " + message;
	}
}
