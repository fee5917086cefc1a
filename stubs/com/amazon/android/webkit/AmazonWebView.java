/*
 * Stand-in for the Amazon WebView library (com.amazon.android.webkit), which no package registry
 * serves. It runs on the stock Android WebView, through the stock adapters in
 * com.amazon.webview.impl.stock.
 */
package com.amazon.android.webkit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.util.AttributeSet;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.amazon.webview.impl.stock.AndroidWebViewClient;

import java.util.Map;

/**
 * A web view of the Amazon WebView library. It hosts a stock WebView, which fills it, and hands
 * the stock callbacks on to its AmazonWebViewClient and AmazonWebChromeClient.
 */
public class AmazonWebView extends FrameLayout {
    private final WebView mWebView;
    private AmazonWebViewClient mWebViewClient = new AmazonWebViewClient();
    private AmazonWebChromeClient mWebChromeClient = new AmazonWebChromeClient();

    public AmazonWebView(Context context) {
        this(context, null);
    }

    public AmazonWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AmazonWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mWebView = new WebView(context);
        addView(mWebView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setWebViewClient(mWebViewClient);
        setWebChromeClient(mWebChromeClient);
    }

    public void setWebViewClient(AmazonWebViewClient client) {
        mWebViewClient = client;
        mWebView.setWebViewClient(new AndroidWebViewClient(this, client));
    }

    public AmazonWebViewClient getWebViewClient() {
        return mWebViewClient;
    }

    public void setWebChromeClient(final AmazonWebChromeClient client) {
        mWebChromeClient = client;
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                client.onProgressChanged(AmazonWebView.this, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                client.onReceivedTitle(AmazonWebView.this, title);
            }
        });
    }

    public AmazonWebChromeClient getWebChromeClient() {
        return mWebChromeClient;
    }

    public WebSettings getSettings() {
        return mWebView.getSettings();
    }

    public void loadUrl(String url) {
        mWebView.loadUrl(url);
    }

    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        mWebView.loadUrl(url, additionalHttpHeaders);
    }

    public void postUrl(String url, byte[] postData) {
        mWebView.postUrl(url, postData);
    }

    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        mWebView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    public void reload() {
        mWebView.reload();
    }

    public void stopLoading() {
        mWebView.stopLoading();
    }

    public boolean canGoBack() {
        return mWebView.canGoBack();
    }

    public void goBack() {
        mWebView.goBack();
    }

    public void clearHistory() {
        mWebView.clearHistory();
    }

    public WebBackForwardList copyBackForwardList() {
        return mWebView.copyBackForwardList();
    }

    public String getUrl() {
        return mWebView.getUrl();
    }

    public String getTitle() {
        return mWebView.getTitle();
    }

    public int getProgress() {
        return mWebView.getProgress();
    }

    public void addJavascriptInterface(Object object, String name) {
        mWebView.addJavascriptInterface(object, name);
    }

    public void removeJavascriptInterface(String name) {
        mWebView.removeJavascriptInterface(name);
    }

    public void evaluateJavascript(String script, final AmazonValueCallback<String> callback) {
        mWebView.evaluateJavascript(script, callback == null ? null : callback::onReceiveValue);
    }

    public void onPause() {
        mWebView.onPause();
    }

    public void onResume() {
        mWebView.onResume();
    }

    public void destroy() {
        removeView(mWebView);
        mWebView.destroy();
    }

    public Bundle saveState(Bundle outState) {
        return mWebView.saveState(outState) == null ? null : outState;
    }

    public Bundle restoreState(Bundle inState) {
        return mWebView.restoreState(inState) == null ? null : inState;
    }

    /**
     * Draws the given area of the page into a bitmap of the given width, keeping its aspect ratio,
     * and hands it to the listener once the view has drawn.
     */
    public void capturePicture(final int x, final int y, final int width, final int height, final int outWidth,
            final AmazonPictureReadyListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                Bitmap area = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(area);
                canvas.translate(-x, -y);
                mWebView.draw(canvas);
                int outHeight = Math.max(1, height * outWidth / Math.max(width, 1));
                listener.onPictureReady(outWidth == width ? area
                        : Bitmap.createScaledBitmap(area, Math.max(outWidth, 1), outHeight, true));
            }
        });
    }
}
