package com.amazon.mShop.alexa.util;

import android.content.Context;

import com.amazon.mShop.sso.SSOUtil;

/**
 * The directed id of the customer signed in to the app, which Alexa's requests and reports name the customer by.
 */
public class CustomerDirectedIdProvider {

    private final Context mContext;

    public CustomerDirectedIdProvider(final Context context) {
        mContext = context;
    }

    /**
     * @return the signed-in customer's directed id, or null when nobody is signed in
     */
    public String getDirectedId() {
        return SSOUtil.getCurrentAccount(mContext);
    }
}
