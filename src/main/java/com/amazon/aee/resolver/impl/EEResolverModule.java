/*
 * Declares how the resolver's objects are made: the app context, one shared notification Intent,
 * the two event handlers, and the receiver and listener that feed events into those handlers. The
 * BroadcastReceiver turns an address change broadcast into a call on the address handler with the
 * country code. Before a switch, the MarketplaceSwitchListener reads the stored origin and current
 * domains and passes them to the marketplace handler, with the target locale and both designators.
 * After a switch it only logs a metric.
 */
package com.amazon.aee.resolver.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.amazon.aee.resolver.EEResolverPublicUtils;
import com.amazon.aee.resolver.EventHandler;
import com.amazon.aee.resolver.impl.utils.EEResolverMetricUtils;
import com.amazon.core.services.context.ContextService;
import com.amazon.internationalization.service.localizationconfiguration.Marketplace;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.service.localization.listener.MarketplaceSwitchListener;

import dagger.Module;
import dagger.Provides;

import java.util.Locale;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.inject.Named;
import javax.inject.Singleton;

@Module
public class EEResolverModule {

    @Singleton
    @Provides
    public Context getContext() {
        return ShopKitProvider.getService(ContextService.class).getAppContext();
    }

    @Singleton
    @Provides
    public Intent getDexPackardUpdateAisContextNotificationIntent() {
        // As a singleton, this one Intent instance goes to both handlers, so an extra put on it
        // stays there for later broadcasts.
        return new Intent("com.amazon.shopkit.service.localization.DEXPACKARD_UPDATE_AIS_CONTEXT_NOTIFICATION");
    }

    @Named("AddressChangeHandler")
    @Singleton
    @Provides
    public EventHandler<BroadcastReceiver> getAddressChangeHandler(@Nonnull final Context context, @Nonnull final Intent intent) {
        return new AddressChangeHandler(context, intent);
    }

    @Named("MarketplaceWillChangeHandler")
    @Singleton
    @Provides
    public EventHandler<MarketplaceSwitchListener> getMarketplaceWillChangeHandler(@Nonnull final Context context,
            @Nonnull final Intent intent) {
        return new MarketplaceWillChangeHandler(context, intent);
    }

    @Singleton
    @Provides
    public BroadcastReceiver getBroadcastReceiver(@Nonnull @Named("AddressChangeHandler")
            final EventHandler<BroadcastReceiver> mAddressChangeHandler) {
        return new BroadcastReceiver() {
            @Override
            public void onReceive(@Nonnull final Context context, final Intent intent) {
                // A missing extra gives null, which still reaches handle as one null argument
                // because the call passes a single String value.
                final String countryCode = intent.getStringExtra("currentCountryCode");
                mAddressChangeHandler.handle(countryCode);
            }
        };
    }

    @Singleton
    @Provides
    public MarketplaceSwitchListener getMarketplaceSwitchListener(
            @Nonnull @Named ("MarketplaceWillChangeHandler") final EventHandler<MarketplaceSwitchListener> mMarketplaceWillChangeHandler) {
        return new MarketplaceSwitchListener() {

            @Override
            public void onMarketplaceSwitching(@Nonnull final Marketplace originalMarketplace, @Nonnull final Locale originalLocale,
                    @Nonnull final Marketplace targetMarketplace, @Nonnull final Locale targetLocale, @Nullable final Intent intent) {
                // The context comes from calling the module method directly, not from the cached
                // binding in the component.
                final Context context = EEResolverModule.this.getContext();
                final String originConfigDomain = EEResolverPublicUtils.readConfigDomainFromDeviceStorage(context,
                    "aisOriginConfigDomain");
                final String currentConfigDomain = EEResolverPublicUtils.readConfigDomainFromDeviceStorage(context,
                    "aisCurrentConfigDomain");

                // The domains are read just before the switch, so the handler sees the values
                // stored at that moment, with absent keys arriving as "retailwebsite".
                mMarketplaceWillChangeHandler.handle(targetLocale, originConfigDomain, currentConfigDomain,
                    originalMarketplace.getDesignator(), targetMarketplace.getDesignator());
            }

            @Override
            public void onMarketplaceSwitched(@Nonnull final Marketplace originalMarketplace, @Nonnull final Locale originalLocale,
                    @Nonnull final Marketplace targetMarketplace, @Nonnull final Locale targetLocale, @Nullable final Intent intent) {
                EEResolverMetricUtils.logMetric("ExportExperienceAndroidResolver", "MarketplaceDidChange");
            }
        };
    }
}
