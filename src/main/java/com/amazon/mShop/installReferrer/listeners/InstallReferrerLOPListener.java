/*
 * Passes each received install referrer string that is not empty on to a referral handler, which
 * is looked up through ShopKitProvider or supplied by the caller.
 */
package com.amazon.mShop.installReferrer.listeners;

import com.amazon.mShop.installReferrer.InstallReferrerListener;
import com.amazon.mShop.util.DebugUtil;
import com.amazon.mShop.util.Util;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.service.localization.referrer.MShopLOPReferralHandler;

public class InstallReferrerLOPListener implements InstallReferrerListener {
    private static final String TAG = InstallReferrerLOPListener.class.getSimpleName();

    private final MShopLOPReferralHandler referralHandler;

    public InstallReferrerLOPListener() {
        this.referralHandler = ShopKitProvider.getService(MShopLOPReferralHandler.class);
    }

    /**
     * Takes the handler directly instead of looking it up, so the lookup in the public constructor
     * is skipped.
     */
    InstallReferrerLOPListener(MShopLOPReferralHandler referralHandler) {
        this.referralHandler = referralHandler;
    }

    @Override
    public void onInstallReferrerReceived(String referrerUrl) {
        DebugUtil.Log.d(TAG, "Received install referrer: " + referrerUrl);

        // Referrers that Util.isEmpty rejects return here and never reach the handler.
        if (Util.isEmpty(referrerUrl)) {
            return;
        }

        referralHandler.listenBroadcast(referrerUrl);
    }
}
