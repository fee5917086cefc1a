package com.amazon.mShop.fling.WishListBottomSheet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.amazon.mShop.R;
import com.amazon.mShop.contentdecorator.service.ContentViewDecorator;

/**
 * App content view decorator to support the BottomSheet UI
 * on application defined activities.
 * Decorate the content view with Bottom sheet icon.
 *
 */
public class WishListBottomSheetContentViewDecorator implements ContentViewDecorator {
    private static final String CONTENT_TYPE_DETAIL_PAGE = "product_detail";
    private boolean mIsActive = false;

    public WishListBottomSheetContentViewDecorator() {
    }

    public void setActive(boolean isActive) {
        mIsActive = isActive;
    }

    @Override
    public View onDecoratingContentView(Context context, View contentView, String contentType) {
        // When the decorator is inactive, the original view is returned unchanged, so callers
        // always get a usable content view.
        View newView = contentView;
        // inflate the bottom sheet layout for the supporting APP activity content views
        if(mIsActive && isBottomSheetSupportContentType(contentType)) {
            LayoutInflater inflater = LayoutInflater.from(context);
            // The layout is inflated without a parent. contentView must have no parent either, or
            // addView throws IllegalStateException.
            RelativeLayout decoratedView = (RelativeLayout) inflater.inflate(R.layout.wish_list_bottom_sheet_layout, null, false);
            // Index 0 places the content first, so the bottom sheet children from the layout draw
            // above it.
            decoratedView.addView(contentView, 0);
            newView = decoratedView;
        }
        return newView;
    }

    private boolean isBottomSheetSupportContentType(String contentType) {
        // All content types are currently supported
        return true;
    }
}
