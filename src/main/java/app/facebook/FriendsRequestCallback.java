/*
 * Handles the me/friends response by rebuilding the shared friend list and id string from friends
 * who list an Android device, then calls the waiting callback. A response that carries an error,
 * or that belongs to a session that is no longer active, changes nothing. In that case the
 * callback is not run. An empty data array leaves the caches untouched but still runs the
 * callback.
 */
package app.facebook;

import com.wellelia.pixelengine.PixelEngineSettings;
import com.wellelia.pixelengine.util.Logger;
import com.facebook.FacebookRequestError;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.model.GraphObject;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class FriendsRequestCallback implements Request.Callback 
{
	private final Session session;
	private final com.wellelia.pixelengine.listeners.Callback callback;
	
	FriendsRequestCallback(Session session, com.wellelia.pixelengine.listeners.Callback callback) 
	{
		this.session = session;
		this.callback = callback;
	}

	@Override
	public void onCompleted(Response response) 
	{
		FacebookRequestError error = response.getError();
		if (error != null) 
		{
			Logger.error(PixelEngineSettings.logTag,error.toString());
		}
		else if(session == Session.getActiveSession() && response != null)
		{
			JSONArray jsonArray = (JSONArray) response.getGraphObject().getProperty("data");
	        // Create an array of facebook users friendlist
			if(jsonArray.length() > 0)
			{
				// Both caches are replaced rather than appended to, so a repeated load discards
				// earlier results.
				FacebookManager.friends = new ArrayList<GraphObject>();
				FacebookManager.friendIds = "";
		
		        // for each element in the json array, create a new GraphObject
		        for (int i = 0; i < jsonArray.length(); ++i)
		        {
		        	// optJSONObject returns null for entries that are not objects, and those
		        	// entries are skipped.
		        	JSONObject data = jsonArray.optJSONObject(i);
		        	 
		        	 if(data != null)
		        	 {
		        		 
		        		// A friend without a devices array is never added.
		        		JSONArray devicesArray = data.optJSONArray("devices");				 
	
		        		if(devicesArray != null)
		        		{
			        		for (int deviceindex = 0; deviceindex < devicesArray.length(); ++deviceindex)
			        		{
			        			JSONObject deviceData = devicesArray.optJSONObject(deviceindex);
			        			if(deviceData != null)
			        			{
			        				 String os = deviceData.optString("os");
			        				 
			        				 // A friend is added once, at the first Android device entry.
			        				 if(os != null && os.equals("Android"))
			        				 {			        					 
			        	                GraphObject friend = GraphObject.Factory.create(data);
			        	                FacebookManager.friends.add(friend);	        	                
			        	                // Each id is followed by a comma, so friends 1, 2 and 3
			        	                // give "1,2,3," before the trim below.
			        	                FacebookManager.friendIds += data.optString("id") + ",";    					 	
			        	                break;
			        				 }        				 				 
			        			}        				 
			        		}    		        			
		        		}
		        	 }
		        }
		        // Drops the trailing comma, turning "1,2,3," into "1,2,3". With no matches the
		        // string stays empty, so loadFriends will request again next time.
		        if(FacebookManager.friendIds != null && FacebookManager.friendIds.length() > 1) 
		        { 
		        	FacebookManager.friendIds = FacebookManager.friendIds.substring(0, FacebookManager.friendIds.length() - 1);
		        }
		        
		        Logger.error("myfacebook", FacebookManager.friendIds);
		        
		        if (callback != null) 
		        {
		        	callback.invoke();
				}
				
				Logger.info(PixelEngineSettings.logTag,response.toString());  
			}			
			// No friends to list: the caller still goes on, without suggestions.
			else if (callback != null) callback.invoke();
		}

	}
}
