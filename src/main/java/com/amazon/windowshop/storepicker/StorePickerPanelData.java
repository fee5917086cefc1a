/*
 * Wraps one content response Bundle for the store picker panels and keeps the latest response in a
 * static cache shared by every caller. When a cached Bundle exists, fetch returns it to the
 * subscriber at once and schedules a refetch ten seconds later on the main looper. Without a cache
 * it fetches right away and reports success or failure to the subscriber. A refetch made while a
 * cache exists only replaces the cache and never calls the subscriber, so newer data shows up on
 * the next fetch. The accessors pull panel URLs, auto-advance config, slots and an appcache
 * manifest out of the Bundle, skipping entries that are missing or of the wrong type.
 */
package com.amazon.windowshop.storepicker;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateUtils;

import com.amazon.mShop.net.HttpFetcher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StorePickerPanelData {

    private final Bundle mContentResponse;
    /**
     * Written only through the synchronized setters; null means no response has arrived yet or
     * clearCache was called.
     */
    private static volatile Bundle sCachedPanelURLs = null;

    interface PanelDataSubscriber {
        void onPanelDataReceived(StorePickerPanelData panelData);

        void onPanelDataFailed();
    }

    private StorePickerPanelData(Bundle response) {
        mContentResponse = response;
    }

    private static String getContentUrl(Context context) {
        return StorePickerActivity.getRelativeUrl(context, "/content");
    }

    private static synchronized Bundle getCachedPanels() {
        return sCachedPanelURLs;
    }

    private static synchronized void setCachedPanels(Bundle cachedPanels) {
        StorePickerPanelData.sCachedPanelURLs = cachedPanels;
    }

    /**
     * After this, the next fetch goes to the network and reports its result to the subscriber
     * instead of serving stale panels.
     */
    public static synchronized void clearCache() {
        StorePickerPanelData.sCachedPanelURLs = null;
    }

    static void fetch(final Context context, final PanelDataSubscriber subscriber) {
        // The cache is read once into a local, so the branch choice and the delayed refetch both
        // use the same snapshot even if another thread changes the cache in between.
        final Bundle cachedPanels = getCachedPanels();
        if (null == cachedPanels) {
            fetchImpl(context, subscriber, cachedPanels);
        } else {
            if (null != cachedPanels) {
                subscriber.onPanelDataReceived(new StorePickerPanelData(cachedPanels));
            }
            // The handler is bound to the main looper, so the refetch starts on the UI thread
            // whatever thread called fetch; the delay is 10 × 1000 = 10000 ms.
            final Handler mainThreadHandler = new Handler(Looper.getMainLooper());
            mainThreadHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    fetchImpl(context, subscriber, cachedPanels);
                }
            }, DateUtils.SECOND_IN_MILLIS * 10);
        }
    }

    /**
     * cachedPanels decides whether the subscriber hears about the result: when it is non-null,
     * both callbacks only touch the cache.
     */
    private static void fetchImpl(final Context context, final PanelDataSubscriber subscriber, final Bundle cachedPanels) {
        final HttpFetcher.Subscriber<Bundle> httpSubscriber = new HttpFetcher.Subscriber<Bundle>() {
            @Override
            public void onHttpResponseReceived(Bundle responseObject, HttpFetcher.Params<Bundle> fetchParams) {
                // The cache is replaced on every successful response, including silent refetches,
                // so a later fetch serves the newer Bundle.
                setCachedPanels(responseObject);

                if (null == cachedPanels) {
                    subscriber.onPanelDataReceived(new StorePickerPanelData(responseObject));
                }
            }

            @Override
            public void onHttpRequestFailed(HttpFetcher.Params<Bundle> fetchParams) {
                // A failed request leaves any existing cache in place.
                if (null == cachedPanels) {
                    subscriber.onPanelDataFailed();
                }
            }
        };

        final String url = getContentUrl(context);
        final StorePickerJsonFetcher.StorePickerJsonFetcherParams params = new StorePickerJsonFetcher.StorePickerJsonFetcherParams(url, httpSubscriber);
        final StorePickerJsonFetcher panelFetcher = new StorePickerJsonFetcher(params);
        panelFetcher.fetch();
    }

    /**
     * Prefers the "urls" string list and falls back to the url entries of "storeContent"; both
     * branches create a list, so the result is never null. For example, storeContent [{url:"/a"},
     * "x", {url:5}] yields a single absolute URL built from "/a".
     */
    List<String> getPanelUrls(Context context) {
        List<String> panelUrls = null;
        final List<String> relativeUrls = mContentResponse.getStringArrayList("urls");
        if (null != relativeUrls) {
            panelUrls = new ArrayList<String>();
            for (final String relativeUrl : relativeUrls) {
                final String absoluteUrl = StorePickerActivity.getAbsoluteUrl(context, relativeUrl);
                panelUrls.add(absoluteUrl);
            }
        } else {
            // Otherwise read the URLs from the storeContent list.
            panelUrls = new ArrayList<String>();
            final Object storeContent = mContentResponse.get("storeContent");
            if (storeContent instanceof List<?>) {
                final List<?> storeContentList = (List<?>) storeContent;
                for (final Object storeObject : storeContentList) {
                    if (storeObject instanceof Map<?, ?>) {
                        final Map<?, ?> storeMap = (Map<?, ?>) storeObject;
                        final Object relativeUrl = storeMap.get("url");
                        if (relativeUrl instanceof String) {
                            final String absoluteUrl = StorePickerActivity.getAbsoluteUrl(context, (String) relativeUrl);
                            panelUrls.add(absoluteUrl);
                        }
                    }
                }
            }
        }

        return panelUrls;
    }

    Config getConfig() {
        final Config config = new Config();

        // Keys are expected to be Strings; values are stored as they are, and the Config getters
        // convert them later.
        final Object autoAdvanceConfigObject = mContentResponse.get("autoAdvanceConfig");
        if (autoAdvanceConfigObject instanceof Map<?, ?>) {
            final Map<?, ?> autoAdvanceConfigMap = (Map<?, ?>) autoAdvanceConfigObject;
            for (final Map.Entry<?, ?> configValue : autoAdvanceConfigMap.entrySet()) {
                config.put((String) configValue.getKey(), configValue.getValue());
            }
        }
        return config;
    }

    /**
     * Returns an empty list when the response is null or when content or slots is missing or of
     * another type; entries that are not maps are skipped.
     */
    List<PlacementData> getSlots() {
        final List<PlacementData> placementDatum = new ArrayList<StorePickerPanelData.PlacementData>();

        if (null != mContentResponse) {
            final Object contentObject = mContentResponse.get("content");
            if (contentObject instanceof Map<?, ?>) {
                final Map<?, ?> contentMap = (Map<?, ?>) contentObject;
                final Object slotsObject = contentMap.get("slots");
                if (slotsObject instanceof List<?>) {
                    final List<?> slotsList = (List<?>) slotsObject;
                    for (final Object slotObject : slotsList) {
                        if (slotObject instanceof Map<?, ?>) {
                            // The cast does not check the value types; a non-String value makes
                            // the PlacementData constructor throw ClassCastException when it
                            // assigns that value to a String field.
                            @SuppressWarnings("unchecked")
                            final Map<String, String> slotMap = (Map<String, String>) slotObject;
                            final PlacementData placementData = new PlacementData(slotMap);
                            placementDatum.add(placementData);
                        }
                    }
                }
            }
        }

        return placementDatum;
    }

    /**
     * Returns null unless content.appcache is a String; the manifest is trimmed and then encoded
     * with the platform default charset.
     */
    public byte[] getAppcache() {
        byte[] appcache = null;

        final Object contentObject = mContentResponse.get("content");
        if (contentObject instanceof Map<?, ?>) {
            final Map<?, ?> contentMap = (Map<?, ?>) contentObject;
            final Object appcacheObject = contentMap.get("appcache");
            if (appcacheObject instanceof String) {
                final String appcacheManifest = ((String) appcacheObject).trim();
                appcache = appcacheManifest.getBytes();
            }
        }
        return appcache;
    }

    /**
     * One slot's markup, intent URI and tracking URL; each is null when its key is absent.
     */
    static class PlacementData {
        private final String mIntentUri;
        private final String mHtml;
        private final String mTrackingURL;

        PlacementData(Map<String, String> map) {
            this.mHtml = map.get("html");
            this.mIntentUri = map.get("intentURI");
            this.mTrackingURL = map.get("trackingURL");
        }

        public String getIntentUri() {
            return mIntentUri;
        }

        public String getHtml() {
            return mHtml;
        }

        public String getTrackingUrl() {
            return mTrackingURL;
        }

    }

    /**
     * Holds untyped values; each getter converts the stored value and falls back to the default
     * when the key is missing or the conversion throws.
     */
    static class Config {
        Map<String, Object> mValues = new HashMap<String, Object>();

        public void put(String key, Object value) {
            mValues.put(key, value);
        }

        /**
         * A String goes through Boolean.valueOf, so "TRUE" gives true and "yes" gives false; any
         * other value is cast to Boolean, and a null or non-Boolean value throws and yields the
         * default.
         */
        public boolean getBoolean(String key, boolean defaultValue) {
            boolean result = defaultValue;
            try {
                if (mValues.containsKey(key)) {
                    final Object value = mValues.get(key);
                    if (value instanceof String) {
                        result = Boolean.valueOf((String) value);
                    } else {
                        result = (Boolean) value;
                    }
                }
            } catch (Throwable t) {
                // Ignore it we will use default value
            }
            return result;
        }

        /**
         * JSON numbers can arrive as Double and are truncated, so 2.9 becomes 2; an Integer value
         * fails the Long cast and yields the default.
         */
        public long getLong(String key, long defaultValue) {
            long result = defaultValue;
            try {
                if (mValues.containsKey(key)) {
                    final Object value = mValues.get(key);
                    if (value instanceof Double) {
                        result = ((Double) value).longValue();
                    } else {
                        result = (Long) value;
                    }
                }
            } catch (Throwable t) {
                // Ignore it we will use default value
            }
            return result;
        }

        /**
         * A Double is truncated with intValue, so 3.7 becomes 3; a Long value fails the Integer
         * cast and yields the default.
         */
        public int getInteger(String key, int defaultValue) {
            int result = defaultValue;
            try {
                if (mValues.containsKey(key)) {
                    final Object value = mValues.get(key);
                    if (value instanceof Double) {
                        result = ((Double) value).intValue();
                    } else {
                        result = (Integer) value;
                    }
                }
            } catch (Throwable t) {
                // Ignore it we will use default value
            }
            return result;
        }
    }
}
