package com.amazon.mShop.core.features.cacheinvalidation;

import android.webkit.WebView;

import com.amazon.core.services.cacheinvalidation.CacheInvalidation;
import com.amazon.core.services.context.ContextService;
import com.amazon.mShop.model.auth.User;
import com.amazon.mShop.model.auth.UserListener;
import com.amazon.platform.service.ShopKitProvider;

/**
 * UserEventsToClearCache is a listener to clear web cache when user sign in and sign out events occurs
 *
 */
public class UserEventsToClearCache implements UserListener {

    /**
     * @param user signed in user
     */
    @Override
    public void userSignedIn(User user) {
        clearWebViewCache();
    }

    /**
     * sign out event
     */
    @Override
    public void userSignedOut() {
        clearWebViewCache();
    }

    /**
     * @param user update user
     */
    @Override
    public void userUpdated(User user) {
        // no-op
    }

    /**
     * Clear both the WebView cache and the cache registry
     */
    private void clearWebViewCache() {
        // Passing true also deletes cached files on disk. The WebView cache belongs to the whole
        // application, so a throwaway instance clears it for all WebViews.
        WebView webView = getWebView();
        webView.clearCache(true);
        webView.destroy();
        ((InternalCacheInvalidation) ShopKitProvider.getService(CacheInvalidation.class)).clearCacheRegistry();
    }

    /**
     * Package-private and non-final, so a subclass can supply a different WebView.
     */
    WebView getWebView() {
        return new WebView(ShopKitProvider.getService(ContextService.class).getAppContext());
    }

}
