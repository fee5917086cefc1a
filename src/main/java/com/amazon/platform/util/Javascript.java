package com.amazon.platform.util;

import android.content.Context;
import android.util.Log;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Javascript is an extremely simple utility for evaluating javascript in a WebView against the
 * result of {@link WebView#evaluateJavascript(String, ValueCallback)}.
 */
public final class Javascript {
    private static final String TAG = Javascript.class.getSimpleName();
    /**
     * Shared default arguments that serialize as "{}", so the script always receives an object.
     * setArguments replaces this reference and never modifies it.
     */
    private static final JSONObject EMPTY = new JSONObject();
    /**
     * Default callback used when none is set. It logs errors and ignores results, so evaluate
     * works without setResultCallback.
     */
    private static final ResultCallback NONE = new ResultCallback() {
        @Override
        public void onError(Exception e) {
            Log.e(TAG, "Error evaluating javascript", e);
        }

        @Override
        public void onResult(JSONObject result) {

        }
    };

    /**
     * Caches asset script text by asset path. It is synchronized because loads can come from
     * different threads.
     */
    private static final Map<String, String> LRU_CACHE = Collections.synchronizedMap(
        new LinkedHashMap<String, String>() {
            // This runs after every put. Returning true once the size exceeds 20 drops the eldest
            // entry, so the 21st distinct path evicts one entry and the cache never holds more
            // than 20.
            @Override
            protected boolean removeEldestEntry(Map.Entry<String, String> eldest) {
                /*
                    limit cache to 20 items.
                */
                return size() > 20;
            }
        }
    );

    private Javascript() {
        // disabled
    }

    /**
     * Evaluates a javascript string resource in the provided web view.
     * <p/>
     * The script is wrapped as
     * <code>
     * ((function(args){
     *   ...
     * })(args)||{})
     * </code>
     * where args is the JSONObject passed with {@link Builder#setArguments(JSONObject)}.
     *
     * @param webView            the webview to evaluate the javascript against
     * @param jsnippetRes        the javascript string resource
     * @param onReceivedCallback the callback when javascript has been evaluated.
     * @throws IOException errors loading the javascript from the resource id
     * @deprecated Use {@link #withResource(int)}
     */
    @Deprecated
    public static void evaluate(WebView webView,
                                int jsnippetRes,
                                ResultCallback onReceivedCallback) throws IOException {
        withResource(jsnippetRes)
            .setResultCallback(onReceivedCallback)
            .evaluate(webView);
    }

    /**
     * Creates a new Snippet with configuration around the string resource.
     *
     * @param jsnippetRes the javascript string resource
     * @return the new Snippet configured for a string resource
     */
    public static Builder withResource(int jsnippetRes) {
        return new Javascript.Builder().setStringResource(jsnippetRes);
    }

    /**
     * Creates a new Snippet with configuration for loading the javascript
     * file from the application context asset directory.
     *
     * @param path the assets path relative to the assets directory.
     * @return the new Snippet configured for a asset
     */
    public static Builder withAsset(String path) {
        return new Javascript.Builder().setAsset(path);
    }

    /**
     * Javascript Builder
     */
    public static class Builder {
        /**
         * Stays null until setAsset or setStringResource is called. It must be set before
         * evaluate, because WebViewHost calls load on it directly.
         */
        private Script mScript;
        private JSONObject mArguments = EMPTY;
        private ResultCallback mResultCallback = NONE;

        /**
         * Sets the source of the javascript to the asset path relative to the assets directory.
         *
         * @param path the assets path relative to the assets directory.
         * @return this builder
         */
        public Builder setAsset(String path) {
            // setAsset and setStringResource overwrite each other, and the last call wins.
            mScript = new AssetScript(path);
            return this;
        }

        /**
         * Sets the source of the javascript to a string resource.
         *
         * @param jsnippetRes the javascript string resource
         * @return this builder
         */
        public Builder setStringResource(int jsnippetRes) {
            mScript = new ResourceScript(jsnippetRes);
            return this;
        }

        /**
         * Sets an optional json object which will be passed as an argument to the snippet of
         * javascript.
         *
         * @param arguments object passed to the javascript.
         * @return this builder
         */
        public Builder setArguments(JSONObject arguments) {
            // Null is rejected so mArguments can always be serialized with toString when the
            // script is wrapped.
            Preconditions.notNull(arguments, "arguments");
            mArguments = arguments;
            return this;
        }

        /**
         * Sets the result callback with the evaluated javascript.
         *
         * @param callback callback
         * @return this builder
         */
        public Builder setResultCallback(ResultCallback callback) {
            Preconditions.notNull(callback, "callback");
            mResultCallback = callback;
            return this;
        }

        /**
         * Evaluates the javascript for the web view using the default javascript host
         *
         * @see WebViewHost#WebViewHost(WebView)
         */
        public void evaluate(WebView webView) throws IOException {
            evaluate(new WebViewHost(webView));
        }

        /**
         * The host decides how the script is run. evaluate(WebView) uses WebViewHost.
         */
        public void evaluate(Host host) throws IOException {
            host.evaluateJavascript(this);
        }
    }

    private interface Script {
        String load(Context context) throws IOException;
    }

    /**
     * Callback when a value has been received by a WebView.
     */
    public interface ResultCallback {
        void onResult(JSONObject result);

        void onError(Exception e);
    }

    /**
     * Host
     */
    public interface Host {
        void evaluateJavascript(Builder javascript) throws IOException;
    }

    private static class WebViewHost implements Host {

        private final WebView mWebView;

        WebViewHost(WebView webView) {
            this.mWebView = webView;
        }

        @Override
        public void evaluateJavascript(final Builder javascript) throws IOException {
            // The loaded text becomes a function body with "args" in scope, called immediately
            // with the serialized arguments. With arguments {"a":1} and body "return {b:args.a};",
            // this runs "((function(args) {return {b:args.a};})({"a":1})||{})". The "||{}" turns
            // an undefined or null return into {}.
            String value = "((function(args) {"
                + javascript.mScript.load(mWebView.getContext())
                + "})(" + javascript.mArguments.toString() + ")||{})";

            Log.v(TAG, "Running Jacascript: " + value);

            mWebView.evaluateJavascript(value, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    // Only JSON parse failures go to onError. A result that is not a JSON object,
                    // such as a returned number, fails to parse and lands there. Exceptions thrown
                    // by onResult itself are not caught.
                    try {
                        javascript.mResultCallback.onResult(new JSONObject(value));
                    } catch (JSONException e) {
                        javascript.mResultCallback.onError(e);
                    }
                }
            });
        }
    }

    private static final class ResourceScript implements Script {
        private final int mResId;

        ResourceScript(int resId) {
            mResId = resId;
        }

        @Override
        public String load(Context context) throws IOException {
            // Resource scripts are not cached; the string is read on every evaluation.
            return context.getString(mResId);
        }
    }

    private static final class AssetScript implements Script {
        private final String mName;

        AssetScript(String name) {
            mName = name;
        }

        @Override
        public String load(Context context) throws IOException {
            // Get and put are separate calls. Two threads that both miss will each read the asset,
            // and the later put stores the same text again.
            String evaluateJavascript = LRU_CACHE.get(mName);

            if (evaluateJavascript == null) {
                // A failure to open or read the asset is thrown to the evaluate caller; it does
                // not go to the result callback.
                evaluateJavascript = Files.drainUTF8(context.getAssets().open(mName));
                LRU_CACHE.put(mName, evaluateJavascript);
            }

            return evaluateJavascript;
        }
    }
}
