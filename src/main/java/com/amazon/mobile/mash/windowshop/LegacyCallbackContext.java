/*
 * Adapts Cordova's callback object so that plugin results reach page JavaScript as
 * amazon.mash.success or amazon.mash.fail calls loaded through javascript: URLs. Each success and
 * error overload hands its argument to one of three private helpers. Each helper posts a Runnable
 * to the main looper, which wraps the value in a one-element JSON array and formats the call with
 * the quoted callback id.
 */
package com.amazon.mobile.mash.windowshop;

import android.os.Handler;
import android.os.Looper;

import com.amazon.mobile.mash.MASHWebView;

import java.util.Locale;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This class translates to the amazon.mash.success / amazon.mash.fail bridge by overriding
 * {@link CallbackContext#success} and {@link CallbackContext#error} to call
 * {@link android.webkit.WebView#loadUrl(String)} instead of
 * {@link #sendPluginResult(PluginResult)}.
 *
 * It looks like a regular {@link CallbackContext} but calls loadUrl under the hood.
 */
public final class LegacyCallbackContext extends CallbackContext {

    /**
     * The view whose loadUrl runs the JavaScript; the superclass takes its Cordova view from this
     * same object in the constructor.
     */
    final MASHWebView mWebView;

    /**
     * Bound to the main looper so loadUrl runs on the UI thread even when a plugin reports from a
     * background thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public LegacyCallbackContext(final String callbackId,
            final MASHWebView webView) {
        super(callbackId, webView.getCordovaWebView());
        this.mWebView = webView;
    }

    private void successCallbackToOldJsBridge(final Object params) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Example: with callback id 7, success("hi") loads
                // javascript:amazon.mash.success("7", ["hi"]); JSONObject.quote adds the quotes
                // and escapes the id.
                final JSONArray jsonArray = new JSONArray();
                jsonArray.put(params);
                mWebView.loadUrl(String.format(Locale.US, "javascript:amazon.mash.success(%s, %s);",
                        JSONObject.quote(getCallbackId()), jsonArray.toString()));
            }
        });
    }

    private void successCallbackToOldJsBridge() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // An empty array gives the JavaScript callback no payload, as in
                // amazon.mash.success("7", []).
                mWebView.loadUrl(String.format(Locale.US, "javascript:amazon.mash.success(%s, %s);",
                        JSONObject.quote(getCallbackId()), new JSONArray().toString()));
            }
        });
    }

    private void failCallbackToOldJsBridge(final Object params) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Same wrapping as the success path but calling amazon.mash.fail, so error(3) with
                // id 7 loads amazon.mash.fail("7", [3]).
                final JSONArray jsonArray = new JSONArray();
                jsonArray.put(params);
                mWebView.loadUrl(String.format(Locale.US, "javascript:amazon.mash.fail(%s, %s);",
                        JSONObject.quote(getCallbackId()), jsonArray.toString()));
            }
        });
    }

    @Override
    public void success(final JSONObject message) {
        successCallbackToOldJsBridge(message);
    }

    @Override
    public void success(final String message) {
        successCallbackToOldJsBridge(message);
    }

    @Override
    public void success(final JSONArray message) {
        // The array is nested rather than spread, so success of [1,2] sends [[1,2]] as the second
        // argument.
        successCallbackToOldJsBridge(message);
    }

    @Override
    public void success(final int message) {
        // The int is autoboxed to Integer and reaches JavaScript as a bare number inside the
        // array.
        successCallbackToOldJsBridge(message);
    }

    @Override
    public void success() {
        successCallbackToOldJsBridge();
    }

    @Override
    public void error(final JSONObject message) {
        failCallbackToOldJsBridge(message);
    }

    @Override
    public void error(final String message) {
        failCallbackToOldJsBridge(message);
    }

    @Override
    public void error(final int message) {
        failCallbackToOldJsBridge(message);
    }

    @Override
    public void sendPluginResult(final PluginResult pluginResult) {
        // Only OK results are forwarded, as a success without payload; other results are dropped.
        if (PluginResult.Status.OK.ordinal() == pluginResult.getStatus()) {
            successCallbackToOldJsBridge();
        }
    }
}
