package com.amazon.windowshop.publicurl;

import android.content.Intent;

import com.amazon.windowshop.util.PaidReferralsUtil;

/**
 *  Process public paid referrals URL for the godchild landing page
 */
public class ReferralsGodchildURLProcessor extends PublicURLProcessor {
    @Override
    protected String getEntryRefmarker() {
        return "pub_url_child";
    }

    @Override
    public Intent[] buildIntent() {
        // Passes the link's decoded query string, which is null when there is none, on to the
        // godchild landing page.
        return new Intent[]{ PaidReferralsUtil.getGodChildLandingPageIntent(mActivity, getUri().getQuery()) };
    }
}
