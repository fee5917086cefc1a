/*
 * Holds one tutorial page's title, description and video URL, and resolves that URL into a
 * playback Uri. The constructor parses the URL string and logs a malformed one, leaving the URL
 * null. getVideoURI checks the service registry for a "FLING_CACHE_MANAGER" service. When one is
 * registered it returns that manager's getURI result for the URL, and otherwise it returns the URL
 * unchanged.
 */
package com.amazon.windowshop.fling.tutorial;

import android.net.Uri;
import android.util.Log;

import com.amazon.windowshop.cache.CacheManager;
import com.amazon.windowshop.support.registry.ServiceRegistry;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Class represent a page inside the tutorial that requires a
 * title, a description and a gesture animation (by video).
 */
public class FlingTutorialViewHolder
{
    private String mTitle;
    private URL mVideoURL;
    private String mContentDescription;
    private static final String TAG = FlingTutorialViewHolder.class.getSimpleName();
    public FlingTutorialViewHolder(String title, String contentDescription, String videoURLString)
    {
        mTitle = title;
        mContentDescription = contentDescription;
        mVideoURL = null;
        try
        {
            mVideoURL = new URL(videoURLString);
        }
        catch (MalformedURLException e)
        {
            Log.e(TAG,"MalformedURLException e:" + e);
        }
    }

    public String getTitle()
    {
        return mTitle;
    }

    public Uri getVideoURI()
    {
        // The registry lookup runs on every call, so a cache manager registered after construction
        // is still used.
        final Object cacheManagerObject = ServiceRegistry.getInstance().getService("FLING_CACHE_MANAGER");
        if (null == cacheManagerObject)
        {
            return Uri.parse(mVideoURL.toString());
        }
        else
        {
            CacheManager fcm = (CacheManager) cacheManagerObject;
            return Uri.parse(fcm.getURI(mVideoURL));
        }
    }

    public String getContentDescription()
    {
        return mContentDescription;
    }
}
