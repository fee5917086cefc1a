package com.amazon.windowshop.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.amazon.mShop.net.CookieBridge;
import com.amazon.mShop.android.net.LRUCache;
import com.amazon.mShop.android.net.UrlLogger;
import com.amazon.mShop.android.util.AppUtils;
import com.amazon.mShop.util.ConfigUtils;
import com.amazon.mShop.android.weblab.FeatureController;
import com.amazon.mShop.platform.AndroidDataStore;
import com.amazon.mShop.platform.AndroidPlatform;
import com.amazon.mShop.platform.AppLocale;
import com.amazon.mShop.platform.WindowshopLocale;
import com.amazon.windowshop.R;
import com.amazon.windowshop.account.AccountCookieSyncManager;
import com.amazon.windowshop.implementationprovider.ImplementationFactory;
import com.amazon.windowshop.storepicker.ContentModel;

/**
 * AppUtils subclass for Windowshop.
 */
public final class WSAppUtils extends AppUtils {

    /** Debug builds may point the app at other service URLs (set in the debug settings). */
    private static final boolean mIsDebuggable = com.amazon.windowshop.BuildConfig.DEBUG;

    /**
     * Get the user agent model. Kindle Fire devices are identified through {@link Device};
     * other devices use the android build model.
     * @return the user agent model
     */
    public static String getUserAgentModelName() {
        // The first matching Kindle check wins. A device that matches none reports Build.MODEL
        // unchanged.
        if (Device.isThor()) {
            return "kfth";
        } else if (Device.isApollo()) {
            return "kfap";
        } else if (Device.isSoho()) {
            return "kfso";
        } else if (Device.isAriel()) {
            return "kfar";
        } else if (Device.isAston()) {
            return "kfas";
        } else if (Device.isSaturn()){
            return "kfst";
        }

        return Build.MODEL;
    }

    public static String getLegalUrl(Context context) {
        // Kindle devices get the Kindle legal page, and all others get the Android market one.
        return Device.isKindle() ? context.getString(R.string.kindle_legal_info_url) : context
                .getString(R.string.android_market_legal_info_url);
    }

    /** Whether the device is a 6th-generation Kindle Fire. */
    public static boolean isGen6Kindle() {
        return Device.isGen6Kindle();
    }

    /** Whether the device is the 6th-generation Kindle Fire ("Bilbo"), whose checkout has its own experiment. */
    public static boolean isBilbo() {
        return Device.isGen6Kindle();
    }

    /**
     * UrlLogger.sPrefix is the app-configured prefix followed by the device prefix. For example,
     * "ab" and "cd" give "abcd".
     */
    public static void setUpRefTag() {
        final StringBuilder sb = new StringBuilder();
        final String refTagPrefix = Device.getDeviceRefPrefix();
        sb.append(ConfigUtils.getStringForApp(AndroidPlatform.getInstance().getApplicationContext(),
                R.string.config_refTagPrefix));
        sb.append(refTagPrefix);
        UrlLogger.sPrefix = sb.toString();
    }

    /**
     * Gets URL for Mobile service, determined by whether the mobile service is secure and current
     * locale.
     *
     * @param context The app context (App or application)
     * @return URL for the Mobile service specified by locale
     */
    public static String getMobileServiceUrl(final Context context) {
        final AppLocale appLocale = WindowshopLocale.getCurrent();
        return getMobileServiceUrlForLocale(context, appLocale);
    }

    /**
     * Gets URL for Mobile service, determined by whether the mobile service is secure and the
     * locale of the request.
     *
     * @param context The app context (App or application)
     * @param appLocale The locale to query the service with
     * @return URL for the Mobile service specified by locale
     */
    public static String getMobileServiceUrlForLocale(final Context context,
            final AppLocale appLocale) {
        // Release builds are always secure. A debuggable build is secure only while Disable_SSL is
        // on path C.
        final boolean isSecure =
                !(mIsDebuggable
                        && FeatureController.Experiment.Disable_SSL.getPath() != FeatureController.Path.C);

        // Debuggable builds may override the URL through the data store. Only its scheme is then
        // adjusted to match isSecure.
        if (mIsDebuggable) {
            final String currentUrl =
                    AndroidPlatform.getInstance().getDataStore().getString("currentMobileServiceUrl");

            if (!TextUtils.isEmpty(currentUrl)) {
                if (isSecure) {
                    // replaceFirst changes only the first match. A stored URL without that scheme
                    // is returned unchanged.
                    return currentUrl.replaceFirst("http://", "https://");
                }

                return currentUrl.replaceFirst("https://", "http://");
            }
        }

        // Picks the secure or plain config entry, then resolves it for the requested locale rather
        // than the current one.
        final int resId =
                isSecure ? R.string.config_mobile_serviceSecureURL : R.string.config_mobile_serviceURL;
        final String url = ConfigUtils.getStringForSpecificLocale(context, resId, appLocale);

        return url;
    }

    /**
     * @param context The app context (App or application)
     * @return URL for the SRDS service based on locale
     */
    public static String getSrdsServiceUrl(final Context context) {
        // Release builds ignore any stored override.
        if (!mIsDebuggable) {
            return ConfigUtils.getStringForSpecificLocale(context, R.string.config_srds_serviceURL, WindowshopLocale
                    .getCurrent());
        } else {
            final String currentUrl =
                AndroidPlatform.getInstance().getDataStore().getString("currentSrdsServiceUrl");

            // A null or empty override falls back to the locale config.
            if (!TextUtils.isEmpty(currentUrl)) {
                return currentUrl;
            } else {
                return ConfigUtils.getStringForSpecificLocale(context, R.string.config_srds_serviceURL, WindowshopLocale
                        .getCurrent());
            }
        }
    }

    /**
     * @param context The app context (App or application)
     * @return URL for the Link Tree service based on locale.
     */
    public static String getLinkTreeServiceUrl(final Context context) {
        // Same rule as the SRDS URL: only debuggable builds read the stored override.
        if (!mIsDebuggable) {
            return ConfigUtils.getStringForSpecificLocale(context,
                    R.string.config_link_tree_serviceURL, WindowshopLocale.getCurrent());
        } else {
            String currentUrl =
                    AndroidPlatform.getInstance().getDataStore().getString("currentLinkTreeServiceUrl");

            if (!TextUtils.isEmpty(currentUrl)) {
                return currentUrl;
            } else {
                return ConfigUtils.getStringForSpecificLocale(context,
                        R.string.config_link_tree_serviceURL, WindowshopLocale.getCurrent());
            }
        }
    }

    /**
     * Clear all the globals when logging out
     * @param context the activity context
     */
    public static void clearCookiesAndGlobals(final Context context) {
        // A full logout, in which user cookies are cleared and the app status is reset.
        clearCookiesAndGlobals(context, false);
    }

    /**
     * With localeChange true, user cookies and the app status are kept. All other clearing below
     * happens in both cases.
     */
    public static void clearCookiesAndGlobals(final Context context, final boolean localeChange) {
        final Context applicationContext = context.getApplicationContext();

        if (!localeChange) {
            // cookies are kept when only the locale changes
            CookieBridge.clearUserCookies(applicationContext);
        }

        // session data of the current locale is always cleared
        final AndroidDataStore dataStore = AndroidDataStore.getInstance(applicationContext);
        // Keyed by the locale current at the time of the call, so only that locale's session data
        // is removed.
        final String locale = WindowshopLocale.getCurrent().toString();
        dataStore.removeSessionData(locale);

        if (!localeChange) {
            // reset the app status on the main thread
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    // Posted, so resetStatus runs after this method returns, even when called on
                    // the main thread.
                    resetStatus();
                }
            });
        }
        LRUCache.clearCache();

        // clear the platform-specific data
        ImplementationFactory.getFactory(context)
                .getInstance(PlatformSpecificDataManager.class).clearData();

        // on Kindle, clear the content model cache on the main thread
        if (Device.isKindle()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    // Also posted, so this cache clear may complete after the account reset below.
                    ContentModel.getInstance(context).clearCache();
                }
            });
        }

        AccountCookieSyncManager.clearPreviouslySeenAmazonAccount();
    }

    /**
     * Checks if the current thread is the UI thread.
     *
     * @return true if currently on the UI thread, and false otherwise
     */
    public static boolean isUIThread() {
        // myLooper is null on a thread without a looper, which compares as false.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Check if an intent trying to launch this app requests that its URLs be opened in a popup
     * window.
     *
     * @param intent the intent trying to launch this app
     * @return true if the intent requests that its URLs be opened in a popup window
     */
    public static boolean checkIntentForPopup(final Intent intent) {
        // A missing extra means no display mode. The comparison is exact and case-sensitive.
        final String displayMode = intent.getStringExtra("com.amazon.windowshop.displayMode");
        return displayMode != null && displayMode.equals("popup");
    }

    /**
     * Check if an intent trying to launch this app requests that its URLs be opened in a full
     * screen window, but have a back button that launches back into the previous app.
     *
     * @param intent the intent trying to launch this app
     * @return true if the intent requests that its URLs be opened in a full screen window
     */
    public static boolean checkIntentForFullScreenWithReturn(final Intent intent) {
        final String displayMode = intent.getStringExtra("com.amazon.windowshop.displayMode");
        return displayMode != null && displayMode.equals("fullscreenWithReturn");
    }

    /**
     * If the given oldIntent is requesting the popup display mode, copy display-mode parameters
     * from that Intent to the newIntent and set that intent to the popup mode.
     *
     * @param oldIntent an Intent that may request the popup display mode
     * @param newIntent the Intent to modify
     */
    public static void modifyIntentForPopup(final Intent oldIntent, final Intent newIntent) {
        // newIntent is left untouched unless oldIntent asks for popup.
        if (WSAppUtils.checkIntentForPopup(oldIntent)) {
            if (oldIntent.hasExtra("continue_shopping_override")) {
                newIntent.putExtra("continue_shopping_override",
                        oldIntent.getStringExtra("continue_shopping_override"));
            }
            if (oldIntent.hasExtra("viewId")) {
                // viewId is carried over only in popup mode, not for full screen with return.
                newIntent.putExtra("viewId", oldIntent
                        .getStringExtra("viewId"));
            }
            newIntent.putExtra("com.amazon.windowshop.displayMode", "popup");
            String ref = null;

            // The old intent's ref takes priority. Otherwise the global ref tag prefix is used.
            if (oldIntent.hasExtra("ref")) {
                ref = oldIntent.getStringExtra("ref");
            } else {
                ref = UrlLogger.getRefTagPrefix();
            }

            // "_sa_" is appended at most once. For example, "abc" becomes "abc_sa_", while
            // "x_sa_y" stays as is.
            if (!ref.contains("_sa_")) {
                ref += "_sa_";
            }

            newIntent.putExtra("ref", ref);
        }
    }

    /**
     * If the given oldIntent is requesting the fullscreen-with-return display mode, copy
     * display-mode parameters from that Intent to the newIntent and set that intent to the
     * fullscreen-with-return mode.
     *
     * @param oldIntent an Intent that may request the fullscreen-with-return display mode
     * @param newIntent the Intent to modify
     */
    public static void modifyIntentForFullScreenWithReturn(final Intent oldIntent, final Intent newIntent) {

        // Same as the popup case, except viewId is not copied.
        if (WSAppUtils.checkIntentForFullScreenWithReturn(oldIntent)) {
            if (oldIntent.hasExtra("continue_shopping_override")) {
                newIntent.putExtra("continue_shopping_override",
                        oldIntent.getStringExtra("continue_shopping_override"));
            }

            newIntent.putExtra("com.amazon.windowshop.displayMode",
                    "fullscreenWithReturn");
            String ref = null;

            if (oldIntent.hasExtra("ref")) {
                ref = oldIntent.getStringExtra("ref");
            } else {
                ref = UrlLogger.getRefTagPrefix();
            }

            // The same once-only "_sa_" suffix as in popup mode.
            if (!ref.contains("_sa_")) {
                ref += "_sa_";
            }

            newIntent.putExtra("ref", ref);
        }
    }


    /**
     * Produces the mobile service URL for the current locale with its path removed.
     *
     * @param context The context, used to load configs
     * @return The base URL
     */
    public static String getBaseUrl(final Context context) {
        final Uri.Builder builder =
                Uri.parse(getMobileServiceUrlForLocale(context, WindowshopLocale.getCurrent())).buildUpon();

        builder.path(null);

        return builder.build().toString();
    }

}
