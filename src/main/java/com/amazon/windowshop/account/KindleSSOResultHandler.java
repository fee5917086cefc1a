package com.amazon.windowshop.account;

import android.os.Bundle;

import com.amazon.mShop.android.util.AppUtils;

/**
 * Handles the SSO result on Kindle. onSuccess: maps the new account and restarts the app.
 */
public class KindleSSOResultHandler extends SSOResultHandler
{

    /**
     * Unlike the generic handler, there is no cookie sync or activity result; the restart follows
     * the mapping directly.
     */
    @Override
    public void onSuccess(Bundle successBundle)
    {
        super.onSuccess(successBundle);

        String mAmazonAccount = successBundle.getString("com.amazon.dcp.sso.property.account.acctId");

        SSO.addAccountCustomKeyMapping(mAmazonAccount);

        AppUtils.restartApp();
    }
}
