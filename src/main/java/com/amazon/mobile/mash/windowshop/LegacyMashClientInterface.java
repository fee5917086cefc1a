/*
 * Exposes one JavaScript-callable method that lets pages using the older MASH protocol reach
 * Cordova plugins. execute looks up the service name for the action in a fixed table and strips
 * the trailing "Action" to get the plugin action. It wraps the callback id in a
 * LegacyCallbackContext so replies return through amazon.mash.success or fail. Calls are refused
 * when the view is detached, when embedded-browser mode is on for any action except leaving it, or
 * when the service is not a MASHCordovaPlugin.
 */
package com.amazon.mobile.mash.windowshop;

import android.util.Log;
import android.webkit.JavascriptInterface;

import com.amazon.mobile.mash.MASHWebView;
import com.amazon.mobile.mash.api.MASHCordovaPlugin;

import java.util.HashMap;
import java.util.Map;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONException;

/**
 * JavaScript interface that routes legacy MASH actions to their Cordova plugins.
 */
@SuppressWarnings("unused")
public final class LegacyMashClientInterface {

    /**
     * Keys are the full names JavaScript sends and values are service names passed to getPlugin. A
     * name missing from the map yields null. The map is filled once in the static block and only
     * read afterwards.
     */
    private static final Map<String, String> SERVICE_MAP = new HashMap<String, String>();
    static {
        // Map specific actions to their corresponding plugin categories.
        SERVICE_MAP.put("ShowChooserAction", "MASHCore");
        SERVICE_MAP.put("ShowAlertAction", "MASHCore");
        SERVICE_MAP.put("OpenInExternalBrowserAction", "MASHCore");

        SERVICE_MAP.put("ShareAction", "MASHSocial");
        SERVICE_MAP.put("CartDidUpdateAction", "MASHCart");

        SERVICE_MAP.put("ShowOfferListingPageAction", "MASHMShopDetailPage");
        SERVICE_MAP.put("AddToWishListAction", "MASHMShopDetailPage");
        SERVICE_MAP.put("ShowImageGalleryAction", "MASHMShopDetailPage");
        SERVICE_MAP.put("BuyNowWithOneClickAction", "MASHMShopDetailPage");
        SERVICE_MAP.put("BuyNowAction", "MASHMShopDetailPage");

        SERVICE_MAP.put("NavigateAction", "MASHNavigation");
        SERVICE_MAP.put("GoBackAction", "MASHNavigation");

        SERVICE_MAP.put("ShowNotificationSettingsAction", "MASHMShopYourAccount");

        SERVICE_MAP.put("ShowProgressDialogAction", "MASHAppUi");
        SERVICE_MAP.put("HideProgressDialogAction", "MASHAppUi");

        SERVICE_MAP.put("ShowLoginDialogAction", "MASHMShopAuthentication");
        SERVICE_MAP.put("LaunchIntentURLAction", "MASHCore");

        SERVICE_MAP.put("ShowEmbeddedBrowserAction", "MASHEmbeddedBrowser");
        SERVICE_MAP.put("ExitEmbeddedBrowserAction", "MASHEmbeddedBrowser");
    }

    private final MASHWebView mWebView;

    /**
     * Constructor.
     */
    public LegacyMashClientInterface(final MASHWebView webView) {
        mWebView = webView;
    }

    /**
     * Executes a MASH API call.
     * @param method - A case-sensitive action name ending with the suffix "Action".
     * @param jsonData - JSON data.
     * @param callbackId - ID of the corresponding JavaScript callback that is to be called.
     *                   The JS client must ensure this exists before this method can be executed.
     */
    @JavascriptInterface
    public void execute(
            final String method,
            final String jsonData,
            final String callbackId) {

        // Returns after only a log entry, so no JavaScript callback fires in this case.
        if (!mWebView.isCurrentlyAttachedToWindow()) {
            Log.w("MashClientInterface", "cannot execute MASH API if webview is not attached " +
                    "to window!");
            return;
        }

        // method must be non-null, because lastIndexOf on the next line dereferences it.
        final String plugin = SERVICE_MAP.get(method);
        // For example, "ShareAction" gives index 5 and action "Share"; a name without the suffix
        // is used whole.
        final int suffixIndex = method.lastIndexOf("Action");
        final String action = suffixIndex < 0 ? method : method.substring(0, suffixIndex);
        final CallbackContext ctx = new LegacyCallbackContext(callbackId, mWebView);

        // The stripped action is compared ignoring case, so ExitEmbeddedBrowserAction is the only
        // mapped action that passes while this mode is on.
        if (mWebView.isInEmbeddedBrowserMode() &&
                !"ExitEmbeddedBrowser".equalsIgnoreCase(action)) {
            ctx.error("PERMISSION_DENIED for " + action);
            return;
        }

        final CordovaPlugin cordovaPlugin = mWebView.getCordovaWebView().getPluginManager().getPlugin(plugin);
        // instanceof is false for null, so both an unmapped method and a plugin of another type
        // take this branch and fail the callback.
        if (!(cordovaPlugin instanceof MASHCordovaPlugin)) {
            final String err = "(old bridge) No MASH plugin for " + plugin + " " + action;
            Log.e("MashClientInterface", err);
            ctx.error(err);
            return;
        }

        try {
            // Uses the overload that takes raw JSON text; the plugin reports its outcome through
            // ctx, which posts to the main thread.
            cordovaPlugin.execute(action, jsonData, ctx);
        } catch (final JSONException e) {
            final String err = "(old bridge) JSON error for " + method;
            Log.e("MashClientInterface", err);
            ctx.error(err);
        }
    }
}
