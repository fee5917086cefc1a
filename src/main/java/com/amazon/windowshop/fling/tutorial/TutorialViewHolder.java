/*
 * Holds one tutorial page's title, description and video URL. The constructor parses the URL
 * string once, and getVideoURI turns it into a Uri, routed through the fling cache manager
 * whenever one is registered.
 */
package com.amazon.windowshop.fling.tutorial;

import android.net.Uri;
import android.util.Log;

import com.amazon.windowshop.fling.cache.CacheManager;
import com.amazon.windowshop.support.registry.ServiceRegistry;

import java.net.MalformedURLException;
import java.net.URL;

public class TutorialViewHolder {
    private static final String TAG = TutorialViewHolder.class.getSimpleName();

    private String mTitle;

    private URL mVideoURL;

    private String mContentDescription;

    public TutorialViewHolder(String title, String contentDescription, String videoURLString) {
        mTitle = title;
        mContentDescription = contentDescription;
        mVideoURL = null;
        try {
            mVideoURL = new URL(videoURLString);
        } catch (MalformedURLException e) {
            Log.e(TAG, "MalformedURLException e:" + e);
        }
    }

    public String getTitle() {
        return mTitle;
    }

    public Uri getVideoURI() {
        // The cache manager is looked up on every call. With none registered, the remote URL is
        // used directly; otherwise the URI that getURI returns for it is used.
        CacheManager fcm = (CacheManager) ServiceRegistry.getInstance().getService("FLING_CACHE_MANAGER");
        return fcm == null ? Uri.parse(mVideoURL.toString()) : Uri.parse(fcm.getURI(mVideoURL));
    }

    public String getContentDescription() {
        return mContentDescription;
    }
}
