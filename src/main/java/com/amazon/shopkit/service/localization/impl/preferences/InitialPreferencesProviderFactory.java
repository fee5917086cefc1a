/*
 * Builds a fresh InitialPreferencesProvider on each create() call. One new DeviceInformation is
 * shared by a MarketplaceProvider and a DCMMetricsRecorder, and both are wrapped, together with
 * the injected LocaleProvider, in a SuggestionFreeInitialPreferencesProvider. The
 * LocalizationConfigurationService is looked up from ShopKitProvider once, at construction. The
 * ContextService and metrics factory are fetched again on every create().
 */
package com.amazon.shopkit.service.localization.impl.preferences;

import com.amazon.client.metrics.thirdparty.AndroidMetricsFactoryImpl;
import com.amazon.client.metrics.thirdparty.MetricsFactory;
import com.amazon.core.services.context.ContextService;
import com.amazon.internationalization.service.localization.preferences.InitialPreferencesProvider;
import com.amazon.internationalization.service.localizationconfiguration.LocalizationConfigurationService;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.service.localization.impl.metrics.DCMMetricsRecorder;
import com.amazon.shopkit.service.localization.impl.startup.LocalizationPickerParameter;
import com.amazon.shopkit.service.localization.impl.util.DeviceInformation;
import com.amazon.shopkit.service.localization.impl.util.DeviceInformationFactory;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * A factory to construct an {@link InitialPreferencesProvider}.
 *
 */
@Singleton
public class InitialPreferencesProviderFactory {

    private final MShopLocalizationPreferences localizationPreferences;
    private final LocalizationPickerParameter localizationPickerParameter;
    private final DeviceInformationFactory deviceInformationFactory;
    private final LocaleProvider localeProvider;
    private final LocalizationConfigurationService localizationConfigurationService;

    @Inject
    InitialPreferencesProviderFactory(final MShopLocalizationPreferences localizationPreferences,
                                          final LocalizationPickerParameter localizationPickerParameter,
                                          final DeviceInformationFactory deviceInformationFactory,
                                          final LocaleProvider localeProvider) {
        // This lookup runs inside the injected constructor, so ShopKitProvider must already offer
        // the service when this singleton is first built.
        localizationConfigurationService =
                ShopKitProvider.getService(LocalizationConfigurationService.class);
        this.localizationPreferences = localizationPreferences;
        this.localizationPickerParameter = localizationPickerParameter;
        this.deviceInformationFactory = deviceInformationFactory;
        this.localeProvider = localeProvider;
    }

    public InitialPreferencesProvider create() {
        // Each create() makes its own DeviceInformation. The recorder's provisioned check and
        // marketplace id then read the same object the marketplace provider was given.
        DeviceInformation deviceInformation = deviceInformationFactory.create();

        MarketplaceProvider marketplaceProvider = new MarketplaceProvider(localizationPreferences, localizationConfigurationService, deviceInformation, localizationPickerParameter);

        ContextService ctx = ShopKitProvider.getService(ContextService.class);
        // The metrics factory needs the application context, which is taken from the
        // ContextService at call time.
        MetricsFactory factory = AndroidMetricsFactoryImpl.getInstance(ctx.getAppContext());
        DCMMetricsRecorder dcmMetricsRecorder = new DCMMetricsRecorder(factory, deviceInformation);

        // The LocaleProvider is the injected instance, which holds a DeviceInformation from its
        // own factory call rather than the one created above.
        return new SuggestionFreeInitialPreferencesProvider(marketplaceProvider, localeProvider, dcmMetricsRecorder);
    }
}
