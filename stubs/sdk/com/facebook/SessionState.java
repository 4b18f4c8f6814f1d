package com.facebook;

/**
 * Stand-in for the Facebook SDK 3.x session state (sign-in service): the states a stand-in
 * session passes through.
 */
public enum SessionState {
	CREATED, OPENING, OPENED, CLOSED_LOGIN_FAILED;

	public boolean isOpened() {
		return this == OPENED;
	}
}
