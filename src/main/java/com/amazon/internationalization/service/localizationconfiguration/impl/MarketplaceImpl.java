/*
 * Holds one marketplace's configuration as a value object that is created only through its
 * Builder. The builder collects the raw values and turns strings into Locale, Currency and Boolean
 * values as each setter runs. build() rejects any missing mandatory field, then hands the builder
 * itself to the private constructor. The constructor copies the fields and asks the locale filter
 * factory for two filters, one for regular and one for AIS locales; their output is what
 * getSupportedLocales and getAisSupportedLocales return. equals, hashCode and toString work on the
 * raw fields, not on the filtered sets.
 */
package com.amazon.internationalization.service.localizationconfiguration.impl;

import com.amazon.internationalization.service.localization.locale.LocaleParser;
import com.amazon.internationalization.service.localizationconfiguration.Marketplace;
import com.amazon.internationalization.service.localizationconfiguration.impl.locale.IdentityLocaleFilterFactory;
import com.amazon.internationalization.service.localizationconfiguration.locale.LocaleFilter;
import com.amazon.internationalization.service.localizationconfiguration.locale.LocaleFilterFactory;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.base.Preconditions;

import java.util.Currency;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

public class MarketplaceImpl implements Marketplace {

    private final String mCountryName;

    private final String mDesignator;

    private final String mLanguageCodeCookieName;

    private final String mMarketplaceName;

    private final String mObfuscatedId;

    private final String mSecureWebViewHostUrl;

    private final String mDomain;

    private final String mBetaMarketplaceWeblab;

    /**
     * Never null when built through Builder, because the builder defaults it to false and build()
     * checks it; isInternationalStore() returns it to callers that unbox it.
     */
    private final Boolean mInternationalShopping;

    /**
     * Defaults to false in the builder and is not checked by build(); it becomes true only for the
     * exact string "true".
     */
    private final Boolean mNotSupported;

    private final String mConfigDomain;

    /**
     * Has no getter; it takes part only in equals, hashCode and toString.
     */
    private final String mBetaMarketplaceWeblabTreatment;

    private final Locale mPrimaryLocale;

    /**
     * Not exposed by the Marketplace interface; it counts toward equality and appears in toString.
     */
    private final Currency mPrimaryCurrency;

    /**
     * Raw configured locales in insertion order. They feed the filter and equality, but callers of
     * getSupportedLocales see mFilteredLocales instead.
     */
    private final Set<Locale> mSupportedLocales;

    private final Set<Locale> mAisSupportedLocales;

    /**
     * Passed both to the factory, which picks the filter, and to the filter itself; getBetaLocales
     * returns this raw set.
     */
    private final Set<Locale> mBetaLocales;

    private final Set<Locale> mAisBetaLocales;

    /**
     * Computed once in the constructor and returned by getSupportedLocales; left out of equals and
     * hashCode.
     */
    private final Set<Locale> mFilteredLocales;

    /**
     * AIS counterpart of mFilteredLocales, derived from mAisSupportedLocales and mAisBetaLocales.
     */
    private final Set<Locale> mAisFilteredLocales;

    private final LocaleFilter mLocaleFilter;

    private final LocaleFilter mAisLocaleFilter;

    private MarketplaceImpl(Builder builder) {

        mCountryName                = builder.mCountryName;
        mDesignator                 = builder.mDesignator;
        mLanguageCodeCookieName     = builder.mLanguageCodeCookieName;
        mMarketplaceName            = builder.mMarketplaceName;
        mObfuscatedId               = builder.mObfuscatedId;
        mSecureWebViewHostUrl       = builder.mSecureWebViewHostUrl;
        mDomain                     = builder.mDomain;
        mBetaMarketplaceWeblab      = builder.mBetaMarketplaceWeblab;
        mInternationalShopping      = builder.mInternationalShopping;
        mNotSupported               = builder.mNotSupported;
        mConfigDomain               = builder.mConfigDomain;
        mBetaMarketplaceWeblabTreatment = builder.mBetaMarketplaceWeblabTreatment;
        mPrimaryLocale              = builder.mPrimaryLocale;
        mPrimaryCurrency            = builder.mPrimaryCurrency;
        mSupportedLocales           = builder.mSupportedLocales;
        mAisSupportedLocales        = builder.mAisSupportedLocales;
        mBetaLocales                = builder.mBetaLocales;
        mAisBetaLocales             = builder.mAisBetaLocales;

        // The factory picks a filter from the beta locales alone. The filter then receives the
        // supported set, the beta set and the marketplace ID, and returns the set that callers
        // see.
        mLocaleFilter = builder.mLocaleFilterFactory.obtain(mBetaLocales);
        mFilteredLocales = mLocaleFilter.getSupportedLocales(mSupportedLocales, mBetaLocales, mObfuscatedId);
        // Same two steps for the AIS sets; an empty AIS supported set, which build() allows, is
        // still handed to the filter.
        mAisLocaleFilter = builder.mLocaleFilterFactory.obtain(mAisBetaLocales);
        mAisFilteredLocales = mAisLocaleFilter.getSupportedLocales(mAisSupportedLocales, mAisBetaLocales, mObfuscatedId);
                }

    @Override
    public Locale getPrimaryLocale() {
        return mPrimaryLocale;
    }

    /**
     * @return   supported locales after applying the locale filter
     */
    @Override
    public Set<Locale> getSupportedLocales() {
        // Returns the filtered set, not the configured one, so two marketplaces that are equal
        // under equals can still differ here if they were built with different filter factories.
        return mFilteredLocales;
    }

    /**
     * @return   AIS supported locales after applying the AIS locale filter
     */
    @Override
    public Set<Locale> getAisSupportedLocales() {
        return mAisFilteredLocales;
                }

    @Override
    public String getCountryName() {
        return mCountryName;
            }

    @Override
    public String getDesignator() {
        return mDesignator;
                }

    @Override
    public String getLanguageCodeCookieName() {
        return mLanguageCodeCookieName;
            }

    @Override
    public String getMarketplaceName() {
        return mMarketplaceName;
                }

    @Override
    public String getObfuscatedId() {
        return mObfuscatedId;
    }

    @Override
    public String getSecureWebViewHost() {
        return mSecureWebViewHostUrl;
    }

    @Override
    public String getDomain() {
        return mDomain;
    }

    @Override
    public String getBetaMarketplaceWeblab() { return mBetaMarketplaceWeblab; }

    @Override
    public Boolean isInternationalStore() {
        return mInternationalShopping;
    }

    @Override
    public Boolean notSupported() {
        return mNotSupported;
    }

    @Override
    public String getConfigDomain() { return mConfigDomain; }

    /**
     * Unlike the supported-locale getters, both beta getters return the raw configured sets.
     */
    @Override
    public Set<Locale> getBetaLocales() { return mBetaLocales; }

    @Override
    public Set<Locale> getAisBetaLocales() { return mAisBetaLocales; }

    @Override
        public boolean equals(Object candidate) {
            // instanceof also rejects null, so equals(null) returns false before any field is
            // read; the identity check is only a shortcut.
            if (!(candidate instanceof MarketplaceImpl)) {
                return false;
            }

            if (candidate == this) {
                return true;
            }

            MarketplaceImpl other = (MarketplaceImpl) candidate;

            // Compares every configured field, including primary currency and weblab treatment,
            // with null-safe Objects.equal. Set equality ignores order, so the same locales
            // configured in a different order still compare equal.
            return Objects.equal(mCountryName, other.mCountryName)
                    && Objects.equal(mDesignator, other.mDesignator)
                    && Objects.equal(mLanguageCodeCookieName, other.mLanguageCodeCookieName)
                    && Objects.equal(mMarketplaceName, other.mMarketplaceName)
                    && Objects.equal(mObfuscatedId, other.mObfuscatedId)
                    && Objects.equal(mSecureWebViewHostUrl, other.mSecureWebViewHostUrl)
                    && Objects.equal(mDomain, other.mDomain)
                    && Objects.equal(mBetaMarketplaceWeblab, other.mBetaMarketplaceWeblab)
                    && Objects.equal(mInternationalShopping, other.mInternationalShopping)
                    && Objects.equal(mNotSupported, other.mNotSupported)
                    && Objects.equal(mConfigDomain, other.mConfigDomain)
                    && Objects.equal(mPrimaryLocale, other.mPrimaryLocale)
                    && Objects.equal(mPrimaryCurrency, other.mPrimaryCurrency)
                    && Objects.equal(mSupportedLocales, other.mSupportedLocales)
                    && Objects.equal(mAisSupportedLocales, other.mAisSupportedLocales)
                    && Objects.equal(mBetaLocales, other.mBetaLocales)
                    && Objects.equal(mAisBetaLocales, other.mAisBetaLocales)
                    && Objects.equal(mBetaMarketplaceWeblabTreatment, other.mBetaMarketplaceWeblabTreatment);
        }

        @Override
        public int hashCode() {
            // Hashes exactly the fields that equals compares, so equal marketplaces hash alike
            // inside the hash-based sets used by the filter and the service.
            return Objects.hashCode(
                    mCountryName,
                    mDesignator,
                    mLanguageCodeCookieName,
                    mMarketplaceName,
                    mObfuscatedId,
                    mSecureWebViewHostUrl,
                    mDomain,
                    mBetaMarketplaceWeblab,
                    mInternationalShopping,
                    mNotSupported,
                    mConfigDomain,
                    mPrimaryLocale,
                    mPrimaryCurrency,
                    mSupportedLocales,
                    mAisSupportedLocales,
                    mBetaLocales,
                    mAisBetaLocales,
                    mBetaMarketplaceWeblabTreatment);
}

    @Override
    public String toString() {
            // Lists the raw configured locales, not the filtered ones that callers receive.
            return MoreObjects.toStringHelper(this)
            .add("countryName", mCountryName)
            .add("designator", mDesignator)
            .add("languageCodeCookieName", mLanguageCodeCookieName)
            .add("marketplaceName", mMarketplaceName)
            .add("obfuscatedId", mObfuscatedId)
            .add("secureWebViewHostUrl", mSecureWebViewHostUrl)
                    .add("domain", mDomain)
                    .add("betaMarketplaceWeblab", mBetaMarketplaceWeblab)
                    .add("internationalShopping", mInternationalShopping)
                    .add("notSupported", mNotSupported)
                    .add("configDomain", mConfigDomain)
                    .add("primaryLocale", mPrimaryLocale)
                    .add("primaryCurrency", mPrimaryCurrency)
                    .add("supportedLocales", mSupportedLocales)
                    .add("aisSupportedLocales", mAisSupportedLocales)
                    .add("betaLocales", mBetaLocales)
                    .add("aisBetaLocales", mAisBetaLocales)
                    .add("betaMarketplaceWeblabTreatment", mBetaMarketplaceWeblabTreatment)
                    .toString();

    }

    /**
     * Creates an empty {@link MarketplaceImpl} builder.
     */

    public static Builder builder() {
        // The new builder has no filter factory yet, so build() fails unless
        // setLocaleFilterFactory has been called, even if it was called with null.
        return new Builder();

    }

    /**
     * A builder for {@link MarketplaceImpl}
     */

    public static final class Builder {

        private String mCountryName;

        private String mDesignator;

        private String mLanguageCodeCookieName;

        private String mMarketplaceName;

        private String mObfuscatedId;

        private String mSecureWebViewHostUrl;

        private String mDomain;

        private String mBetaMarketplaceWeblab;

        private Boolean mInternationalShopping;

        private Boolean mNotSupported;

        private String mConfigDomain;

        private String mBetaMarketplaceWeblabTreatment;

        private String mBypassDeviceLanguageCheckOnFirstStartUp;

        /**
         * Stays null until setLocaleFilterFactory is called; a null argument there still stores
         * the identity factory.
         */
        private LocaleFilterFactory mLocaleFilterFactory;

        private Locale mPrimaryLocale;

        private Currency mPrimaryCurrency;

        /**
         * Insertion-ordered and free of duplicates: "en_US", "es_US", "en_US" keeps two locales in
         * that order, as long as the parser returns equal Locale values for equal strings.
         */
        private final Set<Locale> mSupportedLocales = new LinkedHashSet<Locale>();

        private final Set<Locale> mAisSupportedLocales = new LinkedHashSet<Locale>();

        private final Set<Locale> mBetaLocales = new LinkedHashSet<Locale>();

        private final Set<Locale> mAisBetaLocales = new LinkedHashSet<Locale>();


        // settings for default builder config

        public Builder() {

            // build() requires the international flag to be non-null, so this default lets a
            // marketplace skip setInternationalShopping; not-supported likewise defaults to false.
            mInternationalShopping = false;
            mNotSupported = false;

        }


        public Builder setCountryName(final String countryName) {

            mCountryName = countryName;

            return this;
        }

        public Builder setDesignator(final String designator) {

            mDesignator = designator;

            return this;
        }

        public Builder setLanguageCodeCookieName(final String languageCodeCookieName) {

            mLanguageCodeCookieName = languageCodeCookieName;

            return this;

        }

        public Builder setMarketplaceName(final String marketplaceName) {

            mMarketplaceName = marketplaceName;

            return this;

        }

        public Builder setObfuscatedId(
                final String obfuscatedId) {

            mObfuscatedId = obfuscatedId;

            return this;

        }

        public Builder setSecureWebViewHostUrl(
                final String secureWebViewHostUrl) {

            mSecureWebViewHostUrl = secureWebViewHostUrl;

            return this;

        }

        public Builder setDomain(
                final String domain) {

            mDomain = domain;

            return this;

        }

        public Builder setBetaMarketplaceWeblab(
                final String betaMarketplaceWeblab) {

            mBetaMarketplaceWeblab = betaMarketplaceWeblab;

            return this;

        }

        public Builder setBetaMarketplaceWeblabTreatment(
                final String betaMarketplaceWeblabTreatment) {

            mBetaMarketplaceWeblabTreatment = betaMarketplaceWeblabTreatment;

            return this;

        }

        public Builder setBypassDeviceLanguageCheckOnFirstStartUp(
                final String bypassDeviceLanguageCheckOnFirstStartUp) {
            mBypassDeviceLanguageCheckOnFirstStartUp = bypassDeviceLanguageCheckOnFirstStartUp;
            return this;
        }

        public Builder setInternationalShopping(
                final String internationalShopping) {

            // Only the exact string "1" means true: "1" gives true, while "true" or "0" give
            // false; a null argument throws NullPointerException.
            mInternationalShopping = internationalShopping.equals("1");

            return this;

        }

        public Builder setNotSupported(
                final String notSupported) {

            // Uses a different convention from the international flag: exact, case-sensitive
            // "true" gives true, while "TRUE" or "1" give false; null throws NullPointerException.
            mNotSupported = notSupported.equals("true");

            return this;

        }

        public Builder setConfigDomain(
                 final String configDomain) {

            mConfigDomain = configDomain;

            return this;

        }

        public Builder setPrimaryLocale(final String primaryLocaleString) {

            // Parsing is left to LocaleParser; build() only checks that the result is non-null.
            mPrimaryLocale = LocaleParser.parseLocaleInConfiguration(primaryLocaleString);

            return this;

        }

        public Builder setPrimaryCurrency(final String primaryCurrencyCode) {

            // Checked first, so a null code fails as IllegalArgumentException with this message
            // rather than inside Currency.
            Preconditions.checkArgument(
                    primaryCurrencyCode != null,
                    "primaryCurrencyCode cannot be null");

            // Currency.getInstance accepts ISO 4217 codes such as "USD" and throws
            // IllegalArgumentException for unknown ones, so a bad code fails here and not in
            // build().
            mPrimaryCurrency = Currency.getInstance(primaryCurrencyCode);

            return this;

        }

        public Builder setSupportedLocales(final String[] supportedLocalesStrings) {

            Preconditions.checkArgument(supportedLocalesStrings != null,
                    "supportedLocales cannot be null");

            // Clearing makes each call replace the earlier list instead of appending to it; an
            // empty array leaves the set empty, and build() then rejects it.
            mSupportedLocales.clear();

            for (String supportedLocalesString : supportedLocalesStrings) {

                mSupportedLocales.add(
                        LocaleParser.parseLocaleInConfiguration(supportedLocalesString));

            }

            return this;

        }

        public Builder setAisSupportedLocales(final String[] supportedLocalesStrings) {

            Preconditions.checkArgument(supportedLocalesStrings != null,
                    "aisSupportedLocales cannot be null");

            // Also replaced on each call, but unlike the regular list, an empty AIS list passes
            // build().
            mAisSupportedLocales.clear();

            for (String supportedLocalesString : supportedLocalesStrings) {

                mAisSupportedLocales.add(
                        LocaleParser.parseLocaleInConfiguration(supportedLocalesString));

            }

            return this;

        }

        public Builder setBetaLocales(final String[] betaLocalesStrings) {

            Preconditions.checkArgument(betaLocalesStrings != null,
                    "betaLocales cannot be null");

            // Beta lists are optional: if never set they stay empty, and build() accepts that.
            mBetaLocales.clear();

            for (String betaLocaleString : betaLocalesStrings) {

                mBetaLocales.add(
                        LocaleParser.parseLocaleInConfiguration(betaLocaleString));
            }

            return this;

        }

        public Builder setAisBetaLocales(final String[] betaLocalesStrings) {

            Preconditions.checkArgument(betaLocalesStrings != null,
                    "aisBetaLocales cannot be null");

            // Same replace-on-each-call rule as the other locale setters.
            mAisBetaLocales.clear();

            for (String aisBetaLocaleString : betaLocalesStrings) {

                mAisBetaLocales.add(
                        LocaleParser.parseLocaleInConfiguration(aisBetaLocaleString));

            }

            return this;

        }

        /**
         * Sets the factory used to obtain the LocaleFilters; null selects the identity filter factory.
         *
         * @param localeFilterFactory   the Factory
         * @return                      mutated state of this object
         */
        public Builder setLocaleFilterFactory(final LocaleFilterFactory localeFilterFactory) {
            // Null falls back to the identity factory, so even a call with null satisfies
            // build()'s factory check.
            if(localeFilterFactory == null) {
                this.mLocaleFilterFactory = new IdentityLocaleFilterFactory();
            } else {
                this.mLocaleFilterFactory = localeFilterFactory;
            }
            return this;
        }

        /**
         * Build an new {@link MarketplaceImpl} instance using the parameters
         * set in this {@link MarketplaceImpl.Builder} instance.
         * <p>
         * A {@link MarketplaceImpl} may be built only once all mandatory fields
         * have been set.
         *
         * @return  A new {@link MarketplaceImpl} with the
         *          attributes set on this builder
         *
         */
        public MarketplaceImpl build() throws IllegalArgumentException{

            // Checks run in this order, and the first failure throws IllegalArgumentException with
            // its message. Config domain and the weblab fields are not checked and may be null;
            // the AIS and beta locale sets may be empty.
            Preconditions.checkArgument(mCountryName != null,
                    "Country Name must be set");
            Preconditions.checkArgument(mDesignator != null,
                    "Designator must be set");
            Preconditions.checkArgument(mLanguageCodeCookieName != null,
                    "Language Code Cookie Name must be set");
            Preconditions.checkArgument(mMarketplaceName != null,
                    "Marketplace Name must be set");
            Preconditions.checkArgument(mObfuscatedId != null,
                    "Obfuscated ID must be set");
            Preconditions.checkArgument(mSecureWebViewHostUrl != null,
                    "Secure Web View Host must be set");
            Preconditions.checkArgument(mDomain != null,
                    "Domain must be set");
            Preconditions.checkArgument(mInternationalShopping != null,
                    "International-shopping-mode must be set");
            Preconditions.checkArgument(mPrimaryLocale != null,
                    "Primary Locale must be set");
            Preconditions.checkArgument(mPrimaryCurrency != null,
                    "Primary Currency must be set");
            // Only the regular supported list must be non-empty; for example, a builder given only
            // AIS locales fails here.
            Preconditions.checkArgument(!mSupportedLocales.isEmpty(),
                    "Supported Locales must not be empty");
            // Must be checked before construction, because the constructor calls the factory
            // straight away.
            Preconditions.checkArgument(mLocaleFilterFactory != null,
                    "LocaleFilterFactory must be set");

            // The constructor reads the builder's fields directly and runs both locale filters
            // now, so filtering happens once per build() call.
            return new MarketplaceImpl(this);

        }
    }
}
