/*
 * Loads the navigation menu tree from a cached JSON file, from a bundled raw resource, or from a
 * remote endpoint, and parses and verifies each source with Gson before returning it.
 * fetchCachedAndRemoteJson returns the cached tree right away. When the cache is absent or more
 * than an hour old, it starts a background download that replaces the cache file, so the new tree
 * is only seen on a later call. Three preferences hold the shared state: the cache modification
 * time, the last network request time and the ETag. A modification time of zero means there is no
 * usable cache.
 */
package com.amazon.mShop.gno.linktree;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import com.amazon.mShop.actionBar.AppChromeMetricsLogger;
import com.amazon.mShop.chrome.ChromeShopkitModule;
import com.amazon.mShop.chrome.R;
import com.amazon.mShop.debug.DebugSettings;
import com.amazon.mShop.gno.GNOMenuDataUtils;
import com.amazon.mShop.gno.NavMenuStorageUtils;
import com.amazon.mShop.util.DebugUtil;
import com.amazon.mShop.util.Util;
import com.amazon.shopkit.service.localization.Localization;
import com.google.common.io.Files;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;

import org.apache.commons.io.IOUtils;

/**
 * Fetch LinkTree JSON
 */
public class LinkTreeFetcher {
    private static final String TAG = LinkTreeFetcher.class.getSimpleName();
    private final Context mAppContext;
    private final Gson mGson;
    private final Localization mLocalization;
    /**
     * This resource name and the three preference keys below come from
     * NavMenuStorageUtils.getLocalizedName using the localization read at construction; because
     * the fields are final, a later localization change does not affect this instance.
     */
    private final String mJsonResName;
    private final String mNetworkLastRequestedTimeLocalized;
    private final String mCacheLastModifiedTimeLocalized;
    private final String mETag;

    public LinkTreeFetcher(Context appContext) {
        mAppContext = appContext;
        mGson = new GsonBuilder().create();
        mLocalization = ChromeShopkitModule.getSubcomponent().localization();
        mJsonResName = NavMenuStorageUtils.getLocalizedName("nav_menu", mLocalization);
        mNetworkLastRequestedTimeLocalized = NavMenuStorageUtils.getLocalizedName(
                "LINKTREE_NETWORK_LAST_REQUESTED_TIME", mLocalization);
        mCacheLastModifiedTimeLocalized = NavMenuStorageUtils.getLocalizedName(
                "LINKTREE_CACHE_LAST_MODIFIED_TIME", mLocalization);
        mETag = NavMenuStorageUtils.getLocalizedName("LINKTREE_ETAG", mLocalization);
    }

    /**
     * Returns null when there is no usable cache, because that branch only starts a download. On a
     * read or parse failure, the cache file and ETag are deleted and the modification time is set
     * to zero, so the next call sees no cache and makes an unconditional request; the exception is
     * then rethrown.
     */
    public LinkTreeNode fetchCachedAndRemoteJson() throws IOException {
        LinkTreeNode rootNode = null;
        File cacheJsonFile = null;

        try {
            cacheJsonFile = getCachedFile();

            // Both the preference and the file are checked because they can disagree. If the
            // timestamp is non-zero but the file is gone, the else branch runs and the tree is
            // downloaded again.
            if (cacheExists() && cacheJsonFile.exists()) {
                String cacheContents = LinkTreeFileUtils.readFile(cacheJsonFile);
                rootNode = parseMenuJson(cacheContents);
                logCounterMetric("nav_lt_cps");

                if (hasCacheExpired()) {
                    requestRemoteJson(cacheJsonFile);
                }
            } else {
                requestRemoteJson(cacheJsonFile);
            }
        } catch (IOException | JsonParseException e) {
            //If there is any error in cached file, clear it.
            if (cacheJsonFile != null) {
                cacheJsonFile.delete();
                // The ETag is dropped together with the file; otherwise a later request could get
                // a 304, which refreshes the timestamp but writes no file.
                NavMenuStorageUtils.deletePref(mETag);
            }

            NavMenuStorageUtils.savePref(mCacheLastModifiedTimeLocalized, 0L);
            Log.e(TAG, "Unable to read from cached LinkTree JSON", e);
            logCounterMetric("nav_err_lt_cpe");
            throw e;
        }

        return rootNode;
    }

    public File getCachedFile() {
        return NavMenuStorageUtils.getCachedFile(mJsonResName);
    }

    /**
     * getIdentifier returns 0 when no raw resource has the localized name, and that case throws
     * the unchecked Resources.NotFoundException before any stream is opened. Parse and read
     * failures are logged, counted and rethrown, and the stream is closed in every case.
     */
    public LinkTreeNode fetchBundledJson() throws IOException {
        Resources resources = mAppContext.getResources();
        int resourceId = resources.getIdentifier(mJsonResName, "raw",
                mAppContext.getPackageName());
        InputStream inputStream = null;

        if (resourceId == 0) {
            logCounterMetric("nav_err_lt_bm");
            throw new Resources.NotFoundException("missing res nav menu JSON file: " + mJsonResName);
        }

        try {
            inputStream = resources.openRawResource(resourceId);
            LinkTreeNode rootNode = parseMenuJson(IOUtils.toString(inputStream, "UTF-8"));
            logCounterMetric("nav_lt_bps");
            return rootNode;
        } catch (JsonParseException | IOException e) {
            Log.e(TAG, "Unable to read from bundled LinkTree JSON", e);
            logCounterMetric("nav_err_lt_bpe");
            throw e;
        } finally {
            IOUtils.closeQuietly(inputStream);
        }
    }

    /**
     * Skips the request only when all three hold: the cache file exists, a request has been
     * recorded, and that request was less than an hour ago. For example, with the file present and
     * the last request 30 minutes ago it returns at once; with the file missing it always
     * requests. The download runs on a new thread and does not notify the caller.
     */
    private void requestRemoteJson(final File localCacheFile) {
        long lastRequestTime = NavMenuStorageUtils.readPref(mNetworkLastRequestedTimeLocalized, 0L);
        final String etag = NavMenuStorageUtils.readPref(mETag, "");
        long timeSinceLastRequest = System.currentTimeMillis() - lastRequestTime;
        boolean localCacheFileExists = localCacheFile != null && localCacheFile.exists();

        if (localCacheFileExists && lastRequestTime != 0L &&
                timeSinceLastRequest < TimeUnit.HOURS.toMillis(1L)) {
            // skip the request while a cached file exists and the last request was less than an hour ago
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpsURLConnection urlConnection = null;
                InputStream inputStream = null;
                File tempFile = null;

                try {
                    // The download goes to a temporary file in the app cache directory, so a
                    // partial or invalid response never overwrites the existing cache.
                    tempFile = File.createTempFile("appnav", "json", mAppContext.getCacheDir());
                    URL url = new URL(getLinkTreeUrl());
                    long startTime = System.currentTimeMillis();
                    urlConnection = (HttpsURLConnection) url.openConnection();
                    // A stored ETag makes the request conditional, which lets the server answer
                    // 304 instead of resending the menu.
                    if (!Util.isEmpty(etag)) {
                        urlConnection.setRequestProperty("If-None-Match", etag);
                    }
                    // For status codes of 400 and above, HttpURLConnection throws an IOException
                    // here, so those responses end in the IOException handler without reaching the
                    // status checks.
                    inputStream = urlConnection.getInputStream();
                    int responseCode = urlConnection.getResponseCode();
                    if (responseCode == 200) {
                        LinkTreeFileUtils.writeFile(tempFile, inputStream);
                        // Parsing before the move means a malformed body throws JsonParseException
                        // and leaves the previous cache file in place.
                        parseMenuJson(LinkTreeFileUtils.readFile(tempFile)); //verify JSON
                        // After the move the temporary path no longer exists, so the delete in the
                        // finally block has nothing to remove.
                        Files.move(tempFile, localCacheFile);
                        AppChromeMetricsLogger.getInstance().logTimerMetric("nav_lat_lt_rf",
                                System.currentTimeMillis() - startTime);
                        logCounterMetric("nav_err_lt_rs");
                        String eTag = urlConnection.getHeaderField("ETag");
                        NavMenuStorageUtils.savePref(mETag, eTag);
                        // A new modification time restarts the one-hour expiry that
                        // hasCacheExpired checks.
                        NavMenuStorageUtils.savePref(mCacheLastModifiedTimeLocalized, System.currentTimeMillis());
                    }else if(responseCode == 304){
                        Log.d(TAG,"Remote Linktree JSON not modified");
                        AppChromeMetricsLogger.getInstance().logTimerMetric("nav_lat_lt_nm",
                                System.currentTimeMillis() - startTime);
                        logCounterMetric("nav_err_lt_nnm");
                        // On 304 the existing file is kept and only its modification time is
                        // refreshed.
                        NavMenuStorageUtils.savePref(mCacheLastModifiedTimeLocalized, System.currentTimeMillis());
                    } else {
                        throw new IOException("Server Response Code : " + responseCode);
                    }
                } catch (JsonParseException e) {
                    logCounterMetric("nav_err_lt_rpf");
                    Log.e(TAG, "Unable to parse remote LinkTree JSON", e);
                } catch (IOException e) {
                    logCounterMetric("nav_err_lt_rf");
                    Log.e(TAG, "Unable to load remote LinkTree JSON", e);
                } finally {
                    if (tempFile != null) {
                        tempFile.delete();
                    }
                    if (urlConnection != null) {
                        urlConnection.disconnect();
                    }
                    IOUtils.closeQuietly(inputStream);
                    // This is recorded in finally, so failed requests also start the one-hour
                    // throttle, as long as a cache file exists.
                    NavMenuStorageUtils.savePref(mNetworkLastRequestedTimeLocalized, System.currentTimeMillis());
                }
            }
        }).start();
    }

    public String getLinkTreeUrl() {
        // The query string comes from a format resource filled with four values in order: the
        // client name, the menu name, the current locale string and the marketplace identifier.
        return getEndpoint() + String.format(mAppContext.getString(R.string.linktree_params), "mshopAppnavAndroid",
                "appnav_menu", mLocalization.getCurrentApplicationLocale().toString(),
                mLocalization.getCurrentMarketplace().getObfuscatedId());
    }

    /**
     * Gson returns null for empty input. That case becomes a JsonParseException, so callers handle
     * a single failure type; verify then checks every node in the tree.
     */
    private LinkTreeNode parseMenuJson(String jsonStr) throws UnsupportedEncodingException {
        long startTime = System.currentTimeMillis();
        LinkTreeNode parsedRootNode = mGson.fromJson(jsonStr, LinkTreeNode.class);
        AppChromeMetricsLogger.getInstance().logTimerMetric(
                "nav_lat_lt_bf",
                System.currentTimeMillis() - startTime);

        if (parsedRootNode == null) {
            throw new JsonParseException("Parsed root is null. Can happen when JSON is empty");
        }

        parsedRootNode.verify();
        return parsedRootNode;
    }

    /**
     * Expired once the current time reaches lastModified plus one hour. For example, a
     * lastModified of 1,000,000 ms gives an expiration of 4,600,000 ms. A stored zero is always
     * treated as expired.
     */
    private boolean hasCacheExpired() {
        int hoursToExpire = 1;
        long cacheLastModified = NavMenuStorageUtils.readPref(mCacheLastModifiedTimeLocalized, 0L);
        long cacheExpirationTime = cacheLastModified + TimeUnit.HOURS.toMillis(hoursToExpire);
        boolean hasCacheExpired = System.currentTimeMillis() >= cacheExpirationTime;
        DebugUtil.Log.d(TAG, "cache expiration time, hoursToExpire=" + hoursToExpire + ", cacheLastModified="
                + cacheLastModified + ", cacheExpirationTime=" + cacheExpirationTime + ", hasCacheExpired=" + hasCacheExpired);

        return hasCacheExpired;
    }

    /**
     * A stored timestamp of zero, whether it is the default or was reset after an error or a
     * clear, counts as no cache.
     */
    private boolean cacheExists() {
        return NavMenuStorageUtils.readPref(mCacheLastModifiedTimeLocalized, 0L) != 0L;
    }

    public long getLastModifiedCacheTimestamp() {
        return NavMenuStorageUtils.readPref(mCacheLastModifiedTimeLocalized, 0L);
    }

    private void logCounterMetric(String metricName) {
        AppChromeMetricsLogger.getInstance().logRefMarker(metricName);
    }

    /**
     * Both timestamps are set to zero, so the next fetch finds no cache and is not throttled;
     * deleting the ETag makes that request unconditional.
     */
    public void clearLinkTreeCache() {
        NavMenuStorageUtils.savePref(mCacheLastModifiedTimeLocalized, 0L);
        NavMenuStorageUtils.savePref(mNetworkLastRequestedTimeLocalized, 0L);
        NavMenuStorageUtils.deletePref(mETag);
        File cachedFile = getCachedFile();

        if (cachedFile != null) {
            cachedFile.delete();
        }

        GNOMenuDataUtils.invalidateMenuData();

        // The class is looked up by name and its static clearInstance is called. Any failure,
        // including the class not being present, is logged as a warning and ignored.
        try {
            // clear the tablet LinkTree model, if that class is present
            Class<?> linkTreeModelClass = Class
                    .forName("com.amazon.mShop.navigationmenu.linktree.LinkTreeModel");
            Method m;
            m = linkTreeModelClass.getMethod("clearInstance");
            m.invoke(null);
        } catch (Exception e) {
            DebugUtil.Log.w(TAG, "Unable to clean cache for Tablet LinkTree", e);
        }
    }

    /**
     * The endpoint stored by setEndpoint is read only when DEBUG_ENABLED is set; otherwise the
     * marketplace default is always used.
     */
    public static String getEndpoint() {
        String endpoint = getDefaultEndpoint();
        if (DebugSettings.DEBUG_ENABLED) {
            endpoint = NavMenuStorageUtils
                    .readPref("LINKTREE_ENDPOINT", endpoint);
        }
        return endpoint;
    }

    public static String getDefaultEndpoint() {
        final Localization localization = ChromeShopkitModule.getSubcomponent().localization();
        return localization.getCurrentMarketplace().getSecureWebViewHost()
                .replace("www", "msh-tablet") + "/linktree";
    }

    public static void setEndpoint(String endpoint) {
        NavMenuStorageUtils.savePref("LINKTREE_ENDPOINT", endpoint);
    }

    public static void resetEndpoint() {
        NavMenuStorageUtils.deletePref("LINKTREE_ENDPOINT");
    }
}
