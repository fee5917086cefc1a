package com.amazon.mShop.chrome.appbar;

import android.content.Context;

/**
 * An {@link AppBarServiceContext} for a page known only by its context; such a page names no store.
 */
public class AppBarServiceContextImpl implements AppBarServiceContext {
    private final Context mContext;

    public AppBarServiceContextImpl(Context context) {
        mContext = context;
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    public String getAmazonStoreInfo() {
        return null;
    }
}
