package com.amazon.mShop.lowerNaviBar;

import android.content.Context;
import android.view.View;

import com.amazon.mShop.AmazonActivity;
import com.amazon.mShop.contentdecorator.service.ContentViewDecorator;

/**
 * Adds the lower navigation bar to an activity's content view, in builds that have it.
 */
public class LowerNaviBarDecorator implements ContentViewDecorator {

    @Override
    public View onDecoratingContentView(Context context, View contentView, String contentType) {
        if (context instanceof AmazonActivity) {
            // Null when the bar is not available in this build.
            final View decorated = LowerNaviBarHelper.applyLowerNaviBar((AmazonActivity) context, contentView);
            if (decorated != null) {
                return decorated;
            }
        }
        return contentView;
    }
}
