package com.amazon.mShop.android.details;

import android.content.Context;

import com.amazon.mShop.util.UIUtils;
import com.amazon.rio.j2me.client.services.ServiceCall;
import com.amazon.windowshop.storepicker.ProductSubscriberAdapter;

/**
 * A product subscriber of a screen: the product events do nothing unless the screen overrides
 * them, and a failed product call is shown to the user on the screen's context.
 */
public abstract class ProductSubscriberBase extends ProductSubscriberAdapter {

    private final Context mContext;

    public ProductSubscriberBase(Context context) {
        mContext = context;
    }

    @Override
    public void onError(Exception e, ServiceCall serviceCall) {
        UIUtils.alert(mContext, e);
    }
}
