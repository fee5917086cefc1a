package com.amazon.shopkit.service.localization.referrer;

/**
 * Handles a localization (marketplace and language) referral: from the install-referrer broadcast
 * or from the first customer-experience load, whichever comes first.
 */
public interface MShopLOPReferralHandler {
    void listenCXLoad();

    void listenBroadcast(String referralValue);

    void featureCleanUp();

    void logMetricsAndFeatureCleanUp();
}
