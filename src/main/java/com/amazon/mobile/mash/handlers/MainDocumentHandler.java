/*
 * Answers only a main-frame request that carries a connection key. It looks up the connection
 * started earlier under that key and turns it into the page's response. Subframes, sub-resources
 * and requests without a key or resource request pass on to later handlers.
 */
package com.amazon.mobile.mash.handlers;

import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import com.amazon.mobile.mash.connections.ConnectionException;
import com.amazon.mobile.mash.connections.ConnectionManager;
import com.amazon.mobile.mash.connections.EstablishedHttpURLConnection;
import com.amazon.mobile.mash.util.MASHLog;

/**
 * Serves a page's main document from the connection that was started for it before its web view
 * asked (a jump start).
 */
public class MainDocumentHandler implements Handler<WebResourceResponse, UrlMASHWebviewPackage> {
    private static final String TAG = MainDocumentHandler.class.getSimpleName();

    @Override
    public WebResourceResponse handle(UrlMASHWebviewPackage request) {
        final WebResourceRequest resourceRequest = request.getWebResourceRequest();
        // All three checks must pass. An image load on a jump-started page, for example, has the
        // key but is not for the main frame, so it is passed on.
        if (request.getConnectionKey() == null || resourceRequest == null
                || !resourceRequest.isForMainFrame()) {
            return null;
        }
        try {
            final EstablishedHttpURLConnection connection =
                    ConnectionManager.getInstance().getConnection(request.getConnectionKey());
            // With no connection under the key the result is null, and later handlers get the
            // request.
            return connection == null ? null : connection.asWebResourceResponse(request.getMASHWebview());
        } catch (ConnectionException | IllegalStateException e) {
            MASHLog.w(TAG, "No jump-started connection for " + request.getUrl(), e);
            return null;
        }
    }
}
