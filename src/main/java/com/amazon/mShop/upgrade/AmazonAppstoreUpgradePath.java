/*
 * Supplies the Amazon Appstore upgrade links, each built from a string resource and the running
 * app's package name. The base constructor stores both links when the instance is made.
 */
package com.amazon.mShop.upgrade;

import android.content.Context;

import com.amazon.mShop.android.lib.R;
import com.amazon.mShop.platform.AndroidPlatform;

public class AmazonAppstoreUpgradePath extends AppUpgradePath {

    /**
     * Amazon Appstore upgrade link
     */
    AmazonAppstoreUpgradePath(){
    }

    @Override
    protected String doGetDeepLink() {
        Context context = AndroidPlatform.getInstance().getApplicationContext();
        // The package name is the format argument to getString; the outer String.format receives
        // no arguments of its own.
        return String.format(context.getString(R.string.upgrade_appstore_url, context.getPackageName()));

    }
    @Override
    protected String doGetHtmlLink() {
        Context context = AndroidPlatform.getInstance().getApplicationContext();
        return String.format(context.getString(R.string.upgrade_appstore_web_url, context.getPackageName()));

    }
}
