package com.amazon.windowshop.fling.binding;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;

import com.amazon.rio.j2me.client.persistence.DataStore;

public interface BindingStartup
{

    /**
     * Supplies the data store later returned by getDataStore.
     */
    public void setDataStore(DataStore dataStore);

    /**
     * Creates the user and sets the managers and controllers with that user
     * @param fragment
     */
    public void initAuth(FragmentActivity fragment);

    /**
     * Sets the newly created webview in the fling fragment
     * @param fragment
     * @param webView
     */
    public void initWebView(FragmentActivity fragment, WebView webView);
    
    /**
     * Adds the image downloader to the flingmanager
     * @param fragment
     */
    public void initImageDownloader(FragmentActivity fragment);

    public void authenticateUser();

    /**
     * Clears stored state kept for the given username.
     */
    public void clearAllState(Context context, String username);

    public DataStore getDataStore();
}
