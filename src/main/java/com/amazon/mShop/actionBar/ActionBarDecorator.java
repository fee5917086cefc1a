/*
 * Wraps a content view with the chrome action bar when the context is an activity and the chrome's
 * action bar manager is present and enabled. In every other case the content view comes back
 * unchanged, so decorating does nothing there.
 */
package com.amazon.mShop.actionBar;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.amazon.mShop.chrome.actionBar.ChromeActionBarManager;
import com.amazon.mShop.chrome.extensions.ChromeExtensionService;
import com.amazon.mShop.contentdecorator.service.ContentViewDecorator;
import com.amazon.platform.service.ShopKitProvider;

/**
 * Puts the chrome action bar above an activity's content view.
 */
public class ActionBarDecorator implements ContentViewDecorator {

    @Override
    public View onDecoratingContentView(Context context, View contentView, String contentType) {
        // The manager needs an Activity, so other contexts are left alone.
        if (!(context instanceof Activity)) {
            return contentView;
        }
        ChromeActionBarManager manager =
                ShopKitProvider.getService(ChromeExtensionService.class).getChromeActionBarManager();
        if (manager == null || !manager.isEnabled()) {
            return contentView;
        }
        // The manager gives null for activities it doesn't decorate.
        View decorated = manager.applyActionBar((Activity) context, contentView);
        return decorated != null ? decorated : contentView;
    }
}
