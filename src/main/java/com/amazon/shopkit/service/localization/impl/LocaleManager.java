package com.amazon.shopkit.service.localization.impl;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.amazon.internationalization.service.localizationconfiguration.LocalizationConfigurationService;
import com.amazon.internationalization.service.localizationconfiguration.Marketplace;
import com.amazon.internationalization.service.localizationconfiguration.exception.UnsupportedMarketplaceException;
import com.amazon.internationalization.service.localizationsuggestion.LocalizationSuggestionService;
import com.amazon.shopkit.service.localization.exception.UnsupportedLocaleException;
import com.amazon.shopkit.service.localization.impl.locale.ContextLocaleHelper;
import com.amazon.shopkit.service.localization.impl.locale.LocaleCookieHelper;
import com.amazon.shopkit.service.localization.impl.preferences.LocalizationPreferences;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.io.IOException;
import java.net.CookieHandler;
import java.net.URI;
import java.util.Locale;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Holds the application locale and keeps the Application, every tracked Activity and the web
 * cookies in step with it. It re-applies that locale whenever the system configuration changes.
 * Reads and writes of the locale go through this object's monitor.
 */
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
class LocaleManager {

    private static final String TAG = LocaleManager.class.getSimpleName();

    private final LocalizationConfigurationService mLocalizationConfigurationService;
    private final LocalizationPreferences mLocalizationPreferences;
    private final Application mApplication;
    private final MarketplaceSwitchObserverRegistry mMarketplaceSwitchObserverRegistry;
    private final ActivityLocaleChangeHandler mActivityLocaleChangeHandler;
    /**
     * Written only through setCurrentApplicationLocale, under this object's monitor, and that
     * setter rejects null.
     */
    private volatile Locale mCurrentApplicationLocale;
    /**
     * Recorded from the system configuration at construction and replaced when a configuration
     * change brings a different device locale.
     */
    private volatile Locale mCurrentDeviceLocale;

    /**
     * Returns a builder that will be able to construct individual {@link LocaleManager} instances
     *
     * @return a {@link Builder} to create a new manager
     */
    static Builder builder() {
        return new Builder();
    }

    /**
     * Constructs an {@link LocaleManager}
     *
     * @param builder the Builder object constructed from the static {@link LocaleManager#builder()}
     *                instance method of the {@link LocaleManager} class
     */
    private LocaleManager(Builder builder) {

        mApplication = builder.mApplication;
        mMarketplaceSwitchObserverRegistry = builder.mMarketplaceSwitchObserverRegistry;
        // Creating the first WebView on API 24 and later can reset the resource configuration.
        // Doing it once here, before the application locale is applied, keeps a later WebView from
        // undoing that locale.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Instantiate a WebView once and destroy it immediately, before the application locale is applied.
            WebView webview = new WebView(mApplication);
            webview.destroy();
        }

        // A system configuration change resets resources to the device locale, so this callback
        // applies the application locale again.
        mApplication.registerComponentCallbacks(new DeviceLocaleChangeComponentCallback());

        // Each Activity reads the current locale from this manager through the handler. The same
        // handler later refreshes every tracked Activity when the locale is switched.
        mActivityLocaleChangeHandler = new ActivityLocaleChangeHandler(this);
        mApplication.registerActivityLifecycleCallbacks(mActivityLocaleChangeHandler);

        mLocalizationConfigurationService = builder.mLocalizationConfigurationService;
        mLocalizationPreferences = builder.mLocalizationPreferences;

        mCurrentDeviceLocale = mApplication.getResources().getConfiguration().locale;
        // This is the saved preference for the starting marketplace, and it is null when none was
        // stored.
        Locale initialLocale = mLocalizationPreferences.getLocalPreferredLocale(builder.mCurrentMarketplace);
        // The suggested locale replaces the stored one when there is no stored locale, or when the
        // suggestion service asks to override it.
        if (builder.mLocalizationSuggestionService.shouldOverrideCurrentAppLocale(builder.mCurrentMarketplace,
                initialLocale)
                || initialLocale == null) {
            initialLocale = builder.mLocalizationSuggestionService.getSuggestedLocale(builder.mCurrentMarketplace);
        }

        Log.d(TAG, "Initial Locale Is: " + initialLocale.toString());
        // This applies the locale to the Application context only. Activities pick it up as they
        // are created, through the lifecycle handler.
        setCurrentApplicationLocale(initialLocale);
        // Initialize browser locale cookie
        setLanguageCookie(builder.mCurrentMarketplace, initialLocale);
    }

    /**
     * Returns the Locale the Service currently thinks the application should be set at
     *
     * @return the current Locale value
     */
    synchronized Locale getCurrentApplicationLocale() {
        return mCurrentApplicationLocale;
    }

    /**
     * Sets the current application locale for this Service.
     *
     * @param locale the Locale to be set as our current Application Locale
     */
    private synchronized void setCurrentApplicationLocale(Locale locale) {
        // A null locale fails with IllegalArgumentException before any state changes.
        Preconditions.checkArgument(locale != null, "locale cannot be null");

        mCurrentApplicationLocale = locale;

        // set application locale
        ContextLocaleHelper.updateContextLocale(mApplication, locale);
    }

    /**
     * Sets the Locale in the Service so that the application can be switched and displayed in the desired Locale.
     *
     * @param newLocale                   the Locale to be set as our current locale
     * @param marketplace                 The Marketplace the user is operating in and wants to switch the Locale in
     * @param fireListeners               Whether the listeners should be fired
     * @param brExtraInfoParcelableIntent the intent passed on to the switch observers, may be null
     * @throws UnsupportedLocaleException      The given Locale is not supported in the Marketplace the user is currently
     *                                         operating in
     * @throws UnsupportedMarketplaceException The Desired marketplace the user wants to switch is not supported on the device
     */
    void switchLocale(@Nonnull final Locale newLocale,
                      @Nonnull final Marketplace marketplace,
                      final boolean fireListeners,
                      @Nullable final Intent brExtraInfoParcelableIntent) throws UnsupportedLocaleException, UnsupportedMarketplaceException {

        // Check if the marketplace and locale are supported
        checkMarketplaceAndLocale(marketplace, newLocale);

        // This is captured before anything changes, so both events report the same old locale even
        // though the field is overwritten between them. The cookie below is written even when the
        // locale is unchanged. Only the listeners, the preference and the Activity updates depend
        // on an actual change.
        final Locale currentLocale = getCurrentApplicationLocale();

        //Set the locale cookie
        setLanguageCookie(marketplace, newLocale);

        //If changing locale (Marketplace+language) -> notify the change and store it as preference
        if (!currentLocale.equals(newLocale)) {

            //Notify the listener of the switching that is about to occur  (In Other Libraries)
            if (fireListeners) {
                // Fired before any state changes, so observers still see the old locale from
                // getCurrentApplicationLocale. The same marketplace is passed as both old and new,
                // because only the language changes here.
                mMarketplaceSwitchObserverRegistry.fireSwitchingEvent(marketplace, currentLocale, marketplace, newLocale, brExtraInfoParcelableIntent);
            }

            //Store it as the current Application locale
            setCurrentApplicationLocale(newLocale);

            //Store the locale locale pref
            mLocalizationPreferences.setLocalePreference(marketplace, newLocale);

            //Update Active Activity's locale configurations
            mActivityLocaleChangeHandler.updateActiveActivitiesLocale();

            //Notify the listener that the switch has happened (In Other Libraries)
            if (fireListeners) {
                // Fired only after the Application, the stored preference and every tracked
                // Activity carry the new locale.
                mMarketplaceSwitchObserverRegistry.fireSwitchedEvent(marketplace, currentLocale, marketplace, newLocale, brExtraInfoParcelableIntent);
            }
        }
    }

    /**
     * Checks if a specified locale is supported in the given Marketplace
     *
     * @param locale      the {@link Locale} parameter to be checked whether it is supported or not
     * @param marketplace a {@link Marketplace} to check whether the specified locale is supported
     * @return a {@code boolean} to determine whether the Locale is
     * supported in that marketplace
     * @throws UnsupportedMarketplaceException thrown when the input Marketplace is not among the marketplaces
     *                                         supported by the LocalizationConfigurationService
     */
    boolean isLocaleSupported(@Nonnull Locale locale, @Nonnull final Marketplace marketplace) throws UnsupportedMarketplaceException {
        Preconditions.checkArgument(marketplace != null, "marketplace cannot be null");
        Preconditions.checkArgument(locale != null, "locale cannot be null");
        boolean isSupported = false;
        // An unknown marketplace throws rather than returning false. A false result therefore
        // means only that the locale is not listed for a supported marketplace.
        if (this.mLocalizationConfigurationService.getSupportedMarketplaces().contains(marketplace)) {
            isSupported = marketplace.getSupportedLocales().contains(locale);
        } else {
            throw new UnsupportedMarketplaceException("The marketplace, " + marketplace.getMarketplaceName() + ", is not supported by the Service.");
        }

        return isSupported;
    }

    /**
     * Checks if a Marketplace and Locale are valid for the Current Service
     *
     * @param marketplace The marketplace to check if its supported
     * @param locale      The locale to check if its supported in conjunction with
     *                    the given marketplace
     * @throws UnsupportedLocaleException      The given Locale is not supported in the Marketplace the user is currently
     *                                         operating in
     * @throws UnsupportedMarketplaceException The Desired marketplace the user wants to switch is not supported on the device
     */
    void checkMarketplaceAndLocale(@Nonnull Marketplace marketplace, @Nonnull Locale locale) throws UnsupportedLocaleException, UnsupportedMarketplaceException {
        // Null arguments fail with IllegalArgumentException before either service lookup.
        Preconditions.checkArgument(marketplace != null, "marketplace cannot be null");
        Preconditions.checkArgument(locale != null, "locale cannot be null");

        // Check if everything is supported
        if (!this.mLocalizationConfigurationService.getSupportedMarketplaces().contains(marketplace)) {
            // The marketplace is checked first, so an unsupported marketplace reports
            // UnsupportedMarketplaceException even when the locale is also invalid.
            throw new UnsupportedMarketplaceException("The marketplace, " + marketplace.getMarketplaceName() + ", is not supported by the Service.");
        } else if (!this.isLocaleSupported(locale, marketplace)) {
            throw new UnsupportedLocaleException("The Locale, " + locale.toString() + ", is not supported in the Marketplace: " + marketplace.getMarketplaceName());
        }
    }

    /**
     * Sets the Language Cookie of the application locale being set from the given marketplace and locale.
     *
     * @param marketplace The marketplace to be set for -- this determines the webdomain on which the cookie gets set
     * @param locale      The locale to be set for -- this determines the content of the cookie
     */
    private void setLanguageCookie(@Nonnull Marketplace marketplace, @Nonnull Locale locale) throws UnsupportedLocaleException, UnsupportedMarketplaceException {
        // The pair is validated again so a cookie is never written for an unsupported marketplace
        // or locale. On failure nothing is stored in either cookie store.
        checkMarketplaceAndLocale(marketplace, locale);

        //if the marketplace + language is valid
        final String cookie = LocaleCookieHelper.createCookieString(marketplace, locale);
        final String domain = "www." + marketplace.getMarketplaceName();

        // This is the WebView cookie store. The same cookie string also goes to the java.net
        // handler below, so both HTTP stacks carry it.
        CookieManager.getInstance().setCookie(domain, cookie);

        // CookieHandler.getDefault() returns null unless the app has installed one, so that case
        // is only logged.
        final CookieHandler cookieHandler = CookieHandler.getDefault();
        if (cookieHandler != null) {
            final URI uri = URI.create("https://" + domain);
            try {
                cookieHandler.put(uri, ImmutableMap.of("Set-Cookie", ImmutableList.of(cookie)));
            } catch (IOException e) {
                // A failed put is logged and not rethrown; the WebView cookie has already been set
                // by this point.
                Log.e(TAG, "Failed to put Language Cookie into the CookieHandler.", e);
            }
        } else {
            Log.w(TAG, "Default CookieHandler was null");
        }
    }

    /**
     * Listens to changes in the operating system configuration and re-applies the application locale
     */
    private class DeviceLocaleChangeComponentCallback implements ComponentCallbacks {

        @Override
        public void onConfigurationChanged(Configuration newConfig) {
            // This uses the same monitor as the synchronized getter and setter, so a locale switch
            // and a configuration change cannot interleave.
            synchronized (LocaleManager.this) {
                if (!newConfig.locale.equals(mCurrentDeviceLocale)) {
                    mCurrentDeviceLocale = newConfig.locale;
                }

                // set internal state to current
                setCurrentApplicationLocale(mCurrentApplicationLocale);
            }
        }

        @Override
        public void onLowMemory() {

        }
    }

    /**
     * Builder that constructs the {@link LocaleManager} from the given parameters
     */
    static final class Builder {

        private LocalizationSuggestionService mLocalizationSuggestionService;
        private LocalizationConfigurationService mLocalizationConfigurationService;
        private LocalizationPreferences mLocalizationPreferences;
        private Marketplace mCurrentMarketplace;
        private Application mApplication;
        private MarketplaceSwitchObserverRegistry mMarketplaceSwitchObserverRegistry;

        /**
         * Sets the {@link LocalizationSuggestionService} instance to the one the caller wants to build with
         *
         * @param localizationSuggestionService the suggestion service to use
         * @return This builder
         */
        public Builder suggestionService(@Nonnull LocalizationSuggestionService localizationSuggestionService) {
            this.mLocalizationSuggestionService = localizationSuggestionService;
            return this;
        }

        /**
         * Sets the {@link LocalizationConfigurationService} instance to the one the caller wants to build with
         *
         * @param localizationConfigurationService the configuration service to use
         * @return This builder
         */
        public Builder configurationService(@Nonnull LocalizationConfigurationService localizationConfigurationService) {
            this.mLocalizationConfigurationService = localizationConfigurationService;
            return this;
        }

        /**
         * Sets the {@link LocalizationPreferences} instance to the one the caller wants to build with
         *
         * @param localizationPreferences the preferences to use
         * @return This builder
         */
        public Builder preferences(@Nonnull LocalizationPreferences localizationPreferences) {
            this.mLocalizationPreferences = localizationPreferences;
            return this;
        }

        /**
         * Sets the {@link Marketplace} instance to be set as the current marketplace
         *
         * @param currentMarketplace the marketplace to set as the current marketplace
         * @return this object
         */
        public Builder currentMarketplace(@Nonnull Marketplace currentMarketplace) {
            this.mCurrentMarketplace = currentMarketplace;
            return this;
        }

        /**
         * Sets the {@link Application} instance to the builder
         *
         * @param application the Application to build with
         * @return This builder
         */
        public Builder application(@Nonnull Application application) {
            this.mApplication = application;
            return this;
        }

        /**
         * Sets the {@link MarketplaceSwitchObserverRegistry} instance to the builder
         *
         * @param marketplaceSwitchObserverRegistry the MarketplaceSwitchObserverRegistry to build with
         * @return This builder
         */
        public Builder marketplaceSwitchObserverRegistry(@Nonnull MarketplaceSwitchObserverRegistry marketplaceSwitchObserverRegistry) {
            this.mMarketplaceSwitchObserverRegistry = marketplaceSwitchObserverRegistry;
            return this;
        }

        /**
         * Builds the object with the parameters specified
         *
         * @return An {@link LocaleManager} to manage the locale preferences
         */
        public LocaleManager build() {
            // All six dependencies must be set. A missing one fails with IllegalArgumentException
            // before the constructor registers any callbacks.
            Preconditions.checkArgument(this.mLocalizationConfigurationService != null, "The LocalizationConfigurationService must be set");
            Preconditions.checkArgument(this.mLocalizationSuggestionService != null, "The LocalizationSuggestionService must be set");
            Preconditions.checkArgument(this.mLocalizationPreferences != null, "The LocalizationPreferences must be set");
            Preconditions.checkArgument(this.mCurrentMarketplace != null, "The Current Marketplace must be set");
            Preconditions.checkArgument(this.mApplication != null, "The Application instance must be set");
            Preconditions.checkArgument(this.mMarketplaceSwitchObserverRegistry != null, "The MarketplaceSwitchObserverRegistry instance must be set");
            return new LocaleManager(this);
        }

    }
}
