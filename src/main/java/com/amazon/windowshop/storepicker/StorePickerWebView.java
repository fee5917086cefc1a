package com.amazon.windowshop.storepicker;

import android.content.Context;
import android.util.Log;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.amazon.mShop.android.net.CallObserver;
import com.amazon.mShop.net.HttpFetcher;
import com.amazon.mShop.android.net.LRUCache;
import com.amazon.mShop.net.ServiceCallIdentifier;
import com.amazon.mShop.android.util.AppUtils;
import com.amazon.mShop.android.web.AmazonWebView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * Store picker web view.
 */
public class StorePickerWebView extends WebView {

    /**
     * Every manifest fetch reports to CallObserver under this one shared identifier, whether it is
     * a cache hit, a network fetch or a failure.
     */
    private static final ServiceCallIdentifier sCacheServiceCallIdentifier =
        new ServiceCallIdentifier("StorePicker",
                "AppCache");

    /**
     * Instantiates a new store picker web view.
     *
     * @param context - the context
     */
    public StorePickerWebView(Context context) {
        super(context);
        initialize(context);
    }

    /**
     * Initialize the web view.
     *
     * @param context - the context
     */
    private void initialize(Context context) {
        // Global settings go on first so this view loads pages with the same settings as the other
        // web views.
        AmazonWebView.initializeGlobalWebSettings(this);

        // enable for debugging html
        if (AppUtils.isAppDebuggable()) {
            // Only debuggable builds get this client. Returning true marks alerts and console
            // messages as handled, so the default behaviour for them is skipped.
            setWebChromeClient(new WebChromeClient() {
                @Override
                public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                    Log.d("StorePicker", message);
                    result.confirm();
                    return true;
                }

                @Override
                public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                    Log.d("StorePicker", consoleMessage.message() + " -- " + consoleMessage.sourceId()
                            + ":" + consoleMessage.lineNumber());
                    return true;
                }
            });
        }
    }

    /**
     * Instead of LoadUrl, use this method to pass in html content directly
     * 
     * @param context - the context
     * @param html - the html content
     */
    void loadHtml(Context context, String html) {
        // The base URL sits under the store picker root, so relative links and the appcache
        // manifest request resolve against that host.
        loadDataWithBaseURL(StorePickerActivity.getStorePickerRootUrl(context) +
                "/storepicker", html, "text/html", null, null);
    }

    /**
     * A WebViewClient for launching a store picker webview.
     */
    static class StorePickerWebViewClient extends WebViewClient {

        /**
         * a byte array that contains the content for the app cache manifest file
         */
        private final byte[] mAppcache;

        /**
         * Instantiates a new store picker webview client.
         *
         * @param appcache the app cache content (maybe null)
         */
        public StorePickerWebViewClient(byte[] appcache) {
            mAppcache = appcache;
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            /**
             * We want to intercept an application manifest request and return a
             * custom mini manifest file to replace the default one that's
             * associated with the index page
             */
            WebResourceResponse response = null;
            // Only the manifest request is intercepted; returning null lets the WebView load every
            // other URL itself.
            if (url.endsWith("storepicker.appcache")) {
                // Manifest bytes supplied with the client win over the network copy.
                if (mAppcache != null) {
                    response = new WebResourceResponse("text/cache-manifest", "utf-8",
                            new ByteArrayInputStream(mAppcache));
                } else {
                    // WebView calls this hook off the UI thread, so the blocking fetch does not
                    // stall the UI. A null result falls back to a normal load.
                    response = getAppCacheWebResourceResponse(url);
                }
            }

            return response;
        }
    }

    /**
     * Gets the application cache manifest file contents.
     *
     * @param urlStr the URL string
     * @return the application cache manifest file web resource response, or null on failure
     */
    private static WebResourceResponse getAppCacheWebResourceResponse(String urlStr) {
        final CallObserver callObserver = CallObserver.start(sCacheServiceCallIdentifier);
        // The cache is keyed by the full URL. A hit skips the network and is recorded as a cache
        // hit.
        byte[] manifestData = (byte[]) LRUCache.getValue(urlStr, byte[].class);
        String message = null;
        if (null == manifestData) {
            HttpURLConnection urlConnection = null;
            try {
                urlConnection = HttpFetcher.getConnection(urlStr);
                urlConnection.connect();
                // Any status below 300 counts as success. Other statuses become an IOException so
                // they take the same failure path as network errors.
                if (urlConnection.getResponseCode() < 300) {
                    InputStream inputStream = urlConnection.getInputStream();
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    // The content length only sizes the read buffer. A 300-byte manifest is read
                    // into one 300-byte buffer; an unknown length (-1) is read in 1024-byte
                    // chunks.
                    int bufferSize = urlConnection.getContentLength();
                    if (bufferSize <= 0) {
                        bufferSize = 1024;
                    }
                    final byte[] buffer = new byte[bufferSize];
                    int read;
                    while (-1 != (read = inputStream.read(buffer))) {
                        out.write(buffer, 0, read);
                    }
                    manifestData = out.toByteArray();
                } else {
                    throw new IOException(urlConnection.getResponseCode() + " " +
                            urlConnection.getResponseMessage());
                }
            } catch (Exception e) {
                message = e.toString();
                Log.w("StorePicker", e);
            } finally {
                if (urlConnection != null) {
                    HttpFetcher.closeConnection(urlConnection);
                }
            }
            // Only successful fetches are cached, so a failure is retried on the next request.
            if (null != manifestData) {
                LRUCache.putValue(urlStr, manifestData);
            }
        } else {
            callObserver.setCacheHit(true);
        }
        if (null == manifestData) {
            callObserver.onFailed(message);
            return null;
        }
        callObserver.onComplete();
        return new WebResourceResponse("text/cache-manifest", "utf-8",
                new ByteArrayInputStream(manifestData));
    }

}
