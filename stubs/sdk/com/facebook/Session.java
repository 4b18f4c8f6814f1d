package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Facebook SDK 3.x session (sign-in service). No session is open at start:
 * openActiveSession starts a sign-in that stays OPENING until a login result for
 * DEFAULT_AUTHORIZE_ACTIVITY_CODE reaches onActivityResult (RESULT_OK opens it, anything else fails
 * it). An opened session is remembered in the app's preferences, which is what
 * openActiveSessionFromCache reads on the next start.
 */
public class Session {
	public static final int DEFAULT_AUTHORIZE_ACTIVITY_CODE = 0xface;
	private static final String CACHE = "com.facebook.session";

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	private static Session activeSession;

	private SessionState state = SessionState.CREATED;
	private final List<String> permissions = new ArrayList<String>();
	private final List<StatusCallback> callbacks = new ArrayList<StatusCallback>();

	public static Session getActiveSession() {
		return activeSession;
	}

	public static Session openActiveSessionFromCache(Context context) {
		if (!context.getSharedPreferences(CACHE, Context.MODE_PRIVATE).getBoolean("opened", false)) {
			return null;
		}
		activeSession = new Session();
		activeSession.state = SessionState.OPENED;
		return activeSession;
	}

	/**
	 * allowLoginUI is ignored and a sign-in always starts, where the SDK returns null when it is
	 * false and no token is cached.
	 */
	public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
		if (activeSession == null || activeSession.state == SessionState.CLOSED_LOGIN_FAILED) {
			activeSession = new Session();
		}
		if (callback != null) activeSession.callbacks.add(callback);
		if (!activeSession.isOpened()) {
			activeSession.setState(SessionState.OPENING, null);
		} else if (callback != null) {
			callback.call(activeSession, activeSession.state, null);
		}
		return activeSession;
	}

	public boolean isOpened() {
		return state.isOpened();
	}

	public List<String> getPermissions() {
		return permissions;
	}

	public SessionState getState() {
		return state;
	}

	public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		if (requestCode != DEFAULT_AUTHORIZE_ACTIVITY_CODE || state != SessionState.OPENING) {
			return false;
		}
		if (resultCode == Activity.RESULT_OK) {
			activity.getSharedPreferences(CACHE, Context.MODE_PRIVATE).edit().putBoolean("opened", true).commit();
			setState(SessionState.OPENED, null);
		} else {
			setState(SessionState.CLOSED_LOGIN_FAILED, new FacebookException("Log in attempt aborted."));
		}
		return true;
	}

	private void setState(SessionState newState, Exception exception) {
		state = newState;
		for (StatusCallback callback : new ArrayList<StatusCallback>(callbacks)) {
			callback.call(this, state, exception);
		}
	}
}
