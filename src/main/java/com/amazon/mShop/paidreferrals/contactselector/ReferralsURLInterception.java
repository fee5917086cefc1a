/*
 * Recognises referral links whose path lies under the SimpleStack base URL's path and ends in
 * contact-selector, skip or invite-friends, and handles them inside the app. For a match it first
 * records the interstitial state, don't-show-again when the reminder query parameter is false and
 * remind-later otherwise. It then opens the contact selector, finishes the top-most activity, or
 * shows the referrer landing page. The boolean result tells the caller whether the link was
 * consumed.
 */
package com.amazon.mShop.paidreferrals.contactselector;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.amazon.mShop.android.BaseActivity;
import com.amazon.windowshop.util.PaidReferralsUtil;

/**
 * Contains all methods that deal with referrals URL Interception.
 */
public final class ReferralsURLInterception {

    private static final String AMAZON_PAID_REFERRALS_URL_CONTACT_SELECTOR = "contact-selector";
    private static final String AMAZON_PAID_REFERRALS_URL_SKIP = "skip";
    private static final String AMAZON_PAID_REFERRALS_URL_INVITE_FRIENDS = "invite-friends";
    private static final String AMAZON_PAID_REFERRALS_URL_REMINDER = "reminder";

    /**
     * Class container for util methods. Private because this class is not meant to be instantiated.
     */
    private ReferralsURLInterception() {
    }

    public static boolean handlePaidReferralLink(final Context context, final String url) {
        boolean isPaidReferralsUrl = false;
        if (!TextUtils.isEmpty(url) && PaidReferralsUtil.isReferralsEnabled()) {
            final Uri uri = Uri.parse(url);
            final String path = uri.getPath();
            final Uri ssUri = Uri.parse(ReferralsUrlUtils.getSimpleStackBaseUrl());
            // The prefix test compares only the base URL's path, not its scheme or host; with a
            // base path of /a/b, a link whose path is /a/b/skip matches whatever host it names.
            if (null != path && path.startsWith(ssUri.getPath())
                    && (path.endsWith(AMAZON_PAID_REFERRALS_URL_CONTACT_SELECTOR)
                    || path.endsWith(AMAZON_PAID_REFERRALS_URL_SKIP) || path
                            .endsWith(AMAZON_PAID_REFERRALS_URL_INVITE_FRIENDS))) {
                final String reminderParam = uri.getQueryParameter(AMAZON_PAID_REFERRALS_URL_REMINDER);
                // Any other value, case ignored, including an absent parameter, leads to
                // remind-later instead.
                if (null != reminderParam && reminderParam.equalsIgnoreCase("false")) {
                    ReferralsInterstitialUtils.setStateDontShowAgain();
                } else {
                    ReferralsInterstitialUtils.setStateRemindLater();
                }
                if (path.endsWith(AMAZON_PAID_REFERRALS_URL_CONTACT_SELECTOR)) {
                    ReferralsActivityUtils.startContactSelectorActivity(BaseActivity.getTopMostBaseActivity());
                } else if (path.endsWith(AMAZON_PAID_REFERRALS_URL_SKIP)) {
                    BaseActivity.getTopMostBaseActivity().finish();
                } else if (path.endsWith(AMAZON_PAID_REFERRALS_URL_INVITE_FRIENDS)) {
                    ReferralsActivityUtils.showGodParentLandingPage(context);
                }
                isPaidReferralsUrl = true;
            }
        }
        return isPaidReferralsUrl;
    }
}
