package com.amazon.mShop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.LinearLayout;

import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.service.marketplaceresources.MarketplaceResources;

/**
 * A screen's content view whose title is a marketplace string ("package:string/name"); subclasses
 * fill it with their own layout.
 */
@SuppressLint("ViewConstructor")
public class StandardView extends LinearLayout implements TitleProvider {

    private final String mTitleResourceId;

    public StandardView(Context context, String titleResourceId) {
        super(context);
        setOrientation(VERTICAL);
        mTitleResourceId = titleResourceId;
    }

    @Override
    public String getTitle() {
        return ShopKitProvider.getService(MarketplaceResources.class).getString(mTitleResourceId);
    }
}
