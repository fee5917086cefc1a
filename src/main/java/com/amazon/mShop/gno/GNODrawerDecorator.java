/*
 * A content decorator that wraps an AmazonActivity's content view with that activity's GNO drawer
 * when the new nav menu is off. Any other context, or an enabled new nav menu, leaves the view
 * unchanged; the url argument is not used.
 */
package com.amazon.mShop.gno;

import android.content.Context;
import android.view.View;

import com.amazon.mShop.AmazonActivity;
import com.amazon.mShop.contentdecorator.service.ContentViewDecorator;

public class GNODrawerDecorator implements ContentViewDecorator {

    @Override
    public View onDecoratingContentView(Context context, View contentView, String url) {
        if (context instanceof AmazonActivity && !NavMenuUtils.isNewNavMenuEnabled()) {
            final AmazonActivity amazonActivity = ((AmazonActivity) context);
            final GNODrawer drawer = amazonActivity.getGNODrawer();

            // Whatever applyGNODrawer returns replaces the content view and is what this method
            // hands back.
            View newContentView = drawer.applyGNODrawer(contentView);
            contentView = newContentView;
        }
        return contentView;
    }
}
