package com.amazon.mShop.gno;

import android.content.Context;
import android.view.View;

import com.amazon.mShop.AmazonActivity;
import com.amazon.mShop.contentdecorator.service.ContentViewDecorator;

/**
 * Applies the activity's navigation drawer when the new navigation menu is on; the
 * {@link GNODrawerDecorator} does it when it is off.
 */
public class GNONewDrawerDecorator implements ContentViewDecorator {

    @Override
    public View onDecoratingContentView(Context context, View contentView, String contentType) {
        if (context instanceof AmazonActivity && NavMenuUtils.isNewNavMenuEnabled()) {
            final GNODrawer drawer = ((AmazonActivity) context).getGNODrawer();
            contentView = drawer.applyGNODrawer(contentView);
        }
        return contentView;
    }
}
