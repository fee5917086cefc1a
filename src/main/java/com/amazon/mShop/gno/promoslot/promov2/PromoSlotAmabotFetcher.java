package com.amazon.mShop.gno.promoslot.promov2;

import android.content.Context;
import android.util.Log;

import com.amazon.mShop.actionBar.AppChromeMetricsLogger;
import com.amazon.mShop.chrome.ChromeShopkitModule;
import com.amazon.mShop.chrome.R;
import com.amazon.mShop.gno.GNOUtils;
import com.amazon.mShop.gno.NavMenuStorageUtils;
import com.amazon.mShop.gno.linktree.LinkTreeFetcher;
import com.amazon.mShop.gno.linktree.LinkTreeFileUtils;
import com.amazon.mShop.platform.Platform;
import com.amazon.mShop.util.DebugUtil;
import com.amazon.shopkit.service.localization.Localization;
import com.google.common.io.Files;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;

import org.apache.commons.io.IOUtils;

/**
 * Gets Promo Slot JSON from amabot and caches it in a file. The network request is done on a background thread.
 */
public class PromoSlotAmabotFetcher {

    private static final String TAG = PromoSlotAmabotFetcher.class.getSimpleName();
    private final Context mAppContext;
    private final Gson mGson;
    private final Localization mLocalization;
    private final String mJsonResName;
    private final String mPromoSlotNetworkLastRequestedTimeLocalized;
    private final String mPromoSlotCacheLastModifiedTimeLocalized;



    /**
     * The cache file name and both pref keys come from getLocalizedName with the current
     * localization. They are fixed for the life of this instance.
     */
    public PromoSlotAmabotFetcher() {
        mAppContext = (Context) Platform.Factory.getInstance().getApplicationContext();
        mGson = new GsonBuilder()
                .create();
        mLocalization = ChromeShopkitModule.getSubcomponent().localization();
        mJsonResName = NavMenuStorageUtils.getLocalizedName("nav_menu_promo", mLocalization);
        mPromoSlotNetworkLastRequestedTimeLocalized =
                NavMenuStorageUtils.getLocalizedName("PROMOSLOT_NETWORK_LAST_REQUESTED_TIME", mLocalization);
        mPromoSlotCacheLastModifiedTimeLocalized =
                NavMenuStorageUtils.getLocalizedName("PROMOSLOT_CACHE_LAST_MODIFIED_TIME", mLocalization);

    }

    /**
     * Reads PromoSlot JSON from the file cache or returns null if it doesn't have one.
     *
     * @return the JSON root, parsed into an object, or null if the file cache has no data or can't be read.
     */
    public PromoResponseData fetchCachedPromoResponseData(final PromoSlotLinkTreeData promoSlotLinkTreeData) {
        PromoResponseData promoResponseData = null;
        File cacheJsonFile = null;
        try {
            cacheJsonFile = NavMenuStorageUtils.getCachedFile(mJsonResName);

            // The cache counts only if a modified time was recorded and the file exists. A time of
            // 0 means it was never written or was reset after an error, so any leftover file is
            // ignored and a fetch is requested.
            if (NavMenuStorageUtils.readPref(mPromoSlotCacheLastModifiedTimeLocalized, 0L) != 0L &&
                    cacheJsonFile.exists()) {
                // Cached data is returned even when expired. The background refresh only affects
                // later calls.
                promoResponseData = parsePromoJson(LinkTreeFileUtils.readFile(cacheJsonFile));
                logCounterMetric("nav_ps_cps");
                // Update the file cache if it's expired
                if (hasCacheExpired()) {
                    // requestPromoData checks the same 60-minute rule again itself.
                    requestPromoData(cacheJsonFile, promoSlotLinkTreeData);
                }
            } else {
                requestPromoData(cacheJsonFile, promoSlotLinkTreeData);
            }
        } catch (JsonParseException | IOException e) {
            // Try to delete cache on error, if there is one
            if (cacheJsonFile != null) {
                // Deleting the file and zeroing its time forces a refetch, instead of re-reading
                // the bad file on every call.
                cacheJsonFile.delete();
            }
            // Reset time
            NavMenuStorageUtils.savePref(mPromoSlotCacheLastModifiedTimeLocalized, 0L);
            Log.e(TAG, "Unable to read from cached Promo SLot JSON", e);
            logCounterMetric("nav_err_ps_cpe");
            promoResponseData = null;
        }

        return promoResponseData;
    }

    /**
     * Initiates a thread to fetch PromoSlot JSON from the remote endpoint.
     */
    public void requestPromoData(final File localCacheFile, final PromoSlotLinkTreeData promoSlotLinkTreeData) {

        // Only request if the cache was never written or was last written at least 60 minutes ago.
        final long lastRequestTime = NavMenuStorageUtils.readPref(mPromoSlotCacheLastModifiedTimeLocalized, 0L);
        // The check uses the cache modified time, not the network request time. A failed fetch
        // leaves that time unchanged, so it doesn't delay the next attempt. Example: if the cache
        // was written at 1,000,000 ms, requests are allowed again from 4,600,000 ms.
        final long timeSinceLastRequest = System.currentTimeMillis() - lastRequestTime;
        if (lastRequestTime == 0L ||
                timeSinceLastRequest >= TimeUnit.MINUTES.toMillis(60L)) {

            new Thread(new Runnable() {
                public void run() {
                    final String containerId = promoSlotLinkTreeData.getContainerId();
                    final String slot = promoSlotLinkTreeData.getSlot();
                    final String numSelection = promoSlotLinkTreeData.getNumSelection();
                    int responseCode = -1;
                    HttpsURLConnection urlConnection = null;
                    InputStream inputStream = null;
                    File tempFile = null;

                    try {
                        tempFile = File.createTempFile("promo", "json", mAppContext.getCacheDir());
                        final long startTime = System.currentTimeMillis();
                        final String customerIp = GNOUtils.getIPAddress();
                        // The argument order (slot, containerId, numSelection, locale, marketplace
                        // id, IP) must match the placeholders in promo_params.
                        String strURL = LinkTreeFetcher.getEndpoint() + String.format(mAppContext.getString(R.string.promo_params), slot, containerId, numSelection,
                                mLocalization.getCurrentApplicationLocale().toString(),
                                mLocalization.getCurrentMarketplace().getObfuscatedId(), customerIp);
                        final URL url = new URL(strURL);
                        urlConnection = (HttpsURLConnection) url.openConnection();
                        // getInputStream throws IOException on HTTP error statuses, so those reach
                        // the IOException handler before the status check.
                        inputStream = urlConnection.getInputStream();
                        responseCode = urlConnection.getResponseCode();

                        // The body goes to a temp file and is parsed first. The cache is replaced
                        // only by a response that parses, so a bad response keeps the old cache.
                        if (responseCode == HttpURLConnection.HTTP_OK) {
                            //write promo data to temp file
                            LinkTreeFileUtils.writeFile(tempFile, inputStream);
                            //Test if the response is parsable before replacing the promo json cache.
                            parsePromoJson(LinkTreeFileUtils.readFile(tempFile));
                            //replace the cache file only if temp file is parsable.
                            Files.move(tempFile, localCacheFile);
                            AppChromeMetricsLogger.getInstance().logTimerMetric("nav_lat_ps_rf", System.currentTimeMillis() - startTime);
                            logCounterMetric("nav_ps_rs");
                            // Saved after the move, so the time is recorded only once the cache
                            // has really been replaced.
                            NavMenuStorageUtils.savePref(mPromoSlotCacheLastModifiedTimeLocalized, System.currentTimeMillis());
                        } else {
                            throw new IOException("Server Response Code : " + responseCode);
                        }
                    } catch (final JsonParseException e) {
                        logCounterMetric("nav_err_ps_rpf");
                        Log.e(TAG, "Unable to parse remote Promo Slot JSON", e);
                    } catch (final IOException e) {
                        logCounterMetric("nav_err_ps_rf");
                        Log.e(TAG, "Unable to load remote Promo Slot JSON", e);
                    } finally {
                        // Runs on every outcome. After a successful move the temp file no longer
                        // exists, so this only cleans up after failures.
                        if (tempFile != null) {
                            tempFile.delete();
                        }

                        if (urlConnection != null) {
                            urlConnection.disconnect();
                        }

                        IOUtils.closeQuietly(inputStream);
                        // Update the time last checked
                        NavMenuStorageUtils.savePref(mPromoSlotNetworkLastRequestedTimeLocalized, System.currentTimeMillis());
                    }
                }
            }).start();
        }
    }

    private void logCounterMetric(final String metricName) {
        AppChromeMetricsLogger.getInstance().logRefMarker(metricName);
    }

    /**
     * Checks whether it's been at least 60 minutes since the file cache
     * was last modified.
     * @return  true if it's been at least 60 minutes since the
     *          file cache was last modified, and false otherwise.
     */
    private boolean hasCacheExpired() {
        final long cacheLastModified = NavMenuStorageUtils.readPref(mPromoSlotCacheLastModifiedTimeLocalized, 0L);
        // Example: a cache written at 1,000,000 ms expires at 4,600,000 ms. A time of 0 (never
        // written) always counts as expired.
        final long cacheExpirationTime = cacheLastModified + TimeUnit.MINUTES.toMillis(60L);
        final boolean hasCacheExpired = System.currentTimeMillis() >= cacheExpirationTime;
        DebugUtil.Log.d(TAG, "cache expiration time, minutesToExpire=60"
                + ", cacheLastModified=" + cacheLastModified + ", cacheExpirationTime=" + cacheExpirationTime
                + ", hasCacheExpired=" + hasCacheExpired);
        return hasCacheExpired;
    }

    /**
     * Parse the json into the root object model.
     * Throw a JsonParseException if there's an error.
     * @return the parsed root
     */
    private PromoResponseData parsePromoJson(final String jsonStr) throws JsonParseException {
        final long startTime = System.currentTimeMillis();
        final PromoResponseData parsedPromoResponseData = mGson.fromJson(jsonStr, PromoResponseData.class);
        AppChromeMetricsLogger.getInstance().logTimerMetric("nav_lat_lt_bf", System.currentTimeMillis() - startTime);
        // Gson returns null for empty input. Turning that into an exception lets callers handle it
        // like malformed JSON, which in fetchCachedPromoResponseData deletes the cache.
        if (parsedPromoResponseData == null) {
            throw new JsonParseException("Parsed root is null. Can happen when JSON is empty");
        }
        return parsedPromoResponseData;
    }

    /**
     * With both times zeroed, the next fetchCachedPromoResponseData ignores any file and requests
     * new data right away.
     */
    public void clearPromoResponseCache() {
        // Reset the request and cache times
        NavMenuStorageUtils.savePref(mPromoSlotNetworkLastRequestedTimeLocalized, 0L);
        NavMenuStorageUtils.savePref(mPromoSlotCacheLastModifiedTimeLocalized, 0L);
        final File cachedFile = NavMenuStorageUtils.getCachedFile(mJsonResName);
        if (cachedFile != null) {
            cachedFile.delete();
        }
    }

}
