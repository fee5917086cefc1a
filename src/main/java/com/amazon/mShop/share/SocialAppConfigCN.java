package com.amazon.mShop.share;

/**
 * The share config of one social app: the ref tag and priority that AbstractSocialAppConfig.getConfig
 * reads from its tables for the app's package.
 */
public class SocialAppConfigCN extends AbstractSocialAppConfig {

    public SocialAppConfigCN(String refTag, int priority) {
        mRefTag = refTag;
        mPriority = priority;
    }
}
