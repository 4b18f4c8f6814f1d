/*
 * Holds app-wide Facebook state in static fields and drives login, friend loading, invites, feed
 * sharing and page opening. The current user and the Android-only friend list are cached here once
 * loaded and reused. Actions that need a login go through ensureLoggedIn, which either runs the
 * success callback at once or lets the session status listener run it later. Every dialog ends in
 * publish, which shows it on the UI thread only while a session is open.
 */
package app.facebook;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.PixelEngineSettings;
import com.wellelia.pixelengine.Promotion.MyWebView;
import com.wellelia.pixelengine.listeners.Callback;
import com.wellelia.pixelengine.util.Logger;
import com.facebook.Request;
import com.facebook.Session;
import com.facebook.internal.Utility;
import com.facebook.model.GraphObject;
import com.facebook.model.GraphUser;

import java.util.Arrays;
import java.util.List;

public class FacebookManager
{
	/**
	 * Set only by restoreSession when a cached session is open. publishGranted also requires that
	 * session to hold publish_actions.
	 */
	public static boolean sessionReady = false;
	public static boolean publishGranted = false;
	
	public static GraphUser currentUser;
	public static List<GraphObject> friends;
	/**
	 * Comma-separated ids of friends with an Android device, with no trailing comma. It is null
	 * until a friends response with data arrives, and empty if no friend had such a device.
	 */
	public static String friendIds;
	/**
	 * Read from manifest metadata in restoreSession and sent as app_id in invites, so
	 * restoreSession must run first.
	 */
	private static String appId;	
	
	public static List<String> publishPermissions = Arrays.asList("publish_actions");
	public static List<String> gamePermissions = Arrays.asList("user_games_activity, friends_games_activity");
	
	/**
	 * Reopens a session from the token cache. When it is open, this starts loading the user and
	 * friends in the background and sets the flags. Exceptions are logged and reported to
	 * analytics, not thrown.
	 */
	public static void restoreSession(Bundle savedInstanceState)
	{
    	try 
    	{
    		appId = Utility.getMetadataApplicationId(ObjectRegistry.gameActivity);
    		
			Session session = Session.openActiveSessionFromCache(ObjectRegistry.gameActivity);
			
			if(session != null && session.isOpened())
			{
    			loadCurrentUser(session, null);
    			loadFriends(new EmptyCallback());
    			if (session.getPermissions().contains(publishPermissions.get(0)))
    			{
    				publishGranted = true;
    			}
    			sessionReady = true;
			}
		} catch (Exception e) 
		{
			ObjectRegistry.analytics.logEvent("FACEBOOK ONCREATE ERROR:" + e.toString());
			Logger.error("FBShare", e.toString());
		}
	}

	/**
	 * The request is made only while no user is cached. With a cached user, the callback is not
	 * run.
	 */
	protected static void loadCurrentUser(Session session, Callback callback) 
	{
		if(currentUser == null) 
		{
			Request request = Request.newMeRequest(session, new MeRequestCallback(callback));
			
			((Activity) ObjectRegistry.context).runOnUiThread(new ExecuteRequestRunnable(request));
		}
	}
	
	/**
	 * When ids are cached, the callback runs at once and synchronously; otherwise it runs only
	 * after a friends response that succeeds.
	 */
	public static void loadFriends(Callback callback)
	{
		if(friendIds != null && friendIds.length() > 0)
		{
			if(callback != null)
			{
				callback.invoke();
			}
		}
		
		else
		{
			// When the active session is not open, no request is made and the callback never runs.
			Session session = Session.getActiveSession();
			if (session.getState().isOpened()) 
			{
				// Query the user's friends
				Request request = Request.newGraphPathRequest(session, "me/friends", new FriendsRequestCallback(session,callback));
				// add fields parameter to friend request in order to include additional friend information retrieved.
				Bundle params = new Bundle();
				params.putString("fields", "name,devices, picture");
				request.setParameters(params);
				request.executeAsync();
			}
		}
	}
	
	/**
	 * Invites go only to app non-users. A recipient id addresses the dialog to that one user, and
	 * a null id lets friends be suggested.
	 */
	public static void inviteFriends(String message, String recipientId, Callback successCallback, Callback failCallback)
	{    	
		try 
		{
			// build the data object
			Bundle bundle = new Bundle();
			bundle.putString("title", "Invite Friends");
			bundle.putString("app_id", appId);
			bundle.putString("message", message);
			bundle.putString("filters", "app_non_users");
			bundle.putBoolean("frictionlessRequests", true);
			if(recipientId != null) bundle.putString("to", recipientId);

			ensureLoggedIn(new InviteFriendsCallback(recipientId,bundle,successCallback,failCallback), null);

		} catch (Exception e) 
		{
			ObjectRegistry.analytics.logEvent("Facebook inviteFriends error:" + e.toString());		
			Logger.error("FBShare", e.toString());
		}
	}
	
	/**
	 * With an open session, the success callback runs synchronously. Otherwise login UI may be
	 * shown and the listener, which takes failure first, reports later.
	 */
	private static void ensureLoggedIn(Callback success, Callback failure)
	{
		SessionStatusListener statusListener = new SessionStatusListener(failure,success);
		
		//check if we still have a session from cache
		Session session = Session.getActiveSession();
		if(session == null || !session.isOpened()) 			
		{
		
			Session.openActiveSession(ObjectRegistry.gameActivity, true, statusListener);
		}

		else
		{
			// session exists and is open
			if(session != null && session.isOpened())
			{			
				if(success != null) success.invoke();
			}	
			
			else
			{
				if(failure != null) failure.invoke();
			}
		}
	
	}
	
	/**
	 * Tries the Facebook app's page link first. When no activity handles it, this falls back to
	 * the mobile site in the in-app web view.
	 */
	public static void openPage(String pageid)
	{
		String urlFb = "fb://page/" + pageid;
		
		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(urlFb));
		try
		{
		    ObjectRegistry.context.startActivity(i);
		}catch(ActivityNotFoundException ex)
		{
			//facebook app not installed: open the mobile page in the in-app web view
			String url = "http://touch.facebook.com/pages/x/" + pageid;
			
			Intent intent = new Intent(ObjectRegistry.context, MyWebView.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("url", url);
			ObjectRegistry.context.startActivity(intent);			
		    
		}
	}
	
	/**
	 * afterCompleted runs as soon as the dialog is scheduled, not when the user finishes it. When
	 * a login is needed, it runs only after login succeeds. A login failure reaches failCallback
	 * through the chain.
	 */
	public static void shareFeed(Bundle feedbundle, Callback successCallback, Callback failCallback, Callback afterCompleted)
	{
		try
		{
			if(Session.getActiveSession() != null && Session.getActiveSession().isOpened())
			{
				publish("feed", feedbundle, successCallback, failCallback);
				if(afterCompleted != null) afterCompleted.invoke();
			}
			
			else
			{
				FeedPublishCallback feedPublishCallback = new FeedPublishCallback(feedbundle, successCallback, failCallback, afterCompleted);
				ChainedCallback chainCallback = new ChainedCallback(failCallback);
				ensureLoggedIn(feedPublishCallback, chainCallback);
			}
				
		}
		catch (Exception e)
		{
			ObjectRegistry.analytics.logEvent("Facebook Share error:" + e.toString());
			Logger.error("FBShare", e.toString());			
		}	

	}
	
	/**
	 * Returns true once the dialog is posted to the UI thread. With no open session it returns
	 * false and neither callback runs.
	 */
	public static boolean publish(String method, Bundle params, Callback successCallback, Callback failCallback)
	{
		Session session = Session.getActiveSession();
		boolean done = false;
		
		if(session != null && Session.getActiveSession().isOpened())
		{
			Logger.error(PixelEngineSettings.logTag, "FACEBOOK PUBLISHING");
			ObjectRegistry.gameActivity.runOnUiThread(new PublishDialogRunnable(method, params, successCallback, failCallback));
			done = true;
		}		
			
		return done;
	}
}
