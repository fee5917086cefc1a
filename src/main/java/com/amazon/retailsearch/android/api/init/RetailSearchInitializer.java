package com.amazon.retailsearch.android.api.init;

import android.content.Context;
import android.content.res.Configuration;

import com.amazon.retailsearch.R;
import com.amazon.retailsearch.android.api.debug.SearchDebugDataStore;
import com.amazon.retailsearch.data.IRetailSearchDataProvider;
import com.amazon.retailsearch.di.RetailSearchDaggerGraphController;
import com.amazon.retailsearch.experiment.SearchFeature.DeviceType;
import com.amazon.retailsearch.interaction.SearchDataSource;
import com.amazon.search.resources.debug.DebugMode;
import com.amazon.searchapp.retailsearch.client.SearchConfiguration;
import com.amazon.searchapp.retailsearch.client.SearchRealm;

import java.util.Locale;

import javax.inject.Inject;

import dagger.Lazy;

/**
 * Entry point of the retail search SDK: the host app initializes it once with its settings
 * (AppExtensionsInitializer, the tablet's StartupUtils) and resets it when the locale or the
 * marketplace changes.
 */
public class RetailSearchInitializer implements SearchInitializer {

    private static final RetailSearchInitializer INSTANCE = new RetailSearchInitializer();

    @Inject
    Lazy<IRetailSearchDataProvider> retailSearchDataProvider;

    @Inject
    Lazy<SearchDataSource> dataSource;

    @Inject
    SearchDebugDataStore searchDataStore;

    private Context context;
    private RetailSearchInitSettings settings;
    private DeviceType deviceType = DeviceType.PHONE;

    public static RetailSearchInitializer getInstance() {
        return INSTANCE;
    }

    @Override
    public void initialize(final Context context) {
        initialize(context, new RetailSearchInitSettings());
    }

    @Override
    public synchronized void initialize(final Context context, final RetailSearchInitSettings settings) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.settings = settings;
        final int screenSize = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        deviceType = screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE ? DeviceType.TABLET : DeviceType.PHONE;
        DebugMode.setEnabled(settings.isDebugMode());
        updateConfiguration();
        RetailSearchDaggerGraphController.getRetailSearchComponent().injectRetailSearchInitializer(this);
    }

    /**
     * Drops the settings; the SDK must be initialized again before use.
     */
    @Override
    public synchronized void reset() {
        settings = null;
    }

    /**
     * The app's locale changed: searches from now on use the new one.
     */
    public synchronized void reset(final Locale locale) {
        settings.setLocale(locale);
        updateConfiguration();
    }

    /**
     * The app's marketplace changed: searches from now on go to the new one.
     */
    public synchronized void reset(final String obfuscatedMarketplaceId, final boolean internationalStore) {
        settings.setObsfucatedMarketplaceId(obfuscatedMarketplaceId);
        settings.setInternationalStore(internationalStore);
        updateConfiguration();
    }

    /**
     * Runs from the app's startup task, after initialize: builds the search data provider and data
     * source, which are otherwise built on first use.
     */
    public void onStartup() {
        retailSearchDataProvider.get();
        dataSource.get();
    }

    public RetailSearchInitSettings getSettings() {
        return settings;
    }

    public DeviceType getDeviceType() {
        return deviceType;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Points the search clients at the app's configured search (SRDS) and suggestions service URLs,
     * for the settings' locale and marketplace.
     */
    private void updateConfiguration() {
        final Locale locale = settings.getLocale();
        SearchConfiguration.setConfiguration(new SearchConfiguration.Builder(SearchConfiguration.getConfiguration())
                .setLocale(locale != null ? locale.toString() : null)
                .setUserAgent(settings.getUserAgent())
                .setAppVersion(settings.getAppVersion())
                .setRealm(new SearchRealm.Builder()
                        .setObfuscatedMarketplaceId(settings.getObsfucatedMarketplaceId())
                        .setHost(context.getString(R.string.config_srds_serviceURL))
                        .setSecureCompletionServiceUrl(context.getString(R.string.config_serviceURL_search_suggestions))
                        .build())
                .build());
    }
}
