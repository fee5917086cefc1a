/*
 * Supplies the Google Play upgrade links: the web link and the deep link are each read from a
 * string resource formatted with the application context's package name.
 */
package com.amazon.mShop.upgrade;

import android.content.Context;

import com.amazon.mShop.android.lib.R;
import com.amazon.mShop.platform.AndroidPlatform;

public class GooglePlayUpgradePath extends AppUpgradePath {

    GooglePlayUpgradePath() {}

    @Override
    protected String doGetHtmlLink() {
        Context context = AndroidPlatform.getInstance().getApplicationContext();
        return String.format(context.getString(R.string.upgrade_google_play_web_url, context.getPackageName()));
     }
    @Override
    protected String doGetDeepLink() {
        Context context = AndroidPlatform.getInstance().getApplicationContext();
        return String.format(context.getString(R.string.upgrade_google_play_url, context.getPackageName()));

     }
}
