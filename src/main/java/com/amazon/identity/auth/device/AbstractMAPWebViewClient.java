package com.amazon.identity.auth.device;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Web view client of the sign-in pages: a page with a certificate error is never shown; the error
 * goes to {@link #handleSSLError}.
 */
public abstract class AbstractMAPWebViewClient extends WebViewClient {

    @Override
    public void onReceivedSslError(final WebView view, final SslErrorHandler handler, final SslError error) {
        handler.cancel();
        handleSSLError(error);
    }

    public abstract void handleSSLError(SslError error);
}
