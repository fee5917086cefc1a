package com.amazon.mShop.rvi.widget;

import android.content.Context;

import com.amazon.mShop.android.R;
import com.amazon.mShop.platform.AndroidPlatform;
import com.amazon.mShop.rvi.widget.cache.BitmapCache;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Settings and helpers of the recently viewed items (RVI): the locales it records glance views in
 * (res/values rvi_supported_locales), whether it logs metrics (rvi_log_metrics), the ref markers of
 * its metrics and the cache of the products' images.
 */
public final class RVIUtils {

    private static final String UNKNOWN_REF_MARKER = "rvi_unknown";

    /** The ref marker that each metrics key logs (a count suffix is added by the logger). */
    private static final Map<String, String> REF_MARKERS = new HashMap<>();

    static {
        REF_MARKERS.put("noAsin", "rvi_err_noasin");
        REF_MARKERS.put("noTitle", "rvi_err_notitle");
        REF_MARKERS.put("noImage", "rvi_err_noimage");
        REF_MARKERS.put("parseError", "rvi_err_parse");
        REF_MARKERS.put("nullArgs", "rvi_err_nullargs");
        REF_MARKERS.put("productClicked", "rvi_click");
    }

    private RVIUtils() {
    }

    private static Context getContext() {
        return AndroidPlatform.getInstance().getApplicationContext();
    }

    /** Whether RVI records glance views in the given locale (language and country, e.g. en_US). */
    public static boolean isLocaleSupported(final Locale locale) {
        return locale != null
                && Arrays.asList(getContext().getResources().getStringArray(R.array.rvi_supported_locales)).contains(locale.toString());
    }

    public static boolean shouldLogMetrics() {
        return getContext().getResources().getBoolean(R.bool.rvi_log_metrics);
    }

    /** The ref marker of a metrics key, "rvi_unknown" for a key that has none. */
    public static String getRefMarkerForKey(final String key) {
        final String refMarker = REF_MARKERS.get(key);
        return refMarker != null ? refMarker : UNKNOWN_REF_MARKER;
    }

    public static BitmapCache getBitmapCacheInstance(final Context context) throws RVIException {
        return BitmapCache.getInstance(context);
    }
}
