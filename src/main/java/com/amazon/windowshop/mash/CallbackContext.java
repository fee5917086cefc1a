/*
 * Keeps one callback id and web view. Each success or fail overload wraps its argument in a JSON
 * array, and send hands the script to the main thread, so the overloads may be called from any
 * thread.
 */
package com.amazon.windowshop.mash;

import android.os.Handler;
import android.os.Looper;

import com.amazon.android.webkit.AmazonWebView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Locale;

/**
 * Answers one call of the page's MASH bridge: success or failure goes back to the page's callback of that id,
 * through amazon.mash.success / amazon.mash.fail, with the result wrapped in an array.
 */
public class CallbackContext {

    private final String mCallbackId;
    private final AmazonWebView mWebView;
    /**
     * Bound to the main looper because the web view must be driven from the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public CallbackContext(String callbackId, AmazonWebView webView) {
        mCallbackId = callbackId;
        mWebView = webView;
    }

    public String getCallbackId() {
        return mCallbackId;
    }

    public void success() {
        send("success", new JSONArray());
    }

    public void success(int result) {
        send("success", new JSONArray().put(result));
    }

    public void success(JSONObject result) {
        send("success", new JSONArray().put(result));
    }

    public void fail(String message) {
        send("fail", new JSONArray().put(message));
    }

    public void fail(JSONObject error) {
        send("fail", new JSONArray().put(error));
    }

    private void send(final String function, final JSONArray params) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // quote turns the id into a JavaScript string literal, and Locale.US keeps the
                // format independent of the device's locale; for the id cb1, success(5) loads
                // javascript:amazon.mash.success("cb1", [5]);.
                mWebView.loadUrl(String.format(Locale.US, "javascript:amazon.mash.%s(%s, %s);", function,
                        JSONObject.quote(mCallbackId), params.toString()));
            }
        });
    }
}
