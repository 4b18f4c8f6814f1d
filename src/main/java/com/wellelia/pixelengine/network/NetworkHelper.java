/*
 * Static HTTP helpers. One posts a form and returns the reply text, or null on failure. One picks
 * an image file name out of a string with a regex. Two others decode the stream at a URL into a
 * Bitmap or a Drawable. postForm relies on readResponseBody to rebuild the reply from its lines,
 * and the fetch methods open the URL through openStream. Failures are logged or swallowed and show
 * up as a null result, or as an empty string from extractImageName.
 */
package com.wellelia.pixelengine.network;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import com.wellelia.pixelengine.PixelEngineSettings;
import com.wellelia.pixelengine.util.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

public class NetworkHelper
{
    /**
     * Fields are sent form-encoded in UTF-8; any status below 300 counts as success, so a 200
     * reply returns its body and a 404 returns null.
     */
    public static String postForm(List<NameValuePair> nameValuePairs, String URL)
    {
        String str = null;
        HttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(URL);
        try
        {
            // add your data
            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs,
                    "UTF-8"));

            // send the request
            HttpResponse response = httpClient.execute(httpPost);

            // successful request?
            if (response.getStatusLine().getStatusCode() < 300)
            {
                // extract the response
                str = readResponseBody(response);
            }
        } catch (ClientProtocolException e)
        {
            // protocol error
        } catch (IOException e)
        {
            // network error
        }
        // Stays null when the status was 300 or above or when a protocol or I/O exception was
        // caught.
        return str;
    }

    public static String extractImageName(String value)
    {
        // Matches a run of letters and digits, any single character, then png, jpg or jpeg; in
        // "img/cat.png?x" it finds "cat.png".
        Pattern p = Pattern.compile("[0-9a-zA-Z]+.(png|jpg|jpeg)");
        Matcher m = p.matcher(value);
        String imageName = "";
        if (m.find())
        {
            try
            {
                // Every dot is removed, so "cat.png" comes back as "catpng".
                imageName = m.group(0).replaceAll("[.]", "");
            } catch (Exception e)
            {
            }
        }
        return imageName;
    }

    /**
     * Reads the entity line by line and rebuilds it; if reading fails partway, it returns null
     * rather than a partial body.
     */
    public static String readResponseBody(HttpResponse response)
    {
        BufferedReader reader = null;
        try
        {
            try
            {
                reader = new BufferedReader(new InputStreamReader(response
                        .getEntity().getContent()));
            } catch (IllegalStateException e)
            {
                e.printStackTrace();
            } catch (IOException e)
            {
                e.printStackTrace();
            }

            StringBuffer body = new StringBuffer("");
            String line = "";

            // Each line is followed by the platform separator, including the last, so a body
            // "a\nb" becomes "a" + sep + "b" + sep.
            String separator = System.getProperty("line.separator");
            try
            {
                while ((line = reader.readLine()) != null)
                {
                    body.append(line + separator);
                }
            } catch (IOException e)
            {
                e.printStackTrace();
                // A body cut off while reading is no response.
                return null;
            }
            try
            {
                reader.close();
            } catch (IOException e)
            {
                e.printStackTrace();
            }
            return body.toString();
        } finally
        {
            // The finally block also closes the reader on the early-return path; closing a
            // BufferedReader that is already closed has no effect.
            if (reader != null)
            {
                try
                {
                    reader.close();
                } catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
    }

    public static Bitmap fetchBitmap(String url)
    {
        Bitmap bitmap = null;
        // Try-with-resources closes the stream after decoding; any exception, whether a bad URL or
        // an I/O error, is logged with the URL and leaves the result null.
        try (InputStream in = (InputStream) openStream(url))
        {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (Exception e)
        {
            Logger.error(PixelEngineSettings.logTag, "Error trying to fetch bitmap: " + url + "\n" + e.toString());
        }
        return bitmap;
    }

    public static Drawable fetchDrawable(String url)
    {
        Drawable drawable = null;
        try
        {
            // Only spaces are escaped before the URL is opened, so "my pic.png" becomes
            // "my%20pic.png".
            url = url.replaceAll(" ", "%20");
            try (InputStream in = (InputStream) openStream(url))
            {
                drawable = Drawable.createFromStream(in, "src");
            }
        } catch (MalformedURLException e)
        {
            Logger.error("Server", "url" + url);
            Logger.error("Server", "error at URI" + e);
        } catch (IOException e)
        {
            Logger.error("Server", "io exception: " + e);
            Logger.error("Server", "Image NOT FOUND");
        }
        return drawable;
    }

    /**
     * The response body as an InputStream, whatever its content type.
     */
    public static Object openStream(String uri) throws IOException
    {
        // An unparseable string throws MalformedURLException here, and the callers catch it.
        URL url = new URL(uri);
        return url.openStream();
    }
}
