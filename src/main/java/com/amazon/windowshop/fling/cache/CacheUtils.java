package com.amazon.windowshop.fling.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.amazon.windowshop.R;
import com.amazon.windowshop.cache.CacheManager;
import com.amazon.windowshop.support.registry.ServiceRegistry;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.LinkedList;

public class CacheUtils {
    /**
     * Caches Fling tutorial videos in a background thread if they are not already cached.
     */
    public static void cacheFlingVideos(Context context) {
        if (context != null) {
            ServiceRegistry sr = ServiceRegistry.getInstance();
            CacheManager fcm = (CacheManager) sr.getService("FLING_CACHE_MANAGER");

            // if there is no CacheManager or not all videos are cached, create a CacheManager
            if ((fcm == null) || (!hasCachedFlingVideos(context))) {
                fcm = new CacheManager(context, "fling-cache", getFlingCacheURLs(context));
                sr.register("FLING_CACHE_MANAGER", fcm);
            }

            // if app locale is changed, clear all cached videos
            SharedPreferences prefs = context.getSharedPreferences("fling-prefs", Context.MODE_PRIVATE);
            String prevLocale = prefs.getString("AppLocale", null);
            // The video URLs come from string resources, which resolve per locale, so a locale
            // change can point at different files.
            String newLocale  = context.getResources().getConfiguration().locale.toString();

            // The first run has no stored locale, so it also clears. clearAll is queued before
            // cacheAll, and AsyncTask's default serial executor runs the deletion before the
            // downloads.
            if (prevLocale == null || !newLocale.equals(prevLocale)) {
                SharedPreferences.Editor spe = prefs.edit();
                spe.putString("AppLocale", newLocale);
                spe.commit();
                fcm.clearAll();
            }

            fcm.cacheAll();
        }
    }

    /**
     * Checks if all Fling tutorial videos are downloaded
     */
    public static boolean hasCachedFlingVideos(Context context) {
        CacheManager fcm = (CacheManager) ServiceRegistry.getInstance().getService("FLING_CACHE_MANAGER");
        if (fcm != null) {
            boolean cached = true;
            LinkedList<String> URLs = getFlingCacheURLs(context);
            URL url = null;
            // A malformed address leaves url at its previous value. If the first one is malformed,
            // url is null and isCached returns false.
            for (String addr: URLs) {
                try {
                    url = new URL(addr);
                } catch (MalformedURLException e) {
                    // the previous url is checked instead
                }
                cached = fcm.isCached(url);
                if (!cached) {
                    return false;
                }
            }
            return true;
        }
        // No registered manager counts as not cached.
        return false;
    }

    /**
     * Returns list of Fling tutorial video URLs
     */
    private static LinkedList<String> getFlingCacheURLs(Context context) {
        LinkedList<String> URLs = new LinkedList<String>();
        URLs.add(context.getString(R.string.fling_video_tutorial_insert_gesture_url));
        URLs.add(context.getString(R.string.fling_video_tutorial_delete_gesture_url));
        return URLs;
    }
}
