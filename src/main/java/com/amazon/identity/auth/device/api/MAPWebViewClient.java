package com.amazon.identity.auth.device.api;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.util.Log;
import android.webkit.WebView;

import com.amazon.identity.auth.device.AbstractMAPWebViewClient;
import com.amazon.identity.auth.device.AuthError;

/**
 * Intercepts pages that require the client application to handle sign-in.
 * This class routes sign-in pages to the library's authentication handling.
 */
public class MAPWebViewClient extends AbstractMAPWebViewClient
{
    private final static String LOG_TAG = MAPWebViewClient.class.getName();
    final private Activity _activity;
    final private MAPAccountManager.MAPAccountManagerListener _accountManagerListener;


    /**
     * The activity parents any sign-in flow started from a page load. The listener receives auth
     * and SSL errors.
     */
    public MAPWebViewClient(Activity activity, final MAPAccountManager.MAPAccountManagerListener accountManagerListener)
    {
        _activity = activity;
        _accountManagerListener = accountManagerListener;
    }


    /**
     * Notify the host application that a page has started loading.
     * MAP will check to see if the web page is a sign-in URL that requires user-intervention.
     * If not, the page load continues normally.
     *
     * @param webView    The WebView that is initiating the callback.
     * @param url        The URL to be loaded.
     * @param favicon    The favicon for this page, if any.
     */
    @Override public void onPageStarted(WebView webView, String url, Bitmap favicon)
    {
        Log.d(LOG_TAG,"onPageStarted");
        // When the helper starts authentication for this URL, the normal page-start handling is
        // skipped entirely.
        boolean authenticationStarted = MAPWebViewHelper.handleAuthentication(_activity, webView, url, _accountManagerListener);

        if( !authenticationStarted )
        {
            super.onPageStarted(webView,url,favicon);
        }
    }

    /**
     * Allow the client to override page-loading for this WebView.
     * MAP will check to see if the web page is a sign-in URL that requires user-intervention.
     *
     * @param webView    The WebView that is initiating the callback.
     * @param url        The URL to be loaded.
     *
     * @return True if the authentication flow was started for this URL, otherwise false.
     */
    @Override public boolean shouldOverrideUrlLoading(WebView webView, String url)
    {
        Log.d(LOG_TAG,"shouldOverrideUrlLoading");
        // The superclass result is ignored. Whether loading is overridden depends only on the
        // helper's decision.
        super.shouldOverrideUrlLoading(webView, url);
        boolean startedAuthFlow = MAPWebViewHelper.handleAuthentication(_activity, webView, url, _accountManagerListener);
        return startedAuthFlow;
    }

    // Reports the SSL error to the listener as an auth error
    @Override public void handleSSLError(SslError error)
    {
        AuthError authError = new AuthError("SSL Error (" + error + ")", null, AuthError.ERROR_TYPE.ERROR_WEBVIEW_SSL);
        this._accountManagerListener.onAuthError(AuthError.getErrorBundle(authError));
    }
}
