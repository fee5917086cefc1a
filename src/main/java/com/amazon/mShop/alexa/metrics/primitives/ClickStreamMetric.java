/*
 * Builds the UsageInfo of one Alexa click-stream hit once, inside the private constructor. The
 * builder collects the user service, the ref marker and an optional page type. The constructor
 * fixes the hit type, team and site variant, and sets the ref marker as the page action.
 */
package com.amazon.mShop.alexa.metrics.primitives;

import com.amazon.client.metrics.thirdparty.clickstream.UsageInfo;
import com.amazon.mShop.alexa.user.AlexaUserService;

/**
 * A click-stream hit of the Alexa experience, named by its ref marker. The page type defaults to
 * the Alexa page; the customer's sign-in state goes with the hit.
 */
public final class ClickStreamMetric {
    static final String DEFAULT_PAGE_TYPE = "MShopAlexa";
    static final String HIT_TYPE = "pageTouch";
    static final String TEAM_NAME = "MShopAlexa";
    static final String SITE_VARIANT = "Android";

    private final String mRefMarker;
    private final UsageInfo mUsageInfo;

    private ClickStreamMetric(final Builder builder) {
        mRefMarker = builder.mRefMarker;
        mUsageInfo = new UsageInfo(builder.mPageType, HIT_TYPE, TEAM_NAME, SITE_VARIANT);
        mUsageInfo.setPageAction(builder.mRefMarker);
        // Sign-in state is read once, when build runs, so a metric built before sign-in keeps
        // "SignedOut" even if it is sent later.
        mUsageInfo.setSubPageType(builder.mAlexaUserService.isLoggedIn() ? "SignedIn" : "SignedOut");
    }

    /**
     * @return the ref marker
     */
    public String getMetricName() {
        return mRefMarker;
    }

    public UsageInfo getUsageInfo() {
        return mUsageInfo;
    }

    public static final class Builder {
        private final AlexaUserService mAlexaUserService;
        private final String mRefMarker;
        /**
         * Stays "MShopAlexa" unless setPageType is called before build.
         */
        private String mPageType = DEFAULT_PAGE_TYPE;

        public Builder(final AlexaUserService alexaUserService, final String refMarker) {
            mAlexaUserService = alexaUserService;
            mRefMarker = refMarker;
        }

        /**
         * Returns the builder so calls chain, as in new Builder(service,
         * ref).setPageType(type).build().
         */
        public Builder setPageType(final String pageType) {
            mPageType = pageType;
            return this;
        }

        public ClickStreamMetric build() {
            return new ClickStreamMetric(this);
        }
    }
}
