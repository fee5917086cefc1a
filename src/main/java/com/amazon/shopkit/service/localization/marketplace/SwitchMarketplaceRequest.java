/*
 * Carries the inputs for a marketplace switch: a required marketplace, plus an optional locale,
 * currency and intent for the activity to start. Instances are created only through the nested
 * Builder. The Builder writes straight into one private instance and checks in build that a
 * marketplace was set.
 */
package com.amazon.shopkit.service.localization.marketplace;

import android.content.Intent;

import com.amazon.internationalization.service.localizationconfiguration.Marketplace;

import java.util.Currency;
import java.util.Locale;

import javax.annotation.Nullable;

public final class SwitchMarketplaceRequest {
    /**
     * This field is not annotated nullable because build refuses a request without it; the other
     * three fields may stay null.
     */
    private Marketplace mMarketplace;
    @Nullable
    private Locale mLocale;
    @Nullable
    private Currency mCurrency;
    @Nullable
    private Intent mStartActivityIntent;

    // Marketplace should be mandatory, use builder
    private SwitchMarketplaceRequest() {
    }

    @Nullable
    public Locale getLocale() {
        return mLocale;
    }

    @Nullable
    public Currency getCurrency() {
        return mCurrency;
    }

    public Marketplace getMarketplace() {
        return mMarketplace;
    }

    @Nullable
    public Intent getStartActivityIntent() {
        return mStartActivityIntent;
    }

    public static final class Builder {
        /**
         * build returns this same instance, not a copy, so setter calls on the builder after build
         * also change the request already returned.
         */
        private final SwitchMarketplaceRequest mSwitchMarketplaceRequest;

        public Builder() {
            mSwitchMarketplaceRequest = new SwitchMarketplaceRequest();
        }

        public Builder marketplace(final Marketplace marketplace) {
            mSwitchMarketplaceRequest.mMarketplace = marketplace;
            return this;
        }

        public Builder currency(@Nullable final Currency currency) {
            mSwitchMarketplaceRequest.mCurrency = currency;
            return this;
        }

        public Builder locale(@Nullable final Locale locale) {
            mSwitchMarketplaceRequest.mLocale = locale;
            return this;
        }

        public Builder startActivityIntent(@Nullable final Intent startActivityIntent) {
            mSwitchMarketplaceRequest.mStartActivityIntent = startActivityIntent;
            return this;
        }

        public SwitchMarketplaceRequest build() {
            // Only the marketplace is checked, so a request with just a marketplace set is valid.
            if (null == mSwitchMarketplaceRequest.mMarketplace) {
                throw new NullPointerException("marketplace cannot be null");
            }

            return mSwitchMarketplaceRequest;
        }
    }

}
