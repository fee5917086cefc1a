package com.amazon.mobile.mash.handlers;

import android.util.Log;
import android.webkit.MimeTypeMap;
import android.webkit.WebResourceResponse;

import java.io.IOException;

/**
 * Serves the app's own assets (file:///android_asset/...) to MASH pages.
 */
public class LocalAssetHandler implements Handler<WebResourceResponse, UrlWebviewPackage> {
    private static final String TAG = LocalAssetHandler.class.getSimpleName();
    static final String ASSET_PREFIX = "file:///android_asset/";

    @Override
    public WebResourceResponse handle(UrlWebviewPackage request) {
        final String url = request.getUrl();
        if (url == null || !url.startsWith(ASSET_PREFIX) || request.getWebview() == null) {
            return null;
        }
        String path = url.substring(ASSET_PREFIX.length());
        // A query or fragment is cut off before the lookup, with '?' checked first. For example,
        // "js/app.js?v=2#top" becomes "js/app.js".
        final int end = path.indexOf('?') >= 0 ? path.indexOf('?') : path.indexOf('#');
        if (end >= 0) {
            path = path.substring(0, end);
        }
        final String extension = MimeTypeMap.getFileExtensionFromUrl(path);
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        if (mimeType == null) {
            // MimeTypeMap may not know "js". Such files are served as application/javascript, and
            // any other unknown or missing extension as text/plain.
            mimeType = "js".equals(extension) ? "application/javascript" : "text/plain";
        }
        try {
            // The opened asset stream becomes the response body, declared as UTF-8 for every asset
            // regardless of its type.
            return new WebResourceResponse(mimeType, "UTF-8",
                    request.getWebview().getContext().getAssets().open(path));
        } catch (IOException e) {
            Log.w(TAG, "No asset " + path, e);
            return null;
        }
    }
}
