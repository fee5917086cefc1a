package com.amazon.mShop.web;

import com.amazon.mobile.mash.navigate.MASHNavigationDelegate;
import com.amazon.platform.navigation.api.state.NavigationOrigin;

/**
 * A screen (activity or fragment) that shows a web page: what the app's chrome and services ask of
 * the page on top.
 */
public interface MShopWebMigrationContext extends MShopWebContext {
    MShopWebView getWebView();

    /** The URL of the page shown. */
    String getUrl();

    MASHNavigationDelegate getNavigationDelegate();

    /** Loads the URL in this screen. */
    void launchUrl(String url, NavigationOrigin navigationOrigin);

    /** Remembers the page to return to once the user signed in. */
    void setReturnToUrl(String returnToUrl);

    /** Whether the screen shows nothing but waits for a sign-in to return to a page. */
    boolean isEmptyAwaitingReturnToUrl();

    /** Called when a page asked for the sign-in dialog; the page reloads once it is answered. */
    void pendingForSignResultTriggeredByShowLoginDialogAPI();
}
