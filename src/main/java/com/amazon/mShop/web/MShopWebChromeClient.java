package com.amazon.mShop.web;

import android.webkit.WebView;

import com.amazon.mobile.mash.MASHWebChromeClient;
import com.amazon.mobile.mash.MASHWebView;

import org.apache.cordova.CordovaInterface;

/**
 * The chrome client of the shopping app's pages: it shows the page's loading progress in its
 * container.
 */
public class MShopWebChromeClient extends MASHWebChromeClient {
    private MShopWebViewContainer mContainer;

    public MShopWebChromeClient(CordovaInterface cordova, MASHWebView webView) {
        super(cordova, webView);
    }

    public void setWebViewContainer(MShopWebViewContainer container) {
        mContainer = container;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (mContainer != null) {
            mContainer.setProgress(newProgress);
        }
    }
}
