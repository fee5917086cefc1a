/*
 * Opening this page marks the interstitial flow as abandoned and starts a configuration fetch, and
 * its launch URL is the godparent landing URL plus optional query parameters from the intent.
 */
package com.amazon.mShop.paidreferrals.contactselector;

import android.os.Bundle;

import com.amazon.windowshop.web.WebActivity;

/**
 * A derivation of the WebActivity which loads the godparent landing page.
 */
public class ReferralsGodparentWebActivity extends WebActivity {
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ReferralsInterstitialUtils.setStateAbandonedFlow();
        ReferralsConfigurationUtils.fetchConfiguration();
    }

    @Override
    protected String getLaunchUrl() {
        final String queryParams = getIntent().getStringExtra("PaidReferralsQueryParams");
        final StringBuilder urlBuilder = new StringBuilder(ReferralsUrlUtils.getGodparentLandingUrl());
        // A null or empty extra gives the bare URL; for a=1 the result is the landing URL followed
        // by ?a=1.
        if (queryParams != null && !queryParams.isEmpty()) {
            urlBuilder.append("?" + queryParams);
        }
        return urlBuilder.toString();
    }
}
