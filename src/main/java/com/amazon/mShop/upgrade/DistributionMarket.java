package com.amazon.mShop.upgrade;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.amazon.mShop.platform.AndroidPlatform;

/**
 * This is the base class to perform the upgrade using the proper distribution marketplace
 * This is the parent/base class, child can override the openInApp() function,
 * if required to override opening the upgradeDeepLink in-app.
 */
public class DistributionMarket {

    private String TAG = "DistributionMarket";
    private String mAppDeepLink = "";
    private String mHtmlUrl = "";

    /**
     * Creates a new distribution market
     *
     * @param appDeepLink The deep link needed to open the app
     * @param HtmlUrl   External url to open.
    */
    public DistributionMarket(String appDeepLink, String HtmlUrl) {
        // Only rejects both links being null. A single null link is accepted; a null deep link
        // opens the html link directly.
        if (appDeepLink == null && HtmlUrl == null) {
            throw new NullPointerException("Need the app's deep link or the html link");
        }
        mAppDeepLink = appDeepLink;
        mHtmlUrl = HtmlUrl;

    }

    /**
     * Send intent to open the app
     */
    protected void openInApp() {
        Context applicationContext = AndroidPlatform.getInstance().getApplicationContext();
        Intent intent = getIntent(mAppDeepLink);
        applicationContext.startActivity(intent);
    }

    /**
     * Send intent to open browser
     */
    protected void openInExternalBrowser() {
        Context applicationContext = AndroidPlatform.getInstance().getApplicationContext();
        Intent intent = getIntent(mHtmlUrl);
        applicationContext.startActivity(intent);
    }

    /**
     * opens either the Html or the deep link
     */
    public void openDistribution() {
        if (mAppDeepLink == null) {
            openInExternalBrowser();
            return;
        }
        try {
            // Falls back to the browser when no activity handles the deep link. Other
            // exceptions propagate. A browser failure in the fallback is not caught.
            openInApp();
        } catch (ActivityNotFoundException e) {
            // could not start the app
            Log.e(TAG, "couldn't open upgrade in app");
            openInExternalBrowser();
        }
    }

    protected Intent getIntent(String link) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        // A start from the application context, which is not an Activity, requires
        // FLAG_ACTIVITY_NEW_TASK. Android rejects the start without it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
