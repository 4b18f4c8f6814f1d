package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphObject;
import com.facebook.model.GraphUser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Facebook SDK 3.x graph request (sign-in service). There is no graph service
 * here: it knows no users or friends, so a node ("me") is an empty object and an edge
 * ("me/friends") an empty "data" list; without an open session a request fails. The answer comes
 * on the main thread, as the SDK's does.
 */
public class Request {
	public interface Callback {
		void onCompleted(Response response);
	}

	public interface GraphUserCallback {
		void onCompleted(GraphUser user, Response response);
	}

	private final Session session;
	private final String graphPath;
	private final Callback callback;
	private Bundle parameters = new Bundle();

	private Request(Session session, String graphPath, Callback callback) {
		this.session = session;
		this.graphPath = graphPath;
		this.callback = callback;
	}

	public static Request newMeRequest(Session session, final GraphUserCallback callback) {
		return new Request(session, "me", new Callback() {
			@Override
			public void onCompleted(Response response) {
				if (callback != null) callback.onCompleted((GraphUser) response.getGraphObject(), response);
			}
		});
	}

	public static Request newGraphPathRequest(Session session, String graphPath, Callback callback) {
		return new Request(session, graphPath, callback);
	}

	/**
	 * Parameters are kept but never read or sent, unlike the SDK, which adds them to the graph
	 * request.
	 */
	public void setParameters(Bundle parameters) {
		this.parameters = parameters;
	}

	public void executeAsync() {
		final Response response = execute();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (callback != null) callback.onCompleted(response);
			}
		});
	}

	private Response execute() {
		if (session == null || !session.isOpened()) {
			return new Response(null, new FacebookRequestError("no open session for " + graphPath));
		}
		JSONObject result = new JSONObject();
		try {
			if (graphPath.contains("/")) result.put("data", new JSONArray());
		} catch (JSONException e) {
			return new Response(null, new FacebookRequestError(e.toString()));
		}
		return new Response(GraphObject.Factory.create(result), null);
	}
}
