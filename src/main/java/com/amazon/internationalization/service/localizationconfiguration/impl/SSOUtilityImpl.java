/*
 * Answers SSOUtility by delegating to SSOUtil, using the stored context when it resolves a pool's
 * identifier.
 */
package com.amazon.internationalization.service.localizationconfiguration.impl;

import android.content.Context;

import com.amazon.mShop.sso.SSOUtil;

/**
 * {@link SSOUtility} over the app's sign-in ({@link SSOUtil}).
 */
public class SSOUtilityImpl implements SSOUtility {
    private final Context mContext;

    public SSOUtilityImpl(final Context context) {
        mContext = context;
    }

    @Override
    public String authPoolIdentifier(final SSOUtil.AuthPool authPool) {
        // The identifier is resolved against the context given at construction.
        return authPool.getAuthPool(mContext);
    }

    @Override
    public String peekAuthPoolFromAccount() {
        // A static call that reads the account's pool without using the stored context.
        return SSOUtil.peekAuthPoolFromAccount();
    }
}
