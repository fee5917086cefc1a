package com.amazon.windowshop.mash.api;

import android.content.Context;
import android.util.Log;

import com.amazon.mobile.mash.MASHWebView;
import com.amazon.mobile.mash.MASHWebViewClient;
import com.amazon.mobile.mash.api.MASHCordovaPlugin;
import com.amazon.windowshop.web.WSNavManager;

import org.apache.cordova.CallbackContext;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * PhoneGap plugin for the "Window Shop" mobile site
 * Regarding navigation messages between app and javascript
 *
 */
public class MASHNavigationPlugin extends MASHCordovaPlugin {

    /**
     * Executes the request. Called by Cordova for JavaScript calls
     * @param action selector for the message to handle
     * @param jsonArgs arguments as defined in the Cordova API
     * @param callback context used to return results to the JS context
     * @return true if the action was handled, otherwise false
     * @throws JSONException if arguments are invalid
     */
    @Override
    public final boolean execute(final String action, final JSONObject jsonArgs, final CallbackContext callback)
            throws JSONException {
        boolean result = false;
        // Order matters here: app navigation is tried first, then interception by the web view
        // client, and only then loading in this web view.
        if ("Navigate".equals(action)) {
            result = true;
            String targetUrl = jsonArgs.optString("url");
            if (isDefined(targetUrl)) {
                // Try to navigate the app first
                boolean handled = WSNavManager.getInstance().navigate(targetUrl, cordova.getActivity());
                if (!handled && webView instanceof MASHWebView) {
                    MASHWebViewClient mContext = ((MASHWebView) webView).getWebViewClient();
                    if (mContext != null) {
                        // Assumes the Cordova interface object is also a Context.
                        handled = mContext.interceptUrl((Context) cordova, targetUrl);
                        if (handled) {
                            // When the client intercepts the URL, this returns before
                            // callback.success, so JavaScript gets no callback.
                            return result;
                        }
                    }
                }
                // If the app doesn't receive the request, assume the user wants to navigate to it in the mobile web app
                if (!handled) {
                    this.webView.loadUrl(targetUrl);
                }
                callback.success();
            } else {
                // An empty URL is logged and gets no callback, but the action is still reported as
                // handled.
                Log.e(TAG, "Tablet doesn't support this navigation case: " +
                        "url is empty. url is needed for Tablet.");
            }

        } else if ("GoBack".equals(action)) {
            // GoBack goes through the activity's normal back handling.
            cordova.getActivity().onBackPressed();
            callback.success();
            result = true;
            }
        return result;
    }
}
