package com.amazon.mShop.weblab;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.amazon.internationalization.service.localizationconfiguration.Marketplace;
import com.amazon.mShop.android.lib.R;
import com.amazon.mShop.debug.DebugSettings;
import com.amazon.mShop.net.CookieBridge;
import com.amazon.mShop.platform.Platform;
import com.amazon.mShop.sso.SSOUtil;
import com.amazon.mShop.util.AppUtils;
import com.amazon.mShop.util.BuildUtils;
import com.amazon.mShop.util.ResourcesUtils;
import com.amazon.mShop.util.Util;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.service.localization.Localization;
import com.google.common.base.Joiner;
import com.google.common.collect.Sets;

import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * Class for applying Weblab overrides.
 */
public class WeblabDebugUtil extends WeblabUtil {
    private static final String TAG = WeblabDebugUtil.class.getSimpleName();
    private static final boolean DEBUG = DebugSettings.DEBUG_ENABLED;

    /*
     * The combination of weblab & their treatment is in the following format,
     * CAPTIAL_LETTER_COMBINATION (_ CAPTIAL_LETTER_COMBINATION | NUMBER)+
     */
    private static final String WEBLAB_NAME_REGEX = "([A-Z0-9]+_)+[0-9]+";
    /**
     * A treatment is C, or T with optional digits: "C", "T" and "T2" match, while a lower-case "c"
     * does not.
     */
    private static final String WEBLAB_TREATMENT_REGEX = "(C|T[0-9]*)";
    /**
     * One entry is name:treatment. The name needs at least one upper-case or digit group ending in
     * "_", then digits. So "AA_123:C" matches, while "AA:C" and "aa_123:C" do not.
     */
    private static final String WEBLAB = WEBLAB_NAME_REGEX + ":" + WEBLAB_TREATMENT_REGEX;

    // These expressions are used to verify whether the cookie string we got is correctly formatted or not.
    private static final Pattern WEBLAB_COOKIE_BASE_PATTERN = Pattern.compile(
            String.format("^%s(&%s)*$", WEBLAB, WEBLAB));

    /**
     * Used to join the list of experiments into the form used by the experiment cookie
     * @param experiments weblab names mapped to their treatments
     * @return the String representing the weblab cookie with delimeter &
     */
    static String joinExperiments(Map<String, String> experiments) {
        // An empty map gives "", which setWeblabCookieOverride accepts as a request to clear the
        // overrides.
        if (experiments.isEmpty()) {
            return "";
        }
        StringBuilder weblabCookie = new StringBuilder();
        // Entries come out in the map's iteration order, for example AA_123:C&AB_456:T2. A null
        // key or value makes the joiner throw NullPointerException.
        Joiner.on("&").withKeyValueSeparator(":").appendTo(weblabCookie, experiments);
        return weblabCookie.toString();
    }

    /**
     * Write the given cookie into the shared-cookie-jar, clear the session cookies and request a
     * new weblab assignment. The parameter <code>cookie</code> will be tested first, and this method
     * will reject (and return false) any non-empty cookie which does not match the pattern above.
     *
     * @param context the context used to set the cookies
     * @param cookie the experiment cookie value
     *            E.g. AA_123:C&AB_456:T2
     * @return true if the given cookie is in the expected format or empty and has been set.
     */
    static boolean setWeblabCookieOverride(final Context context, final String cookie) {
        // A null cookie throws NullPointerException here, before the emptiness check runs.
        boolean valid = WEBLAB_COOKIE_BASE_PATTERN.matcher(cookie).find();
        boolean clear = Util.isEmpty(cookie);
        if (valid || clear) {
            // The cookie value is wrapped in double quotes.
            CookieBridge.setCookie(context, false, "experiment", "\"" + cookie + "\"");
            // The session cookies are blanked before the reassignment request, so the next page
            // load does not carry the previous session.
            CookieBridge.setCookie(context, false, "session-id", "");
            CookieBridge.setCookie(context, false, "ubid-main", "");
            // Runs after the cookie writes, so the page load it starts happens with the new
            // values.
            requestNewWeblabAssignment(context);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Loads a page in a new WebView and, once it has finished, re-initializes the weblab
     * controller. Restarts the app if the given context is an Activity.
     */
    private static void requestNewWeblabAssignment(final Context context) {
        WebViewClient webViewClient = new WebViewClient() {
            @Override
            public void onPageFinished(final WebView view, final String url) {
                // Runs once the page has loaded. The provider reads the session id, account and
                // URL at call time rather than capturing them, so it sees the cookies as they
                // stand after the load.
                RedstoneWeblabController.getInstance().initOrReset(new WeblabDataProvider() {
                    @Override
                    public Context getApplicationContext() {
                        return context;
                    }

                    @Override
                    public String getAppVersion() {
                        return BuildUtils.getVersionName(context);
                    }

                    @Override
                    public String getSessionId() {
                        return CookieBridge.getCurrentSessionId();
                    }

                    @Override
                    public String getDirectedId() {
                        return SSOUtil.getCurrentAccount(context);
                    }

                    @Override
                    public String getMShopUrl() {
                        return CookieBridge.getMShopURL(context);
                    }
                });
                // Only an Activity context restarts the app. With any other context the controller
                // is reset but the app keeps running.
                if (context instanceof Activity) {
                    AppUtils.restartApp();
                }
            }
        };
        // Android requires a WebView to be created and used on the main thread, so this method and
        // its callers must run there.
        WebView webView = new WebView(context);
        webView.setWebViewClient(webViewClient);
        // The page content is not used. Only the onPageFinished callback matters.
        webView.loadUrl(ResourcesUtils.getMarketplaceSpecificString("com.amazon.mShop.android.lib:string/wishlist_web_page_url"));
    }
    /**
     * Writes the contents of the experiment cookie of each supported marketplace into the shared
     * DataStore. Only runs in debug builds.
     */
    public static void saveLocalOverridesToDatastore() {
        if (!DEBUG) return;

        final Context applicationContext = (Context) Platform.Factory.getInstance().getApplicationContext();
        // In the blender app only Amazon.in is saved. Restore walks all supported marketplaces and
        // skips any that have nothing stored.
        for (Marketplace marketplace : getSupportedMarketplaces(applicationContext)) {
            final Map<String, String> values = CookieBridge.getCookieForMarketplace("experiment", applicationContext, marketplace.getObfuscatedId());

            // Nothing is written for a marketplace without an experiment cookie, so any value
            // already stored for it is kept.
            if (values != null && !values.isEmpty()) {
                Platform.Factory.getInstance().getDataStore().putString("cookieJar.mShop.experiment", values.get("experiment"), marketplace);

                Log.d(TAG, String.format("[%s] Saved weblab local overrides to datastore : %s",
                                marketplace.getPrimaryLocale(), values.get("experiment")));
            }
        }
    }

    /**
     * Retrieves the contents of the shared DataStore, restores them to the experiment cookie of each
     * marketplace and deletes them from the DataStore. Only runs in debug builds.
     */
    public static void restoreLocalOverridesFromDatastore() {
        if (!DEBUG) return;

        final Context applicationContext = (Context) Platform.Factory.getInstance().getApplicationContext();
        for (Marketplace marketplace : ShopKitServiceHolder.INSTANCE.getLocalization().getSupportedMarketplaces()) {
            final String override = Platform.Factory.getInstance().getDataStore().getString("cookieJar.mShop.experiment", marketplace);

            if (override != null && !override.isEmpty()) {
                CookieBridge.setCookieForMarketplace(applicationContext, false, "experiment", override, marketplace.getObfuscatedId());
                Log.d(TAG, String.format("[%s] Fetched weblab local overrides from datastore : %s",
                                marketplace.getPrimaryLocale(), override));

                // Deleting right after restoring makes each saved set apply only once.
                deleteLocalOverridesFromDatastore(marketplace);
            }
        }
    }

    private static Set<Marketplace> getSupportedMarketplaces(Context context) {
        final boolean isBlenderApp = context.getResources().getBoolean(R.bool.config_is_blenderspride);
        return (isBlenderApp)
            ? Sets.newHashSet(ShopKitServiceHolder.INSTANCE.getLocalization().getMarketplaceForName("Amazon.in"))
            : ShopKitServiceHolder.INSTANCE.getLocalization().getSupportedMarketplaces();
    }

    private static void deleteLocalOverridesFromDatastore(Marketplace marketplace) {
        Platform.Factory.getInstance().getDataStore().remove("cookieJar.mShop.experiment", marketplace);
        Log.d(TAG, String.format("[%s] Deleted weblab local overrides from datastore", marketplace.getMarketplaceName()));
    }

    /**
     * Parses the given experiment cookie and applies it as weblab overrides.
     */
    public static boolean setWeblabOverride(Context context, String cookie) {
        return setWeblabOverride(context, parseWeblabCookie(cookie));
    }

    /**
     * Locks the given registered weblabs to their treatments and writes all locked weblabs into
     * the experiment cookie.
     */
    public static boolean setWeblabOverride(Context context, Map<String, String> experiments) {
        final RedstoneWeblabController controller = RedstoneWeblabController.getInstance();
        // Only registered weblabs get locked. Other names in experiments are not locked but are
        // still written to the cookie.
        final Set<String> registeredWeblabs = controller.getRegisteredWeblabs();

        //for each weblab in map, lock it in RedstoneWeblabController
        for (String weblabName : experiments.keySet()) {
            if (registeredWeblabs.contains(weblabName)) {
                controller.lock(weblabName, experiments.get(weblabName));
            }
        }

        //add every locked weblab so that previously set overrides are kept in the cookie
        for (String weblabName : registeredWeblabs) {
            // This puts into experiments, so the caller's map must be mutable. A locked weblab's
            // current treatment replaces whatever the caller passed for it.
            if (controller.isWeblabLocked(weblabName)) {
                String treatment = controller.getWeblab(weblabName, null).getTreatmentAssignment();
                experiments.put(weblabName, treatment);
            }
        }

        //the string of experiment:treatment key:value values that will be appended onto the
        //experiment cookie
        String experimentWeblabParam = joinExperiments(experiments);

        // The locks above are applied before this format check, so they remain in the controller
        // even when this returns false.
        return setWeblabCookieOverride(context, experimentWeblabParam);
    }

    /**
     * enum to load Shop Kit Localization service
     */
    public enum ShopKitServiceHolder {
        /**
         * Single-element enum, so the JVM creates INSTANCE once.
         */
        INSTANCE;

        /**
         * Localization provider.
         */
        Localization getLocalization() {
            // Looked up on every call; nothing is cached here.
            return ShopKitProvider.getService(Localization.class);
        }
    }
}
