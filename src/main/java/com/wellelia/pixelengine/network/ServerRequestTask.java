package com.wellelia.pixelengine.network;

import android.os.AsyncTask;

import com.wellelia.pixelengine.listeners.StringCallback;

import java.util.ArrayList;

import org.apache.http.NameValuePair;

/**
 * Posts a form on a background thread, then hands the outcome to the listeners on the UI thread.
 */
public class ServerRequestTask extends AsyncTask<StringCallback, Integer, Boolean>
{
    ArrayList<NameValuePair> params = null;
    private String url;
    private String[] results;
    private String errorMessage = "Error"; 
    public StringCallback[] listeners;

    @Override
    protected Boolean doInBackground(StringCallback... params)
    {
        return doRequest(params);
    }

    @Override
    protected void onPostExecute(Boolean result)
    {
        deliverResult(result);
    }

    /**
     * @param url
     *            The URL to post to
     * @param params
     *            Sent as form-encoded POST parameters.
     */
    public ServerRequestTask(String url, NameValuePair... params)
    {
        // convert params to arraylist
        if (params != null && params.length > 0)
        {
            this.params = new ArrayList<NameValuePair>(params.length);
            for (NameValuePair pair : params)
                this.params.add(pair);
        } else
        {
            this.params = new ArrayList<NameValuePair>(0);
        }
        this.url = url;
    }
        
    /**
     * perform call to the server
     * @param listeners notified when the request finishes
     * @return true on result, false on error
     */
    protected Boolean doRequest(StringCallback... listeners)
    {
        // Kept for onPostExecute, which reads them after the background work finishes.
        this.listeners = listeners;
        String result = NetworkHelper.postForm(params, url);
        // A null result covers connection failures and responses with status 300 or higher.
        if(result==null)
        {
            errorMessage = "Error connecting to server.";
            return false;
        }
        else
        {
            results = new String[]{result};
            return true;
        }
    }

    /**
     * Call all listeners
     * @param success whether the request returned a response
     */
    protected void deliverResult(Boolean success)
    {
        // On success each listener receives the results array; on failure it receives the error
        // string.
        if (success)
        {
            for (StringCallback listener : listeners)
            {
                listener.accept(results);
            }
        } else
        {
            for (StringCallback listener : listeners)
            {
                listener.accept(errorMessage);
            }
        }
    }
}
