/*
 * Holds an immutable request to switch the app's marketplace and locale, with an optional Intent
 * to start afterwards. It can only be made through Builder, whose setters may be called in any
 * order and more than once, with the last value winning. build checks that a marketplace and a
 * locale are set before the private constructor copies the three fields.
 */
package com.amazon.internationalization.service.localization;

import android.content.Intent;

import com.amazon.internationalization.service.localizationconfiguration.Marketplace;

import java.util.Locale;

import javax.annotation.Nullable;

/**
 * A request to make a marketplace and locale the app's preferences.
 */
public final class UpdatePreferencesRequest {
    private final Marketplace mMarketplace;
    private final Locale mLocale;
    private final Intent mStartActivityIntent;

    /**
     * Copies the builder's references at this moment, so setting new values on the builder later
     * does not change this request.
     */
    private UpdatePreferencesRequest(final Builder builder) {
        mMarketplace = builder.mMarketplace;
        mLocale = builder.mLocale;
        mStartActivityIntent = builder.mStartActivityIntent;
    }

    public Marketplace getMarketplace() {
        return mMarketplace;
    }

    public Locale getLocale() {
        return mLocale;
    }

    /**
     * @return the activity to start once the preferences are updated, if any
     */
    @Nullable
    public Intent getStartActivityIntent() {
        return mStartActivityIntent;
    }

    public static final class Builder {
        private Marketplace mMarketplace;
        private Locale mLocale;
        private Intent mStartActivityIntent;

        public Builder marketplace(final Marketplace marketplace) {
            mMarketplace = marketplace;
            return this;
        }

        public Builder locale(final Locale locale) {
            mLocale = locale;
            return this;
        }

        public Builder startActivityIntent(@Nullable final Intent startActivityIntent) {
            mStartActivityIntent = startActivityIntent;
            return this;
        }

        /**
         * @throws IllegalStateException when the marketplace or locale is missing
         */
        public UpdatePreferencesRequest build() {
            // Only null is rejected, and the start intent may stay null. For example, new
            // Builder().locale(Locale.US).build() throws, because no marketplace was set.
            if (mMarketplace == null || mLocale == null) {
                throw new IllegalStateException("An update of preferences needs a marketplace and a locale");
            }
            return new UpdatePreferencesRequest(this);
        }
    }
}
