package com.amazon.windowshop.fling.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.amazon.windowshop.R;
import com.amazon.windowshop.fling.cache.CacheManager;
import com.amazon.windowshop.support.registry.ServiceRegistry;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.LinkedList;

public class CacheUtil {
    /**
     * Registers a cache manager if needed, clears the cache when the locale differs from the
     * stored one, then caches both tutorial videos. A null context does nothing.
     */
    public static void cacheFlingVideos(Context context) {
        //Null check
        if (context != null) {
            ServiceRegistry serviceRegistry = ServiceRegistry.getInstance();

            CacheManager fcm = (CacheManager) serviceRegistry.getService("FLING_CACHE_MANAGER");

            //Create and register a new CacheManager unless the videos are already cached
            if (fcm == null || !hasCachedFlingVideos(context)) {
                //Instantiate and register the CacheManager
                fcm = new CacheManager(context, "fling-cache", getFlingCacheURLs(context));
                serviceRegistry.register("FLING_CACHE_MANAGER", fcm);
            }

            //Clear cache if locale has changed.
            //We clear the cache to avoid having to manage what is in the cache and what locales still
            //need to be cached. However, when caching starts, the new videos in the new locale will
            //be cached.
            SharedPreferences sharedPreferences = context.getSharedPreferences("fling-prefs", Context.MODE_PRIVATE);
            String sharedPreferencesAppLocale = sharedPreferences.getString("AppLocale", null);
            String contextLocale = context.getResources().getConfiguration().locale.toString();

            // On first run no locale is stored, so the cache is cleared then too. The new locale
            // is saved before clearing.
            if (sharedPreferencesAppLocale == null || !contextLocale.equals(sharedPreferencesAppLocale)) {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("AppLocale", contextLocale);
                editor.commit();
                fcm.clearAll();
            }

            //Now cache all of the videos
            fcm.cacheAll();
        }
    }

    /**
     * True only when a cache manager is registered and every tutorial URL is cached. The loop
     * stops at the first miss.
     */
    public static boolean hasCachedFlingVideos(Context context) {
        boolean hasCachedFlingVideos = true;
        ServiceRegistry serviceRegistry = ServiceRegistry.getInstance();

        CacheManager fcm = (CacheManager) serviceRegistry.getService("FLING_CACHE_MANAGER");
        if (fcm != null) {
            LinkedList<String> cacheList = getFlingCacheURLs(context);
            URL url = null;

            for (String urlStr : cacheList) {
                try {
                    url = new URL(urlStr);
                }
                catch (MalformedURLException mue) { }

                //Assume we haven't cached all videos if one of them isn't cached locally
                if (!fcm.isCached(url)) {
                    hasCachedFlingVideos = false;
                    break;
                }
            }
        } else {
            hasCachedFlingVideos = false;
        }

        return hasCachedFlingVideos;
    }

    /**
     * Both URLs are string resources, so they follow the current locale. This is why a locale
     * change clears the cache.
     */
    private static LinkedList<String> getFlingCacheURLs(Context context) {
        LinkedList<String> cacheList = new LinkedList<String>();
        cacheList.add(context.getString(R.string.fling_video_tutorial_insert_gesture_url));
        cacheList.add(context.getString(R.string.fling_video_tutorial_delete_gesture_url));

        return cacheList;
    }
}
