/*
 * Turns each remote data controller event into ref markers on the shared AppChromeMetricsLogger
 * instance. These events are loading from bundled data or the remote cache, fetching, and the ways
 * parsing or fetching can fail; the bundled-data-not-found callback records nothing. Several
 * failure callbacks also hand an exception to logError, which writes it to the debug log. For the
 * callbacks that ask for it, logError also posts a long toast on the main thread when debug
 * settings are enabled. Callbacks that receive no exception build one from a formatted message so
 * they can use the same logging path. The listener keeps no state between calls.
 */
package com.amazon.mShop.menu.platform.config;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.amazon.internationalization.service.localizationconfiguration.Marketplace;
import com.amazon.mShop.actionBar.AppChromeMetricsLogger;
import com.amazon.mShop.debug.DebugSettings;
import com.amazon.mShop.menu.rdc.RDCListener;
import com.amazon.mShop.menu.rdc.RemoteDataController;
import com.amazon.mShop.menu.rdc.model.RawItem;
import com.amazon.mShop.platform.Platform;
import com.amazon.mShop.util.DebugUtil;
import com.google.gson.JsonElement;

import java.text.MessageFormat;
import java.util.Locale;

/**
 * The {@link RDCListener} for AppNav's RDC.
 */
public class NavMenuRDCListener implements RDCListener {
    /**
     * Tag for the debug log lines written by logError.
     */
    private static final String TAG = NavMenuRDCListener.class.getSimpleName();

    @Override
    public void onFailToParseRemoteItemMissingData(RemoteDataController rdc,
            JsonElement item, JsonElement remoteData, String errorMessage) {
        // Only a ref marker is recorded for items missing data; the error message is neither
        // logged nor shown.
        AppChromeMetricsLogger.getInstance().logRefMarker("anm_item_missing_d");
    }

    @Override
    public void onFailToParseRemoteItemMissingDefaultAttributes(RemoteDataController rdc,
            RawItem item, String errorMessage) {
        // Same as the missing-data case: a marker only, with no logging of errorMessage.
        AppChromeMetricsLogger.getInstance().logRefMarker("anm_item_missing_da");
    }

    @Override
    public void onLoadFromBundledData(RemoteDataController rdc, Marketplace marketplace,
            Locale locale) {
        // A successful load from bundled data records two markers, one under each marker prefix;
        // the remote cache and fetch callbacks follow the same pattern.
        AppChromeMetricsLogger.getInstance().logRefMarker("anm_bundled_s");
        AppChromeMetricsLogger.getInstance().logRefMarker("nav_lt_bps");
    }

    @Override
    public void onFailToParseBundledData(RemoteDataController rdc, Marketplace marketplace,
            Locale locale, Exception error) {
        AppChromeMetricsLogger.getInstance().logRefMarker("anm_bundled_p_f");
        AppChromeMetricsLogger.getInstance().logRefMarker("nav_err_lt_bpe");
        // Parse failures of bundled data and of the remote cache pass true, so a debug build also
        // shows the message in a toast.
        logError(error, true);
    }

    @Override
    public void onFailToFindBundledData(RemoteDataController rdc, Marketplace marketplace,
            Locale locale, Exception error) {
        // Failing to find file is considered an error but not going to log anything.
    }

    @Override
    public void onLoadFromRemoteCache(RemoteDataController rdc, Marketplace marketplace, Locale locale) {
        AppChromeMetricsLogger.getInstance().logRefMarker("anm_remote_s");
        AppChromeMetricsLogger.getInstance().logRefMarker("nav_lt_cps");
    }

    @Override
    public void onFailToParseRemoteCache(RemoteDataController rdc, Marketplace marketplace,
            Locale locale, Exception error) {
        AppChromeMetricsLogger.getInstance().logRefMarker("anm_remote_p_f");
        AppChromeMetricsLogger.getInstance().logRefMarker("nav_err_lt_cpe");
        logError(error, true);
    }

    @Override
    public void onFetch(RemoteDataController rdc, Marketplace marketplace, Locale locale) {
        AppChromeMetricsLogger.getInstance().logRefMarker("anm_fetch_s");
        AppChromeMetricsLogger.getInstance().logRefMarker("nav_err_lt_rs");
    }

    @Override
    public void onTryToFetchWithInvalidUrl(RemoteDataController rdc, String url,
            Marketplace marketplace, Locale locale) {
        AppChromeMetricsLogger.getInstance().logRefMarker("nav_err_lt_rf");
        AppChromeMetricsLogger.getInstance().logRefMarker("anm_fetch_inurl");
        // No exception is supplied for an invalid URL, so one is built that carries the URL in its
        // message; it is logged only and not toasted.
        String javaDocString = MessageFormat.format("NavMenu attempting to fetch from invalid " +
                "url - {0}", url);
        Exception error = new Exception(javaDocString);
        logError(error, false);
    }

    @Override
    public void onFetchForUpdateNotModified(RemoteDataController rdc, Marketplace marketplace,
            Locale locale) {
        AppChromeMetricsLogger.getInstance().logRefMarker("anm_fetch_notmod");
        AppChromeMetricsLogger.getInstance().logRefMarker("nav_err_lt_nnm");
    }

    @Override
    public void onFailToFetchWithParsingError(RemoteDataController rdc, Marketplace marketplace,
            Locale locale, Exception error) {
        AppChromeMetricsLogger.getInstance().logRefMarker("nav_err_lt_rpf");
        AppChromeMetricsLogger.getInstance().logRefMarker("anm_fetch_p_f");
        // Parsing failures pass false, so the message reaches the debug log only.
        logError(error, false);
    }

    @Override
    public void onFailToFetchWithNoMenuError(RemoteDataController rdc, Marketplace marketplace,
            Locale locale) {
        AppChromeMetricsLogger.getInstance().logRefMarker("anm_fetch_nomenu");
        // MessageFormat renders the marketplace through its own string form and the locale through
        // toString, for example en_US.
        String javaDocString = MessageFormat.format("No menu found for marketplace {0}, "
                + "locale {1}", marketplace, locale.toString());
        Exception error = new Exception(javaDocString);
        logError(error, false);
    }

    @Override
    public void onFailToFetchWithEmptyResponseError(RemoteDataController rdc,
            Marketplace marketplace, Locale locale, int httpStatusCode) {
        // The marker name carries the HTTP status and locale: for status 204 and Locale.US the
        // marker is anm_fetch_er_f_204_en_US.
        String errorCodePart = "_" + httpStatusCode + "_" + locale.toString();
        AppChromeMetricsLogger.getInstance().logRefMarker("anm_fetch_er_f" + errorCodePart);
        String javaDocString = MessageFormat.format("No response found for marketplace {0}, "
                + "locale {1}", marketplace, locale.toString());
        Exception error = new Exception(javaDocString);
        // Unlike the other fetch failures, an empty response is exposed as a toast in debug
        // builds.
        logError(error, true);
    }

    @Override
    public void onFailToFetchWithVolleyResponseNull(RemoteDataController rdc,
            Marketplace marketplace, Locale locale) {
        AppChromeMetricsLogger.getInstance().logRefMarker("anm_fetch_er_vn");
        String javaDocString = MessageFormat.format("Volley Response null for marketplace {0}, "
                + "locale {1}", marketplace, locale.toString());
        Exception error = new Exception(javaDocString);
        logError(error, true);
    }

    @Override
    public void onFailToFetchWithNetworkError(RemoteDataController rdc, Marketplace marketplace,
            Locale locale, Exception error, int httpCode) {
        String errorCodePart = "_" + httpCode + "_" + locale.toString();
        // Uses the same suffix scheme as the empty-response case: code 503 with en_GB logs
        // anm_fetch_n_f_503_en_GB, and the message goes to the debug log only.
        AppChromeMetricsLogger.getInstance().logRefMarker("anm_fetch_n_f" + errorCodePart);
        logError(error, false);
    }

    @Override
    public void onAppVersionExpiredFetchIntercepted(RemoteDataController rdc,
            Marketplace marketplace, Locale locale) {
        // An intercepted fetch records a marker only; no error is logged.
        AppChromeMetricsLogger.getInstance().logRefMarker("anm_item_f_itcept");
    }

    /**
     * Log the error info.
     * @param error The exception for information.
     * @param exposeMessage Whether to expose the exception to the user. The toast will only be shown
                            when debug is enabled.
     */
    private void logError(final Exception error, final boolean exposeMessage) {
        // Every call writes the message to the debug log, whatever exposeMessage is.
        DebugUtil.Log.d(TAG, error.getLocalizedMessage());
        // Expose messages via toast when in debug mode
        if (DebugSettings.DEBUG_ENABLED && exposeMessage) {
            // Ensures that we show toast on UI thread
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // The application context is fetched only when the Runnable runs on the main
                    // thread, so the listener itself holds no Context; the final error is captured
                    // for the toast text.
                    Context appContext = (Context) Platform.Factory.getInstance().getApplicationContext();
                    Toast.makeText(appContext, error.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                }
            });
        }
    }
}
