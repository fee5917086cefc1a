/*
 * Serves marketplace and locale queries and carries out locale and marketplace switches by
 * combining a LocalizationService, a MarketplaceFinder, a CurrencyManager, a
 * CustomerPreferencesSaver and a MarketplaceSwitchObserverRegistry. Construction resolves these
 * collaborators from Dagger injection or from arguments, building defaults for the nullable ones,
 * runs a saved startup action, and may copy the service's current marketplace and locale into
 * local preferences. A switch fires a switching event to listeners, updates preferences through
 * the service, fires a switched event, and then either saves right away or sets
 * mPreferencesSyncRequired. That flag and the currency manager's pending currency are the state
 * shared with requestToSaveCustomerPreferences, which performs a deferred save and then clears
 * both.
 */
package com.amazon.shopkit.service.localization.impl;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.webkit.CookieSyncManager;

import com.amazon.aee.resolver.EEResolverPublicUtils;
import com.amazon.client.metrics.thirdparty.AndroidMetricsFactoryImpl;
import com.amazon.internationalization.service.localization.LocalizationService;
import com.amazon.internationalization.service.localization.LocalizationServiceImpl;
import com.amazon.internationalization.service.localization.UpdatePreferencesRequest;
import com.amazon.internationalization.service.localization.metrics.DCMMetricsRecorder;
import com.amazon.internationalization.service.localization.preferences.CustomerPreferencesSaver;
import com.amazon.internationalization.service.localization.preferences.CustomerPreferencesSaverCallback;
import com.amazon.internationalization.service.localization.preferences.InitialPreferencesProvider;
import com.amazon.internationalization.service.localization.preferences.SaveCustomerPreferencesTaskFactory;
import com.amazon.internationalization.service.localization.preferences.SavePreferencesRequest;
import com.amazon.internationalization.service.localizationconfiguration.LocalizationConfigurationService;
import com.amazon.internationalization.service.localizationconfiguration.Marketplace;
import com.amazon.internationalization.service.localizationconfiguration.exception.MarketplaceNotFoundException;
import com.amazon.internationalization.service.localizationconfiguration.exception.UnsupportedMarketplaceException;
import com.amazon.mShop.latency.LatencyEvent;
import com.amazon.mShop.latency.StartupLatencyLogger;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.service.localization.Localization;
import com.amazon.shopkit.service.localization.exception.UnauthorizedAccessException;
import com.amazon.shopkit.service.localization.exception.UnsupportedLocaleException;
import com.amazon.shopkit.service.localization.impl.dagger.LocalizationComponentProvider;
import com.amazon.shopkit.service.localization.impl.preferences.InitialPreferencesProviderFactory;
import com.amazon.shopkit.service.localization.impl.preferences.LocaleProvider;
import com.amazon.shopkit.service.localization.impl.preferences.MShopLocalizationPreferences;
import com.amazon.shopkit.service.localization.impl.startup.LocalizationPickerPreferences;
import com.amazon.shopkit.service.localization.impl.util.DeviceInformationFactory;
import com.amazon.shopkit.service.localization.listener.PrioritizedMarketplaceSwitchListener;
import com.amazon.shopkit.service.localization.marketplace.SwitchMarketplaceRequest;
import com.amazon.shopkit.service.localization.util.LocalizationStartupService;
import com.google.common.base.Preconditions;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Currency;
import java.util.Locale;
import java.util.Set;

import javax.inject.Inject;

public class LocalizationImpl implements Localization {

    /**
     * Event name under which StartupLatencyLogger times the whole of initializeParameters.
     */
    private static final String LOCALIZATION_INITIALIZATION_TIME = "LSInitialization";

    /**
     * Method name handed to the DCMMetricsRecorder inside the saver built by
     * createCustomerPreferencesSaver.
     */
    private static final String DCM_METRICS_METHOD_NAME = "savePreferences";

    /**
     * The injected fields are filled only on the no-arg constructor path; the other constructor
     * leaves them as they are and uses its arguments instead, though initializeParameters
     * reassigns mPreferences and mLocaleProvider on both paths.
     */
    @Inject
    MShopLocalizationPreferences mPreferences;

    @Inject
    InitialPreferencesProviderFactory mInitialPreferencesProviderFactory;

    @Inject
    LocalizationPickerPreferences mLocalizationPickerPreferences;

    @Inject
    LocaleProvider mLocaleProvider;

    @Inject
    DeviceInformationFactory mDeviceInformationFactory;

    /**
     * This and the four fields below are assigned only in initializeParameters, with defaults
     * built there when a constructor passes null.
     */
    private LocalizationService mLocalizationService;

    private MarketplaceFinder mMarketplaceFinder;

    private MarketplaceSwitchObserverRegistry mMarketplaceSwitchObserverRegistry;

    private CustomerPreferencesSaver mPreferencesSaver;

    private CurrencyManager mCurrencyManager;

    /**
     * True while a save is still owed: set from the service's update result in switchLocale or
     * when a currency is pending after a marketplace switch, and cleared in initializeParameters
     * and resetSynchronizationFlags. It is volatile so a change made on one thread is visible to
     * another.
     */
    private volatile boolean mPreferencesSyncRequired;

    private static final String TAG = LocalizationImpl.class.getSimpleName();

    /**
     * Injection must run before initializeParameters, because that method rejects a null
     * preferences object, factory, picker preferences, locale provider or device factory. The four
     * nulls make it build the default saver, currency manager, finder and service.
     */
    public LocalizationImpl() {
        super();
        // We have to resolve Dependencies

        LocalizationComponentProvider.getComponent().inject(this);
        initializeParameters(
                null,
                mPreferences,
                null,
                null,
                null,
                mInitialPreferencesProviderFactory,
                mLocalizationPickerPreferences,
                mLocaleProvider,
                mDeviceInformationFactory);

    }

    /**
     * The saver, currency manager, finder and service may be null, and defaults are built for
     * them; every other argument must be non-null or an IllegalArgumentException is thrown.
     */
    public LocalizationImpl(
            CustomerPreferencesSaver customerPreferencesSaver,
            MShopLocalizationPreferences mShopLocalizationPreferences,
            CurrencyManager currencyManager,
            MarketplaceFinder marketplaceFinder,
            LocalizationService localizationService,
            InitialPreferencesProviderFactory initialPreferencesProviderFactory,
            LocalizationPickerPreferences localizationPickerPreferences,
            LocaleProvider localeProvider,
            DeviceInformationFactory deviceInformationFactory) {
        super();

        initializeParameters(
                customerPreferencesSaver,
                mShopLocalizationPreferences,
                currencyManager,
                marketplaceFinder,
                localizationService,
                initialPreferencesProviderFactory,
                localizationPickerPreferences,
                localeProvider,
                deviceInformationFactory);
    }

    private void initializeParameters(
                                CustomerPreferencesSaver customerPreferencesSaver,
                                MShopLocalizationPreferences mShopLocalizationPreferences,
                                CurrencyManager currencyManager,
                                MarketplaceFinder marketplaceFinder,
                                LocalizationService localizationService,
                                InitialPreferencesProviderFactory initialPreferencesProviderFactory,
                                LocalizationPickerPreferences localizationPickerPreferences,
                                LocaleProvider localeProvider,
                                DeviceInformationFactory deviceInformationFactory) {
        // The latency event is ended only at the bottom, so it is recorded only when
        // initialization returns normally.
        final LatencyEvent localizationInitializationLatencyEvent = ShopKitProvider.getService(StartupLatencyLogger.class).start(
                                                                         LOCALIZATION_INITIALIZATION_TIME);

                // Preconditions.checkArgument throws IllegalArgumentException with the given
                // message when its condition is false.
                Preconditions.checkArgument(
                        mShopLocalizationPreferences != null, "mShopLocalizationPreferences cannot be null");
                Preconditions.checkArgument(
                        initialPreferencesProviderFactory != null, "initialPreferenceProviderFactory cannot be null");
                Preconditions.checkArgument(
                        localizationPickerPreferences != null, "localizationPickerPreferences cannot be null");
                Preconditions.checkArgument(
                        localeProvider != null, "localeProvider cannot be null");

                Preconditions.checkArgument(deviceInformationFactory != null,
                        "deviceInformationFactory cannot be null");
                // The same Application is shared by CookieSyncManager, a default
                // LocalizationServiceImpl and the default saver.
                final Application application = LocalizationServiceApplicationProvider
                        .INSTANCE.getApplication();
                mPreferences = mShopLocalizationPreferences;

                // The cookie sync manager is only spun up below API 21.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    CookieSyncManager.createInstance(application);
                }
                mLocaleProvider = localeProvider;
                // A fresh registry per instance, so listeners registered on one LocalizationImpl
                // are never told about switches made on another.
                mMarketplaceSwitchObserverRegistry = new MarketplaceSwitchObserverRegistry();
                mMarketplaceFinder = marketplaceFinder != null? marketplaceFinder : new MarketplaceFinder();
                mCurrencyManager = currencyManager != null? currencyManager : new CurrencyManager();
                // The initial-preferences provider is created even when a service was passed in;
                // it is used only if the default service is built.
                final InitialPreferencesProvider initialPreferencesProvider = initialPreferencesProviderFactory
                        .create();
                mLocalizationService = localizationService != null? localizationService : new LocalizationServiceImpl(application,
                                                                                     mPreferences,
                                                                                     initialPreferencesProvider);
                // Runs and deletes any saved startup action after the service exists and before
                // the current marketplace and locale are read below.
                ShopKitProvider.getService(LocalizationStartupService.class).executeSavedStartupActionAndDelete();
                // Local preferences are overwritten with the service's current marketplace and
                // locale only when the picker match is not low confidence and the device is
                // provisioned; in every other case the stored preferences stay as they were.
                if (!localizationPickerPreferences.isLowConfidenceMatch()) {
                    if ( deviceInformationFactory.create().isDeviceProvisioned() ) {
                        mPreferences.setPreferences(mLocalizationService.getCurrentMarketplace(),
                                                    mLocalizationService.getCurrentApplicationLocale());
                    } else {
                        Log.d(TAG, "Device has not been provisioned. Skipped saving localization preferences");
                    }
                }
                // The default saver's marketplace id provider calls back into
                // getCurrentMarketplace, which needs mLocalizationService, assigned above.
                mPreferencesSaver = customerPreferencesSaver != null? customerPreferencesSaver: createCustomerPreferencesSaver(application);
                // A new instance starts with no pending save.
                mPreferencesSyncRequired = false;
                 localizationInitializationLatencyEvent.end();

    }

    private CustomerPreferencesSaver createCustomerPreferencesSaver(Application application) {
        DCMMetricsRecorder.MarketplaceIdProvider marketplaceIdProvider =
                new DCMMetricsRecorder.MarketplaceIdProvider() {
                    @Override
                    public String getMarketplaceId() {
                        // Evaluated each time the recorder asks, so metrics carry the marketplace
                        // current at that moment rather than at construction.
                        return getCurrentMarketplace().getObfuscatedId();
                    }
                };
        return new CustomerPreferencesSaver(
                new SaveCustomerPreferencesTaskFactory(),
                application.getApplicationContext(),
                new DCMMetricsRecorder(AndroidMetricsFactoryImpl.getInstance(application),
                        marketplaceIdProvider,
                        DCM_METRICS_METHOD_NAME));
    }

    @Override
    public Marketplace getCurrentMarketplace() {
        return mLocalizationService.getCurrentMarketplace();
    }

    @Override
    public Marketplace getMarketplaceForObfuscatedId(String marketplaceObfuscatedId)
            throws MarketplaceNotFoundException {
        // The single-argument lookups leave the handling of inactive marketplaces to the finder's
        // own default; the overloads below pass includeInactive explicitly.
        return mMarketplaceFinder.byObfuscatedId(marketplaceObfuscatedId);
    }

    @Override
    public Marketplace getMarketplaceForObfuscatedId(String marketplaceObfuscatedId,
                                                                                final boolean includeInactive) throws MarketplaceNotFoundException {
        return mMarketplaceFinder.byObfuscatedId(marketplaceObfuscatedId, includeInactive);
    }

    @Override
    public Marketplace getMarketplaceForDesignator(String marketplaceDesignator)
            throws MarketplaceNotFoundException {
        return mMarketplaceFinder.byDesignator(marketplaceDesignator);
    }

    @Override
    public Marketplace getMarketplaceForDesignator(String marketplaceDesignator,
                                                                                  final boolean includeInactive) throws MarketplaceNotFoundException {
        return mMarketplaceFinder.byDesignator(marketplaceDesignator, includeInactive);
    }

    @Override
    public Marketplace getMarketplaceForName(String marketplaceName)
            throws MarketplaceNotFoundException {
        return mMarketplaceFinder.byName(marketplaceName);
    }

    /**
     * Gets the appropriate {@link Marketplace} for the specified {@link Uri}.
     *
     * @param uri The URI to match.
     * @return The matched Marketplace object.
     * @throws MarketplaceNotFoundException if the Marketplace for the specified {@link Uri} was not
     *  available.
     */
    @Override
    public Marketplace getMarketplaceForUri(final Uri uri)
        throws MarketplaceNotFoundException {
        Preconditions.checkArgument(uri != null, "uri cannot be null");
        // The Uri is turned into a string and goes through the same parsing path as a
        // caller-supplied string.
        return getMarketplaceForUri(uri.toString());
    }

    /**
     * {@inheritDoc}
     * @throws MarketplaceNotFoundException If the Marketplace for the specified {@link URI}
     * was not available.
     */
    @Override
    public Marketplace getMarketplaceForUri(final String uri)
        throws MarketplaceNotFoundException {
        Preconditions.checkArgument(uri != null, "uri cannot be null");
        Marketplace result= null;
        try {
            result = getMarketplaceForUri(new URI(uri));
        } catch (URISyntaxException ex) {
            throw new MarketplaceNotFoundException("Invalid URI Syntax: \"" + uri + "\".  "
                    + "ERROR: " + ex.getMessage());
        }
        return result;
    }

    /**
     * Gets the appropriate {@link Marketplace} for the specified {@link URI}.
     *
     * @param uri The URI to match.
     * @return The matched Marketplace object.
     * @throws MarketplaceNotFoundException if the marketplace for the specified {@link URI} was not
     *  available.
     */
    @Override
    public Marketplace getMarketplaceForUri(final URI uri)
        throws MarketplaceNotFoundException {

        // Unlike the two overloads above, there is no null check here; the URI goes straight to
        // the finder.
        return mMarketplaceFinder.byUri(uri);
    }

    @Override
    public Locale getCurrentApplicationLocale() {
        return mLocalizationService.getCurrentApplicationLocale();
    }

    @Override
    public Set<Locale> getSupportedLocalesForCurrentMarketplace() {
        // Can propagate UnsupportedMarketplaceException from getSupportedLocales when the current
        // marketplace is not supported by the build.
        return getSupportedLocales(getCurrentMarketplace());
    }

    @Override
    public Set<Locale> getAisSupportedLocalesForCurrentMarketplace() {
        return getAisSupportedLocales(getCurrentMarketplace());
    }

    @Override
    public Set<Locale> getSupportedLocales(Marketplace currentMarketplace)
            throws UnsupportedMarketplaceException {
        Preconditions.checkArgument(currentMarketplace != null, "marketplace cannot be null");
        // A marketplace the finder does not report as supported is refused instead of having its
        // locales returned.
        if (!mMarketplaceFinder.isSupported(currentMarketplace)) {
            throw new UnsupportedMarketplaceException(
                    "The Marketplace " + "\"" + currentMarketplace.getMarketplaceName() + "\""
                            + " is not supported by the current build.");
        }
        return currentMarketplace.getSupportedLocales();
    }

    @Override
    public Set<Locale> getAisSupportedLocales(Marketplace currentMarketplace)
            throws UnsupportedMarketplaceException {
        Preconditions.checkArgument(currentMarketplace != null, "marketplace cannot be null");
        if (!mMarketplaceFinder.isSupported(currentMarketplace)) {
            throw new UnsupportedMarketplaceException(
                    "The Marketplace " + "\"" + currentMarketplace.getMarketplaceName() + "\""
                            + " is not supported by the current build.");
        }
        // Same support check as getSupportedLocales, but it returns the marketplace's AIS locale
        // set.
        return currentMarketplace.getAisSupportedLocales();
    }

    @Override
    public Set<Marketplace> getSupportedMarketplaces() {
        // Asks ShopKitProvider for the configuration service on every call and does not go through
        // mMarketplaceFinder.
        LocalizationConfigurationService localizationConfigurationService = ShopKitProvider
                .getService(LocalizationConfigurationService.class);

        return localizationConfigurationService.getSupportedMarketplaces();
    }

    @Override
    public int getLoPSwitchCount() {
        // The count grows by one for each locale change made through switchLocale or
        // syncCustomerPreferencesWithChanges.
        return mPreferences.getLoPSwitchCount();
    }

    @Override
    public void switchLocale(Locale locale)
            throws UnsupportedLocaleException, UnauthorizedAccessException {
        // Passes no intent to listeners and discards whether the locale actually changed.
        switchLocale(locale, null);
    }

    private boolean switchLocale(Locale locale, Intent startActivityIntent)
            throws UnsupportedLocaleException, UnauthorizedAccessException {
        Preconditions.checkArgument(locale != null, "locale cannot be null");
        Marketplace currentMarketplace = getCurrentMarketplace();
        // Export mode is read once, so a single branch below chooses between the AIS and the
        // regular preference update.
        boolean ais = EEResolverPublicUtils.isExportMode();
        // The current marketplace is validated before any listener is notified, so a failure here
        // leaves no event fired.
        mLocalizationService.validateMarketplaceSupported(currentMarketplace);
        Locale currentApplicationLocale = getCurrentApplicationLocale();
        // For example, with en_US current and en_US requested, localeChanged is false: no events
        // fire and the count stays the same, but preferences are still updated and the sync flag
        // is still overwritten.
        boolean localeChanged = !locale.equals(currentApplicationLocale);
        if (localeChanged) {
            // The marketplace is passed as both source and target because only the locale changes
            // here.
            mMarketplaceSwitchObserverRegistry.fireSwitchingEvent(
                    currentMarketplace,
                    currentApplicationLocale,
                    currentMarketplace,
                    locale,
                    startActivityIntent);
        }
        UpdatePreferencesRequest updatePreferencesRequest = new UpdatePreferencesRequest.Builder()
                .locale(locale)
                .marketplace(currentMarketplace)
                .build();
        if (ais) {
            // The flag is replaced by the service result rather than combined with it, so a false
            // result drops a sync left pending by an earlier switch.
            mPreferencesSyncRequired = mLocalizationService.updateAisPreferences(updatePreferencesRequest);
        } else {
            mPreferencesSyncRequired = mLocalizationService.updatePreferences(updatePreferencesRequest);
        }
        // The count and the switched event come only after the update returns; if the update
        // throws, listeners have seen the switching event with no switched event after it.
        if (localeChanged) {
            mPreferences.incrementLoPSwitchCount();
            mMarketplaceSwitchObserverRegistry.fireSwitchedEvent(
                    currentMarketplace,
                    currentApplicationLocale,
                    currentMarketplace,
                    locale,
                    startActivityIntent);
        }
        return localeChanged;
    }

    @Override
    public boolean registerMarketplaceSwitchListener(PrioritizedMarketplaceSwitchListener listener) {
        return mMarketplaceSwitchObserverRegistry.registerMarketplaceSwitchListener(listener);
    }

    @Override
    public boolean unregisterMarketplaceSwitchListener(PrioritizedMarketplaceSwitchListener listener) {
        return mMarketplaceSwitchObserverRegistry.unregisterMarketplaceSwitchListener(listener);
    }

    @Override
    public void switchMarketplace(SwitchMarketplaceRequest switchMarketplaceRequest)
            throws  UnsupportedLocaleException,
                    UnsupportedMarketplaceException, UnauthorizedAccessException {
        Preconditions.checkArgument(
                switchMarketplaceRequest != null, "switchMarketplaceRequest cannot be null");
        // The locale comes from the request, or from the locale provider's optimal choice for the
        // target marketplace when the request has none.
        Marketplace toMarketplace = switchMarketplaceRequest.getMarketplace();
        Locale toLocale = getSwitchMarketplaceLocale(switchMarketplaceRequest);
        Currency toCurrency = switchMarketplaceRequest.getCurrency();

        // The target is validated before the currency is marked, so a rejected marketplace leaves
        // the pending currency untouched.
        mLocalizationService.validateMarketplaceSupported(toMarketplace);
        // Marked before the checks below, so isCurrencySyncRequired reflects this request's
        // currency.
        mCurrencyManager.markCurrencyToSync(toCurrency);
        Intent startActivityIntent = switchMarketplaceRequest.getStartActivityIntent();

        Marketplace fromMarketplace = getCurrentMarketplace();
        Locale fromLocale = getCurrentApplicationLocale();

        boolean marketplaceChanged = !toMarketplace.equals(fromMarketplace);
        boolean localeChanged = !toLocale.equals(fromLocale);
        // True only when the marketplace, the locale and the currency all need no change. For
        // example, the same marketplace and locale with a new currency give false and take the
        // full sync path.
        boolean currencySyncNotRequired = !(marketplaceChanged || localeChanged
                || mCurrencyManager.isCurrencySyncRequired());

        if (currencySyncNotRequired) {
            // With nothing changed, preferences are rewritten without events, without a count
            // change and without a save.
            updateCustomerPreferences(toMarketplace, toLocale);
            return;
        }

        syncCustomerPreferencesWithChanges(
                fromMarketplace, fromLocale, toMarketplace, toLocale, startActivityIntent);
    }

    @Override
    public void requestToSaveCustomerPreferences() {
        // Always saves asynchronously and neither reads nor clears the sync flag or the pending
        // currency.
        SavePreferencesRequest savePreferencesRequest = new SavePreferencesRequest(
                getCurrentMarketplace(),
                getCurrentApplicationLocale(),
                isLongTimeoutEnabled());
        mPreferencesSaver.saveAsync(savePreferencesRequest);
    }

    @Override
    public void requestToSaveCustomerPreferences(CustomerPreferencesSaverCallback callback) {
        // Saves only when a sync is owed; otherwise the callback is told success at once, so it
        // must be non-null on that branch.
        if (mPreferencesSyncRequired) {
            Currency currencyToUpdate = mCurrencyManager.getCurrencyToSync();
            // The currency goes into the request only for a blocking save; asynchronous requests
            // carry a null currency.
            SavePreferencesRequest savePreferencesRequest = new SavePreferencesRequest(
                    getCurrentMarketplace(),
                    getCurrentApplicationLocale(),
                    shouldBlockSynchronization(currencyToUpdate, callback)
                            ? currencyToUpdate : null,
                    callback,
                    isLongTimeoutEnabled());
            // For example, with a pending currency and a callback the save blocks through save;
            // with no callback it goes through saveAsync without the currency.
            if (shouldBlockSynchronization(currencyToUpdate, callback)) {
                mPreferencesSaver.save(savePreferencesRequest);
            } else {
                mPreferencesSaver.saveAsync(savePreferencesRequest);
            }
            // Flags are cleared as soon as save or saveAsync returns, whatever the final outcome
            // of an asynchronous save.
            resetSynchronizationFlags();
        } else {
            callback.onSuccess("Skipping. Sync is not required");
        }
    }

    private void resetSynchronizationFlags() {
        mCurrencyManager.resetCurrencyToSync();
        mPreferencesSyncRequired = false;
    }

    @Override
    public boolean shouldSaveCustomerPreferencesAfterSignInInterstitial() {
        // True only when a save is owed and a currency is pending.
        return mPreferencesSyncRequired && (mCurrencyManager.getCurrencyToSync() != null);
    }

    @Override
    public void syncCustomerPreferencesWithChanges(Marketplace fromMarketplace, Locale fromLocale,
                                                    Marketplace toMarketplace, Locale toLocale,
                                                    Intent startActivityIntent) {
        // The order is: switching event, preference update, count increment when the locale
        // differs, switched event, and then the save decision.
        mMarketplaceSwitchObserverRegistry.fireSwitchingEvent(fromMarketplace, fromLocale,
                toMarketplace, toLocale, startActivityIntent);
        updateCustomerPreferences(toMarketplace, toLocale);
        if (!toLocale.equals(fromLocale)) {
            mPreferences.incrementLoPSwitchCount();
        }
        mMarketplaceSwitchObserverRegistry.fireSwitchedEvent(fromMarketplace, fromLocale,
                toMarketplace, toLocale, startActivityIntent);

        // A pending currency defers the save to requestToSaveCustomerPreferences with a callback,
        // where the currency can be sent; otherwise marketplace and locale are saved
        // asynchronously now.
        if (mCurrencyManager.isCurrencySyncRequired()) {
            mPreferencesSyncRequired = true;
        } else {
            SavePreferencesRequest savePreferencesRequest = new SavePreferencesRequest(
                    toMarketplace,
                    toLocale,
                    isLongTimeoutEnabled());
            mPreferencesSaver.saveAsync(savePreferencesRequest);
        }
    }

    private void updateCustomerPreferences(Marketplace marketplace, Locale locale) {
        // Local preferences are written before the service is updated.
        mPreferences.setPreferences(marketplace, locale);
        UpdatePreferencesRequest updatePreferencesRequest = new UpdatePreferencesRequest.Builder()
                .locale(locale)
                .marketplace(marketplace)
                .build();
        // The update result is ignored here, so unlike switchLocale this path never changes
        // mPreferencesSyncRequired.
        if (EEResolverPublicUtils.isExportMode()) {
            mLocalizationService.updateAisPreferences(updatePreferencesRequest);
        } else {
            mLocalizationService.updatePreferences(updatePreferencesRequest);
        }
    }

    private Locale getSwitchMarketplaceLocale(SwitchMarketplaceRequest switchMarketplaceRequest) {
        Locale locale = switchMarketplaceRequest.getLocale();
        return locale == null
                ? mLocaleProvider.getOptimalLocale(switchMarketplaceRequest.getMarketplace())
                : locale;
    }

    /**
     * Returns true on every call, so every SavePreferencesRequest built in this class asks for the
     * long timeout.
     */
    private boolean isLongTimeoutEnabled() {
        return true;
    }

    private boolean shouldBlockSynchronization(
            Currency currencyToUpdate, CustomerPreferencesSaverCallback callback) {
        // A save blocks only when there is both a currency to send and a callback to report to.
        return currencyToUpdate != null && callback != null;
    }
}
