package com.amazon.windowshop.publicurl;

import android.content.Intent;

import com.amazon.windowshop.util.PaidReferralsUtil;

/**
 * Process public paid referrals URL for the godparent landing page
 */
public class ReferralsGodparentURLProcessor extends PublicURLProcessor {
    @Override
    protected String getEntryRefmarker() {
        return "pub_url_parent";
    }

    @Override
    public Intent[] buildIntent() {
        // Passes the link's decoded query string, which is null when there is none, on to the
        // godparent landing page.
        return new Intent[]{ PaidReferralsUtil.getGodParentLandingPageIntent(mActivity, getUri().getQuery()) };
    }
}
