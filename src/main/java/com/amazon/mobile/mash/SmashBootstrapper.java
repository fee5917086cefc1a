/*
 * Registers a JavaScript interface named smash on a web view so a page can fetch packaged assets
 * and exchange jungo messages with the host. A page calls initialize to have the configured asset
 * evaluated through a javascript: URL posted to the main looper, calls bootstrap to get the
 * runtime script, and calls invoke to pass a JSON message batch to the dispatcher. Replies are
 * gathered by a SwitchingMessageCollector switched to in-band mode and returned from invoke, while
 * sendMessage pushes messages through the same collector. Asset text is cached per path in a
 * static map.
 */
package com.amazon.mobile.mash;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.amazon.mobile.mash.jungo.EvaluateJavascriptMessageNotifier;
import com.amazon.mobile.mash.jungo.LoadUrlMessageNotifier;
import com.amazon.mobile.mash.jungo.MessageDispatcher;
import com.amazon.mobile.mash.jungo.MessageEvent;
import com.amazon.mobile.mash.jungo.MessageNotifier;
import com.amazon.mobile.mash.jungo.MessagePort;
import com.amazon.mobile.mash.jungo.SwitchingMessageCollector;
import com.amazon.mobile.mash.metrics.MetricLoggerImpl;
import com.amazon.mobile.mash.util.ApplicationHelper;
import com.amazon.mobile.mash.weblab.WebLabUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * Manages the bootstrapping process of ensuring the MASH host is ready to take jungo messages from a web app.
 */
public final class SmashBootstrapper {
    private static final String TAG = SmashBootstrapper.class.getSimpleName();
    /**
     * Keyed by asset path and shared by every instance; entries are never removed in this class.
     */
    private static final Map<String, String> ASSET_CACHE = new HashMap<String, String>();

    final class SMASHBridge {
        private SMASHBridge() {
        }

        /**
         * Example: asset "boot.js" yields javascript:eval(smash.asset('boot.js')), which calls
         * back into asset() below through the registered smash name.
         */
        String getBootstrapUrl() {
            final StringBuilder builder = new StringBuilder();
            builder.append("javascript:eval(smash.asset('").append(mAssetName).append("'))");

            return builder.toString();
        }

        @JavascriptInterface
        public String asset(String assetURI) throws IOException {
            return loadAsset(mContext, assetURI);
        }

        /**
         * Posts rather than loading directly, because WebView methods must run on the main thread.
         */
        @JavascriptInterface
        public void initialize() {
            Log.d(TAG, "Initializing local loading using " + mAssetName);
            final String smashURI = getBootstrapUrl();
            postLoadUrl(smashURI);
        }

        /**
         * Returns the runtime script only when the weblab check passes, otherwise null.
         */
        @JavascriptInterface
        public String bootstrap(String versionInfo) throws IOException {
            new MetricLoggerImpl("MASH.Jungo").logMetric("smash_bootstrap");
            if (isJungoAccessible()) {
                return loadAsset(mContext, "smash/jrt0.js");
            }
            return null;
        }

        @JavascriptInterface
        public String invoke(String jsonMessage) throws JSONException {
            new MetricLoggerImpl("MASH.Jungo").logMetric("smash_invoke");
            if (isJungoAccessible()) {
                // Switched to in-band before processing so replies produced during dispatch are
                // collected and returned below.
                mCollector.startInBand();
                MessagePort.processMessages(
                        mCollector,
                        mDispatcher,
                        jsonMessage);

                return mCollector.removePendingMessages();
            }

            return null;
        }
    }

    private final MessageDispatcher mDispatcher;
    private final SwitchingMessageCollector mCollector;
    private final Context mContext;
    private final UIWorker mHandler;
    private final String mAssetName;

    private SmashBootstrapper(final WebView webView, final MessageDispatcher dispatcher, final String asset) {
        if (webView == null) throw new NullPointerException("webView");
        if (dispatcher == null) throw new NullPointerException("dispatcher");

        final MessageNotifier messageNotifier;
        // evaluateJavascript exists only from KitKat, so older releases deliver messages through
        // loadUrl.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            messageNotifier = new EvaluateJavascriptMessageNotifier(webView);
        } else {
            messageNotifier = new LoadUrlMessageNotifier(webView);
        }

        mCollector = new SwitchingMessageCollector(messageNotifier);
        mDispatcher = dispatcher;
        mContext = webView.getContext();
        mHandler = new UIWorker(webView);
        mAssetName = asset;

        // The name must match the smash.asset call in getBootstrapUrl.
        webView.addJavascriptInterface(new SMASHBridge(), "smash");
        Log.d(TAG, "Bootstrapping registered with asset " + asset);
    }

    static SmashBootstrapper register(final WebView webView, final MessageDispatcher dispatcher, final String asset) {
        return new SmashBootstrapper(webView, dispatcher, asset);
    }

    /**
     * Returns null when the manifest lacks the local-loading asset meta-data, so callers must
     * check for null.
     */
    public static SmashBootstrapper register(final WebView webView, final MessageDispatcher dispatcher) {
        final String localLoadingFilePath = ApplicationHelper.getMetaData(webView.getContext(), "com.amazon.mobile.smash.local-loading-asset");
        return localLoadingFilePath != null ? register(webView, dispatcher, localLoadingFilePath) : null;
    }

    void postLoadUrl(final String url) {
        if (url == null) throw new NullPointerException("url");
        // Message code 1 is the only case UIWorker loads; any other code goes to the default
        // handling.
        mHandler.sendMessage(mHandler.obtainMessage(1, url));
    }

    /**
     * Sends a message to the web app, which is told to collect it.
     */
    public void sendMessage(final MessageEvent message) {
        mCollector.send(message);
    }

    String getAssetName() {
        return mAssetName;
    }

    /**
     * On a cache miss the asset is read as UTF-8 one character at a time and cached; if open or
     * read throws, nothing is cached and the exception propagates.
     */
    static String loadAsset(final Context context, final String assetURI) throws IOException {
        String asset = ASSET_CACHE.get(assetURI);

        if (asset == null) {
            long startTime = SystemClock.currentThreadTimeMillis();

            final StringBuilder builder = new StringBuilder();
            final InputStream inputStream = context.getAssets().open(assetURI);
            final Reader reader = new BufferedReader(new InputStreamReader(inputStream, "utf-8"));
            try {
                int readChar;
                while ((readChar = reader.read()) != -1) {
                    builder.append((char)readChar);
                }
            } finally {
                // Closing the reader in finally also closes the wrapped asset stream.
                reader.close();
            }

            asset = builder.toString();
            long loadTime = SystemClock.currentThreadTimeMillis() - startTime;
            Log.d(TAG, "Loaded " + assetURI + " in " + loadTime + "ms");

            // cache the loaded asset for future uses
            ASSET_CACHE.put(assetURI, asset);
        }

        return asset;
    }

    String loadAsset() throws IOException {
        return loadAsset(mContext, getAssetName());
    }


    private boolean isJungoAccessible() {
        return WebLabUtil.isWeblabEqualToTreatment("MASH_JUNGO_DEPRECATION_315734", "C");
    }

    /**
     * Holds the view weakly so pending messages do not keep it alive; a load for a collected view
     * is dropped.
     */
    private static final class UIWorker extends Handler {
        private final WeakReference<WebView> mWebView;

        UIWorker(final WebView webView) {
            super(Looper.getMainLooper());
            mWebView = new WeakReference<WebView>(webView);
        }

        @Override
        public void handleMessage(final Message msg) {
            switch (msg.what) {
            case 1:
                final WebView webView = mWebView.get();
                if (webView != null) {
                    webView.loadUrl((String)msg.obj);
                }
                break;
            default:
                super.handleMessage(msg);
            }
        }
    }
}
