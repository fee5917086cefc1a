/*
 * Describes a locale change within a marketplace as an immutable value holding the old locale, the
 * new locale and an optional Intent to start. Unlike UpdatePreferencesRequest, its Builder checks
 * nothing. Any field, both locales included, may therefore be null, and the old and new locale may
 * be equal.
 */
package com.amazon.internationalization.service.localization.event;

import android.content.Intent;

import com.amazon.internationalization.service.localizationconfiguration.Marketplace;

import java.util.Locale;

import javax.annotation.Nullable;

/**
 * The app's locale changes, in a marketplace, from one locale to another.
 */
public final class UpdatePreferencesEvent {
    private final Marketplace mMarketplace;
    private final Locale mOldLocale;
    private final Locale mNewLocale;
    private final Intent mStartActivityIntent;

    /**
     * Copies the builder's current references, so the builder can be reused for another event
     * without changing this one.
     */
    private UpdatePreferencesEvent(final Builder builder) {
        mMarketplace = builder.mMarketplace;
        mOldLocale = builder.mOldLocale;
        mNewLocale = builder.mNewLocale;
        mStartActivityIntent = builder.mStartActivityIntent;
    }

    public Marketplace getMarketplace() {
        return mMarketplace;
    }

    public Locale getOldLocale() {
        return mOldLocale;
    }

    public Locale getNewLocale() {
        return mNewLocale;
    }

    @Nullable
    public Intent getStartActivityIntent() {
        return mStartActivityIntent;
    }

    public static final class Builder {
        private Marketplace mMarketplace;
        private Locale mOldLocale;
        private Locale mNewLocale;
        private Intent mStartActivityIntent;

        public Builder marketplace(final Marketplace marketplace) {
            mMarketplace = marketplace;
            return this;
        }

        public Builder oldLocale(final Locale oldLocale) {
            mOldLocale = oldLocale;
            return this;
        }

        public Builder newLocale(final Locale newLocale) {
            mNewLocale = newLocale;
            return this;
        }

        public Builder startActivityIntent(@Nullable final Intent startActivityIntent) {
            mStartActivityIntent = startActivityIntent;
            return this;
        }

        /**
         * Builds even when no setter was called, giving an event whose getters all return null;
         * readers must handle that case.
         */
        public UpdatePreferencesEvent build() {
            return new UpdatePreferencesEvent(this);
        }
    }
}
