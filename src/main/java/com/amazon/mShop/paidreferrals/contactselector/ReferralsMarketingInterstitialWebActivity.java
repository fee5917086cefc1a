/*
 * A relay activity: on creation it fetches referral configuration, sets the interstitial state to
 * remind-later, launches the marketing interstitial through the application context, and finishes
 * itself without showing a screen.
 */
package com.amazon.mShop.paidreferrals.contactselector;

import android.app.Activity;
import android.os.Bundle;

import com.amazon.mShop.platform.AndroidPlatform;

public class ReferralsMarketingInterstitialWebActivity extends Activity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ReferralsConfigurationUtils.fetchConfiguration();
        ReferralsInterstitialUtils.setStateRemindLater();
        ReferralsInterstitialUtils.showMarketingInterstitial(AndroidPlatform.getInstance().getApplicationContext());
        finish();
    }

}
