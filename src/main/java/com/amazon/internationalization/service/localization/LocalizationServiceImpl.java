package com.amazon.internationalization.service.localization;

import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.res.Configuration;

import com.amazon.internationalization.service.localization.event.PreferencesUpdateObserverRegistry;
import com.amazon.internationalization.service.localization.event.UpdatePreferencesEvent;
import com.amazon.internationalization.service.localization.locale.LanguageCookieService;
import com.amazon.internationalization.service.localization.locale.ResourcesLocaleManager;
import com.amazon.internationalization.service.localization.preferences.InitialPreferencesProvider;
import com.amazon.internationalization.service.localization.preferences.LocalizationPreferences;
import com.amazon.internationalization.service.localization.utils.Args;
import com.amazon.internationalization.service.localizationconfiguration.Marketplace;
import com.amazon.internationalization.service.localizationconfiguration.exception.UnsupportedMarketplaceException;

import java.util.Locale;

/**
 * A {@link LocalizationServiceImpl} provides access to locale, marketplace, and internationalization related preferences, and
 * controls the usage for the scope of this Java process.  Locale preferences are persisted through
 * {@link LocalizationPreferences} when they change.
 */
public class LocalizationServiceImpl implements LocalizationService {
    private final static String TAG = LocalizationServiceImpl.class.getSimpleName();
    /**
     * Both fields are only written in setCurrentApplicationPreferences under the instance lock;
     * the getters also lock, so a reader never sees one half-written.
     */
    private volatile Locale mCurrentApplicationLocale;
    private volatile Marketplace mCurrentMarketplace;
    private final InitialPreferencesProvider mInitialPreferencesProvider;
    private final LocalizationPreferences mLocalizationPreferences;
    private final ActivityLocaleChangeHandler mActivityLocaleChangeHandler;
    private final PreferencesUpdateObserverRegistry mPreferencesUpdateObserverRegistry = new PreferencesUpdateObserverRegistry();
    private final Context mApplicationContext;


    /**
     * Constructs a new instance of {@link LocalizationServiceImpl}.
     * @param application The {@link Application} instance to get the {@link Context} from as well as to
     *                    register necessary callbacks.
     * @param localizationPreferences The {@link LocalizationPreferences} for getting application preferences.
     * @param initialPreferencesProvider The {@link InitialPreferencesProvider} which defines the initially supported
     *                                   {@link Marketplace}s, and the default {@link Locale}s for each supported
     *                                   marketplace.
     */
    public LocalizationServiceImpl(final Application application,
                                   final LocalizationPreferences localizationPreferences,
                                   final InitialPreferencesProvider initialPreferencesProvider) {
        Args.checkArgumentNotNull(localizationPreferences, "The LocalizationPreferences must be set");
        Args.checkArgumentNotNull(initialPreferencesProvider, "The initialPreferencesProvider must be set");
        Args.checkArgumentNotNull(application, "The Application instance must be set");
        this.mApplicationContext = application.getApplicationContext();
        this.mLocalizationPreferences = localizationPreferences;
        this.mInitialPreferencesProvider = initialPreferencesProvider;
        // Created before registerCallbacks because that method registers this handler.
        this.mActivityLocaleChangeHandler = new ActivityLocaleChangeHandler(this);

        // Until setCurrentApplicationPreferences below runs, both current fields are null.
        registerCallbacks(application);


        // The initial locale is looked up per marketplace, so the marketplace must be read first.
        final Marketplace initialMarketplace = initialPreferencesProvider.getInitialMarketplace();
        final Locale initialLocale = initialPreferencesProvider.getInitialLocale(initialMarketplace);
        init(initialMarketplace, initialLocale);
        // Set the current marketplace and locale preferences.
        setCurrentApplicationPreferences(initialMarketplace, initialLocale);
    }

    /**
     * Sets the initial Language Cookie for the marketplace domain on a background thread.
     *
     * @param marketplace The {@link Marketplace} instance to use for setting the marketplace name in the cookie.
     * @param locale The {@link Locale} instance to use for setting the locale instance in the cookie.
     */
    private final void init(final Marketplace marketplace, final Locale locale) {
        // The constructor does not wait for this thread, and nothing from it is reported back; the
        // update methods write the cookie on the calling thread instead.
        new Thread( () -> LanguageCookieService.getInstance().setLanguageCookie(marketplace, locale)).start();
    }

    private void registerCallbacks(final Application application) {
        application.registerComponentCallbacks(new DeviceLocaleChangeComponentCallback());
        application.registerActivityLifecycleCallbacks(mActivityLocaleChangeHandler);
    }

    //
    // Override methods from LocalizationService.
    //
    /**
     * {@inheritDoc}
     */
    @Override
    public synchronized Locale getCurrentApplicationLocale() {
        return mCurrentApplicationLocale;
    }
    /**
     * {@inheritDoc}
     */
    @Override
    public synchronized Marketplace getCurrentMarketplace() {
        return mCurrentMarketplace;
    }
    //
    // Private utility methods
    //

    /**
     * Sets the current {@link Marketplace} as well as the current {@link Locale} for the application
     * process.
     * @param marketplace {@link Marketplace}
     * @param locale {@link Locale}
     */
    private synchronized void setCurrentApplicationPreferences(final Marketplace marketplace, final Locale locale) {
        // Both values must be non-null; they are stored as a pair and then pushed into the
        // application context's resources.
        Args.checkArgumentNotNull(marketplace, "marketplace cannot be null");
        Args.checkArgumentNotNull(locale, "locale cannot be null");
        this.mCurrentMarketplace = marketplace;
        this.mCurrentApplicationLocale = locale;
        // Apply immediate locale changes to the base context in case it ever creates a Fragment/View
        // for the Activity, which will be attached with the current locale.
        ResourcesLocaleManager.updateContextLocale(mApplicationContext,
                mCurrentApplicationLocale);
    }
    //
    // Override methods from LocalizationService
    //
    /**
     * {@inheritDoc}
     */
    @Override
    public boolean updatePreferences(final UpdatePreferencesRequest updatePreferencesRequest) {
        Args.checkArgumentNotNull(updatePreferencesRequest,"updatePreferencesRequest cannot be null");

        final Marketplace marketplace = updatePreferencesRequest.getMarketplace();
        final Locale locale = updatePreferencesRequest.getLocale();

        // An unsupported or null marketplace throws here, before any cookie, state or event
        // changes.
        validateMarketplaceSupported(marketplace);

        // The cookie is rewritten even when the locale is unchanged, since the marketplace, and so
        // the domain, may differ.
        LanguageCookieService.getInstance().setLanguageCookie(marketplace, locale);

        // Locale.equals compares every field, so en_US and en count as a change.
        final Locale oldLocale = this.getCurrentApplicationLocale();
        // Check if current locale is different with the one in the update preference request.
        boolean localeChanged = !locale.equals(oldLocale);

        // Order matters: the updating event fires while getters still return the old locale, then
        // state, persistence and open activities change, and the updated event comes last. A
        // listener throwing from the updating event stops the whole change.
        if (localeChanged) {
            final UpdatePreferencesEvent event = new UpdatePreferencesEvent.Builder()
                    .marketplace(marketplace)
                    .oldLocale(oldLocale)
                    .newLocale(locale)
                    .startActivityIntent(updatePreferencesRequest.getStartActivityIntent())
                    .build();
            mPreferencesUpdateObserverRegistry.firePreferencesUpdatingEvent(event);

            // Apply the new preferences
            setCurrentApplicationPreferences(marketplace, locale);

            // Persist these preferences.
            mLocalizationPreferences.setLocalePreference(marketplace, locale);

            // Apply changes into active activities.
            mActivityLocaleChangeHandler.updateActiveActivitiesLocale();

            mPreferencesUpdateObserverRegistry.firePreferencesUpdatedEvent(event);
        } else {
            // Apply preferences (locale might be the same, but maybe the marketplace isn't), but
            // don't fire preferences update events.
            setCurrentApplicationPreferences(marketplace, locale);
        }

        // Return locale changed
        return localeChanged;
    }

    /**
     * Runs the same steps and returns the same result as updatePreferences.
     */
    @Override
    public boolean updateAisPreferences(final UpdatePreferencesRequest updatePreferencesRequest) {
        Args.checkArgumentNotNull(updatePreferencesRequest,"updatePreferencesRequest cannot be null");

        final Marketplace marketplace = updatePreferencesRequest.getMarketplace();
        final Locale locale = updatePreferencesRequest.getLocale();

        validateMarketplaceSupported(marketplace);

        LanguageCookieService.getInstance().setLanguageCookie(marketplace, locale);

        final Locale oldLocale = this.getCurrentApplicationLocale();
        // Check if current locale is different with the one in the update preference request.
        boolean localeChanged = !locale.equals(oldLocale);

        if (localeChanged) {
            final UpdatePreferencesEvent event = new UpdatePreferencesEvent.Builder()
                    .marketplace(marketplace)
                    .oldLocale(oldLocale)
                    .newLocale(locale)
                    .startActivityIntent(updatePreferencesRequest.getStartActivityIntent())
                    .build();
            mPreferencesUpdateObserverRegistry.firePreferencesUpdatingEvent(event);

            // Apply the new preferences
            setCurrentApplicationPreferences(marketplace, locale);

            // Persist these preferences.
            mLocalizationPreferences.setLocalePreference(marketplace, locale);

            // Apply changes into active activities.
            mActivityLocaleChangeHandler.updateActiveActivitiesLocale();

            mPreferencesUpdateObserverRegistry.firePreferencesUpdatedEvent(event);
        } else {
            // Apply preferences (locale might be the same, but maybe the marketplace isn't), but
            // don't fire preferences update events.
            setCurrentApplicationPreferences(marketplace, locale);
        }

        // Return locale changed
        return localeChanged;
    }
    /**
     * {@inheritDoc}
     */
    @Override
    public void validateMarketplaceSupported(final Marketplace marketplace) {
        Args.checkArgumentNotNull(marketplace, "marketplace cannot be null");
        // Support is checked against the provider's list on each call, by Marketplace equality.
        if (!mInitialPreferencesProvider.getSupportedMarketplaces().contains(marketplace)) {
            throw new UnsupportedMarketplaceException(String.format(
                    "The marketplace, %s, is not supported by the Service.",
                    marketplace.getMarketplaceName()));
        }
    }
    //
    // Private classes implementing callback methods.
    //
    private class DeviceLocaleChangeComponentCallback implements ComponentCallbacks {
        @Override
        public void onConfigurationChanged(final Configuration config) {
            // Holding the service lock keeps the read of both fields and the re-apply from
            // interleaving with an update. Re-applying puts the app locale back into the
            // application context after the system configuration replaced it.
            synchronized (LocalizationServiceImpl.this) {
                // Always set the current locale when the application is configuration changes, even
                // if they are the same in case the configuration being changed has nothing to do with
                // locale, last known locale, and the marketplace (that we maintain).
                setCurrentApplicationPreferences(mCurrentMarketplace, mCurrentApplicationLocale);
            }
        }

        @Override
        public void onLowMemory() {
        }
    }
}
