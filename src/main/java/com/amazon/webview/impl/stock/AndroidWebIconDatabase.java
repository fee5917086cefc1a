/*
 * Adapts AmazonWebIconDatabase onto the platform WebIconDatabase instance, fetched afresh on each
 * call. The open, close, retain, release and removal methods forward directly. Icon requests wrap
 * the caller's AmazonIconListener in a platform IconListener.
 */
package com.amazon.webview.impl.stock;

import android.graphics.Bitmap;
import android.webkit.WebIconDatabase;

import com.amazon.android.webkit.AmazonIconListener;
import com.amazon.android.webkit.AmazonWebIconDatabase;

/**
 * Implementation of {@link com.amazon.android.webkit.AmazonWebIconDatabase} that
 * delegates to the stock {@link android.webkit.WebIconDatabase} instance.
 * 
 */
public class AndroidWebIconDatabase extends AmazonWebIconDatabase {

    @Override
    public void open(String path) {
        WebIconDatabase.getInstance().open(path);
    }

    @Override
    public void close() {
        WebIconDatabase.getInstance().close();
    }

    @Override
    public void removeAllIcons() {
        WebIconDatabase.getInstance().removeAllIcons();
    }

    @Override
    public void releaseIconForPageUrl(String url) {
        WebIconDatabase.getInstance().releaseIconForPageUrl(url);
    }

    @Override
    public void requestIconForPageUrl(String url, final AmazonIconListener amazonIconlistener) {
        // A fresh wrapper is built per request and relays the page url and bitmap exactly as the
        // platform supplies them.
        WebIconDatabase.IconListener listener = new WebIconDatabase.IconListener() {
            @Override
            public final void onReceivedIcon(String url, Bitmap icon) {
                amazonIconlistener.onReceivedIcon(url, icon);
            }
        };
        // The wrapper is registered together with the request, so the icon result goes back to
        // this caller's listener.
        WebIconDatabase.getInstance().requestIconForPageUrl(url, listener);
    }

    @Override
    public void retainIconForPageUrl(String url) {
        // Retain and release calls pass through one for one, so any pairing between them is
        // tracked by the platform database rather than here.
        WebIconDatabase.getInstance().retainIconForPageUrl(url);
    }
}
