/*
 * Declares the startup hooks a platform supplies: storing and reading a DataStore, wiring sign-in
 * handling, preparing a WebView, launching authentication and clearing saved state.
 */
package com.amazon.mShop.fling.binding;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;

import com.amazon.rio.j2me.client.persistence.DataStore;

public interface BindingStartup {
    void setDataStore(DataStore dataStore);

    void initAuth(FragmentActivity activity);

    void initWebView(FragmentActivity activity, WebView webview);

    void authenticateUser(FragmentActivity activity);

    void clearAllState(Context context, String tag);

    DataStore getDataStore();
}
