package com.amazon.mShop.fling.decorator;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amazon.mShop.R;
import com.amazon.mShop.fling.FlingBindingManager;
import com.amazon.mShop.contentdecorator.service.ContentViewDecorator;

/**
 * Decorates the content view of the app's screens with Fling: the content goes into the shared intercept layout
 * ({@code R.id.fling_intercept_layout}), over which the Fling fragment ({@code R.id.fling_fragment}) shows its tray.
 * The screen's content type becomes Fling's page type.
 */
public class FlingContentViewDecorator implements ContentViewDecorator {
    private boolean mIsActive = false;

    public void setActive(boolean isActive) {
        mIsActive = isActive;
    }

    @Override
    public View onDecoratingContentView(Context context, View contentView, String contentType) {
        if (!mIsActive) {
            return contentView;
        }
        if (contentType != null && FlingBindingManager.getInstance().binding() != null
                && FlingBindingManager.getInstance().binding().bActivityHelpers != null) {
            FlingBindingManager.getInstance().binding().bActivityHelpers.setPageType(contentType);
        }
        final ViewGroup decoratedView = (ViewGroup) LayoutInflater.from(context)
                .inflate(R.layout.fling_content_view, null, false);
        final ViewGroup interceptLayout = (ViewGroup) decoratedView.findViewById(R.id.fling_intercept_layout);
        // The content goes first, so the tray draws above it.
        interceptLayout.addView(contentView, 0);
        return decoratedView;
    }
}
