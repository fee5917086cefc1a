/*
 * Gives WebView a chrome client that drops nearly every browser UI callback. The only override
 * that passes its call on is onConsoleMessage(ConsoleMessage), which defers to the base class. The
 * rest do nothing, return null, or return false. A WebView using it gets no progress, title or
 * icon updates, no custom or fullscreen views, and no new windows.
 */
package com.amazon.mShop.mash;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;

/**
 * Holds no state, so one instance can serve any number of WebViews.
 */
public class NoOpWebChromeClient extends WebChromeClient {

    @Override
    public boolean onConsoleMessage(final ConsoleMessage consoleMessage) {
        // Only this console overload keeps the base behaviour; the legacy three-argument overload
        // below is emptied.
        return super.onConsoleMessage(consoleMessage);
    }

    @Override
    public Bitmap getDefaultVideoPoster() {
        // Null lets WebView fall back to its own default poster image.
        return null;
    }

    @Override
    public View getVideoLoadingProgressView() {
        return null;
    }

    @Override
    public void getVisitedHistory(ValueCallback<String []> callback) {}

    @Override
    public void onCloseWindow(WebView window) {}

    @Override
    public void onConsoleMessage(String message, int lineNumber, String sourceID) {}

    @Override
    public boolean onCreateWindow(WebView view, boolean dialog, boolean userGesture, Message resultMsg) {
        // False tells WebView no new window was created, so popups and target-blank requests open
        // nothing.
        return false;
    }

    @Override
    public void onExceededDatabaseQuota(final String url,
            final String databaseIdentifier,
            final long currentQuota,
            final long estimatedSize,
            final long totalUsedQuota,
            final WebStorage.QuotaUpdater quotaUpdater) {
    }

    @Override
    public void onGeolocationPermissionsHidePrompt() {
    }


    @Override
    public void onGeolocationPermissionsShowPrompt(final String origin,
            final GeolocationPermissions.Callback callback) {
    }

    @Override
    public void onHideCustomView() {
    }

    @Override
    public boolean onJsAlert(final WebView view, final String url, final String message,
            final JsResult result) {
        // False leaves the alert to WebView's default handling instead of claiming it here.
        return false;
    }

    @Override
    public boolean onJsBeforeUnload(final WebView view, final String url, final String message,
            final JsResult result) {
        return false;
    }

    @Override
    public boolean onJsConfirm(final WebView view, final String url, final String message,
            final JsResult result) {
        return false;
    }

    @Override
    public boolean onJsPrompt(final WebView view, final String url, final String message,
            final String defaultValue, final JsPromptResult result) {
        return false;
    }

    @Override
    public boolean onJsTimeout() {
        return false;
    }


    @Override
    public void onProgressChanged(final WebView view, final int progress) {
    }

    @Override
    public void onReceivedIcon(final WebView view, final Bitmap icon) {
    }


    @Override
    public void onReceivedTitle(final WebView view, final String title) {
    }

    @Override
    public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
    }

    @Override
    public void onRequestFocus(final WebView view) {
    }


    @Override
    public void onShowCustomView(final View view, final int requestedOrientation, final CustomViewCallback callback) {
    }

    @Override
    public void onShowCustomView(final View view, final CustomViewCallback callback) {
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri []>
            filePathCallback, FileChooserParams fileChooserParams) {
        // False means no file chooser is shown and filePathCallback is not kept or called.
        return false;
    }

    @Override
    public void onPermissionRequest(PermissionRequest request) {
    }

    @Override
    public void onPermissionRequestCanceled(PermissionRequest request) {
    }

    @Override
    public void onReachedMaxAppCacheSize(long requiredStorage, long quota, WebStorage.QuotaUpdater quotaUpdater) {

    }

}
