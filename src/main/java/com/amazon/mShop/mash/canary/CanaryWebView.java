/*
 * Configures a WebView for canary page loads and sends every URL load through one overload. The
 * constructors apply shared settings for JavaScript, user agent, storage and caching. The
 * two-argument loadUrl skips empty URLs and logs http(s) URLs before loading. When HTTP blocking
 * is on, it also upgrades plain-http URLs that MASHUtil recognizes to https.
 */
package com.amazon.mShop.mash.canary;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.amazon.core.services.context.ContextService;
import com.amazon.mShop.crash.WebViewLogger;
import com.amazon.mShop.platform.AndroidPlatform;
import com.amazon.mShop.util.ActivityUtils;
import com.amazon.mShop.util.Util;
import com.amazon.mShop.web.security.WebViewSecurity;
import com.amazon.mobile.mash.util.MASHUtil;
import com.amazon.platform.service.ShopKitProvider;

import java.io.File;
import java.util.Map;

/**
 * WebView used to load canary pages, upgrading Amazon http URLs to https when HTTP blocking is enabled.
 */
public class CanaryWebView extends WebView {

    public CanaryWebView(Context context) {
        super(context);
        initializeGlobalWebSettings();
    }

    public CanaryWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeGlobalWebSettings();
    }

    private void initializeGlobalWebSettings() {
        WebSettings webSettings = this.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Set the User Agent
        webSettings.setUserAgentString(AndroidPlatform.getInstance().getUserAgent());
        webSettings.setSavePassword(false);
        webSettings.setSaveFormData(false);

        // Database and DOM storage are enabled only when a private "database" directory of the app
        // context can be found; otherwise both keep their defaults.
        String databasePath = getDatabasePath();
        if (!Util.isEmpty(databasePath)) {
            webSettings.setDatabaseEnabled(true);
            webSettings.setDatabasePath(databasePath);
            webSettings.setDomStorageEnabled(true);
        }
        webSettings.setCacheMode(WebSettings.LOAD_NORMAL);
        File cacheDir = this.getContext().getCacheDir();
        // The app-cache path is set only when the context has a cache directory.
        if (cacheDir != null) webSettings.setAppCachePath(cacheDir.getAbsolutePath());
        webSettings.setAppCacheEnabled(true);

        webSettings.setNeedInitialFocus(false);

        // Pages are never allowed to mix secure and insecure content.
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
    }

    private String getDatabasePath() {
        String databasePath = null;
        Context applicationContext = ShopKitProvider.getService(ContextService.class).getAppContext();
        if (applicationContext != null) {
            File databaseDir = applicationContext.getDir("database", Context.MODE_PRIVATE);
            if (databaseDir != null) {
                databasePath = databaseDir.getPath();
            }
        }
        return databasePath;
    }

    @Override
    public void loadUrl(String url) {
        // Passing through the two-argument overload with null headers keeps the https upgrade and
        // the logging in one place.
        loadUrl(url, null);
    }

    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        if (Util.isEmpty(url)) {
            // An empty URL is ignored and nothing is loaded.
            return;
        }
        // This prefix matches both http and https URLs, so both are logged, while only the "http"
        // scheme is rewritten.
        if (url.startsWith("http")) {
            Uri uri = Uri.parse(url);
            if (ActivityUtils.isBlockHttpEnabled() &&
                    "http".equalsIgnoreCase(uri.getScheme()) &&
                    MASHUtil.isUrlFromAmazon(uri)) {
                final Uri httpsUri = uri.buildUpon().scheme("https").build();
                final String httpsUrl = httpsUri.toString();
                WebViewSecurity.logMetricsForHTTPRequest(httpsUrl, url, false,
                        "httpToHttpsRedirects");
                url = httpsUrl;
            }
            WebViewLogger.logURL(url);
        }
        super.loadUrl(url, additionalHttpHeaders);
    }
}
