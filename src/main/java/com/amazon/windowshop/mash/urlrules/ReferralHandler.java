/*
 * Passes a paid-referral URL, as a string, to PaidReferralsUtil and returns whatever that utility
 * reports as handled.
 */
package com.amazon.windowshop.mash.urlrules;

import android.content.Context;

import com.amazon.mobile.mash.urlrules.NavigationRequest;
import com.amazon.mobile.mash.urlrules.NavigationRequestHandler;
import com.amazon.windowshop.util.PaidReferralsUtil;

/**
 * REDIRECT /gp/r.html NAVIGATE com.amazon.windowshop/RAW
 */
public class ReferralHandler implements NavigationRequestHandler {

    @Override
    public boolean handle(NavigationRequest navReq) {
        Context context = navReq.getContext();
        return PaidReferralsUtil.handlePaidReferralLink(context, navReq.getUri().toString());
    }
}
