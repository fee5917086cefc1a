package com.amazon.shopkit.service.localization.referrer;

/**
 * Constants for the referral locale on pt feature
 */
public final class ReferralConstants {

    /**
     * Private constructor to avoid instantiation of objects
     */
    private ReferralConstants() {
        //  Only to disallow object instantiation
    }


    /**
     * Constant identifying the referrer tracker
     */
    public final static String REFERRER_TRACKER_KEY = "referrer_tracker_key";

    /**
     * Constant identifying the lop referrer in the bundle
     */
    public final static String REFERRER_LOP_KEY = "referrer_lop_key";

    /**
     * Constant identifying the result referrer in the bundle
     */
    public final static String REFERRER_RESULT_KEY = "referrer_result_key";

    /**
     * Constant identifying the sync service referrer in the bundle
     */
    public final static String REFERRER_SYNC_KEY = "referrer_sync_key";

    /**
     * Name of the feature
     */
    public final static String FEATURE_NAME = "lopReferralCampaign";

    /**
     * Success value
     */
    public final static String FEATURE_SUCCESS = "lop_success";

    /**
     * Constant identifying the feature metric referrer
     */
    public final static String REFERRER_FEATURE_METRIC_KEY = "referrer_feature_metric_key";

    /**
     * Constant identifying the sync metric referrer
     */
    public final static String REFERRER_SYNC_METRIC_KEY = "referrer_sync_metric_key";

}
