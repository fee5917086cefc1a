/*
 * Reacts to a change of shipping destination by choosing between the "exports" and "retailwebsite"
 * config domains, storing that choice, and announcing the result. handle reads the stored current
 * domain and picks the new domain from the current marketplace and the destination. It then stores
 * the old current domain as origin and the new one as current. evaluateAisTransitionState compares
 * old and new to give NONE, IN or OUT. updateAisContext broadcasts that state on the shared intent
 * and, unless the state is NONE, updates localization.
 */
package com.amazon.aee.resolver.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.amazon.aee.resolver.EEResolverPublicUtils;
import com.amazon.aee.resolver.EventHandler;
import com.amazon.aee.resolver.impl.utils.EEResolverMetricUtils;
import com.amazon.aee.resolver.impl.utils.EEResolverUtils;
import com.amazon.internationalization.service.localizationconfiguration.Marketplace;
import com.amazon.mShop.model.auth.User;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.service.localization.Localization;
import com.amazon.shopkit.service.localization.marketplace.SwitchMarketplaceRequest;

import java.util.Locale;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.commons.lang3.NotImplementedException;
import org.apache.commons.lang3.StringUtils;

public class AddressChangeHandler implements EventHandler<BroadcastReceiver> {

    /**
     * Both fields are set once by the constructor, and the Intent is reused for every broadcast,
     * so its transition extra is overwritten on each call.
     */
    private Context mContext;
    private Intent mIntent;

    AddressChangeHandler(@Nonnull final Context context, @Nonnull final Intent intent) {
        this.mContext = context;
        this.mIntent = intent;
    }

    @Override
    public void handle(@Nonnull final String... args) {
        final long startTime = System.currentTimeMillis();
        EEResolverMetricUtils.logMetric("ExportExperienceAndroidResolver", "AIS_address_change_handler");

        final User user = User.getUser();
        final Localization localization = ShopKitProvider.getService(Localization.class);

        // Business users, and calls without exactly one argument, skip all state changes but still
        // record the latency metric below.
        if ((user == null || !user.isBusiness())
            && args != null && args.length == 1) {
            final String currentMarketplace = EEResolverPublicUtils.readConfigDomainFromDeviceStorage(mContext,
                "aisCurrentConfigDomain");
            // The single argument is used as the destination country code, and it is null when the
            // broadcast carried no code.
            final String destinationShipAddress = args[0];
            final String updatedConfigDomain;
            final Marketplace marketplace = localization.getCurrentMarketplace();

            if (EEResolverUtils.isExportSupportedDestinationCountry(marketplace, destinationShipAddress)) {
                updatedConfigDomain = "exports";
            } else {
                updatedConfigDomain = "retailwebsite";
            }

            // The domain read before this write becomes the new origin: after a move from retail
            // to export, origin is "retailwebsite" and current is "exports".
            EEResolverPublicUtils.writeConfigDomainFromDeviceStorage(mContext, currentMarketplace, updatedConfigDomain);

            final String aisTransitionState = evaluateAisTransitionState(currentMarketplace, updatedConfigDomain,
                marketplace.getDesignator(), destinationShipAddress);
            // This locale is passed on so that the marketplace switch keeps it whenever the target
            // marketplace supports it.
            final Locale updatedLocale = localization.getCurrentApplicationLocale();

            updateAisContext(updatedLocale, updatedConfigDomain, aisTransitionState);
        }

        EEResolverMetricUtils.logLatencyMetric("ExportExperienceAndroidResolver", "AIS_address_change_handler_latency",
            System.currentTimeMillis() - startTime);
    }

    private String evaluateAisTransitionState(@Nullable final String currentMarketplace, @Nonnull final String updatedConfigDomain,
            @Nonnull final String designator, @Nonnull final String destinationShipAddress) {
        // A null or empty stored value counts as "retailwebsite", which matches the storage
        // default.
        final String originConfigDomain = currentMarketplace == null || currentMarketplace.isEmpty()
            ? "retailwebsite" : currentMarketplace;
        final String aisTransitionState;

        // Example: stored "exports" with an unsupported destination gives updated "retailwebsite",
        // which is unequal and not exports, so OUT. Stored null with an unsupported destination
        // compares "retailwebsite" with itself and gives NONE.
        if (StringUtils.equals(originConfigDomain, updatedConfigDomain)) {
            EEResolverMetricUtils.logMetric("ExportExperienceAndroidResolver",
                String.format("AISTransition_address_change_handler_none_transition_%s_country", designator));

            aisTransitionState = "NONE";
        } else {
            if (EEResolverPublicUtils.isExportsConfigDomain(updatedConfigDomain)) {
                EEResolverMetricUtils.logMetric("ExportExperienceAndroidResolver",
                    String.format("AISTransition_address_change_handler_ingress_to_%s_marketplace_on_%s_address",
                        designator, destinationShipAddress));

                aisTransitionState = "IN";
            } else {
                EEResolverMetricUtils.logMetric("ExportExperienceAndroidResolver",
                    String.format("AISTransition_address_change_handler_egress_from_%s_marketplace_on_%s_address",
                        designator, destinationShipAddress));

                aisTransitionState = "OUT";
            }
        }

        return aisTransitionState;
    }

    private void updateAisContext(@Nonnull final Locale updatedLocale, @Nonnull final String configDomain,
            @Nullable final String aisTransitionState) {
        final Localization localization = ShopKitProvider.getService(Localization.class);
        // The broadcast goes out for every outcome, NONE included, before any localization change
        // starts.
        mIntent.putExtra("aisTransitionState", aisTransitionState);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(mIntent);

        if (!"NONE".equals(aisTransitionState)) {
            EEResolverMetricUtils.logMetric("ExportExperienceAndroidResolver", "UpdateAisContext");
            // Update localization here
            final SwitchMarketplaceRequest switchMarketplaceRequest = buildSwitchMarketplaceRequestFrom(updatedLocale, false);

            // For a marketplace that is not an international store, only customer preferences are
            // synced, with the same marketplace on both sides and a locale it supports. Otherwise
            // the full switch request is issued.
            if (!localization.getCurrentMarketplace().isInternationalStore()) {
                final Marketplace currentMarketplace = localization.getCurrentMarketplace();
                localization.syncCustomerPreferencesWithChanges(
                    currentMarketplace,
                    updatedLocale,
                    currentMarketplace,
                    validateCurrentLocale(updatedLocale),
                    switchMarketplaceRequest.getStartActivityIntent()
                );
            } else {
                localization.switchMarketplace(switchMarketplaceRequest);
            }
            EEResolverMetricUtils.logMetric("ExportExperienceAndroidResolver", "SwitchMarketplace");
        }
    }

    private Locale validateCurrentLocale(final Locale currentLocale) {
        final Localization localization = ShopKitProvider.getService(Localization.class);
        final Marketplace currentMarketplace = localization.getCurrentMarketplace();
        // Falls back to the marketplace's primary locale when the given locale is not among its
        // supported ones.
        return localization.getSupportedLocales(currentMarketplace).contains(currentLocale)
            ? currentLocale : currentMarketplace.getPrimaryLocale();
    }

    @Override
    public void handle(@Nonnull final Locale locale, @Nullable final String... args) {
        // This locale-taking variant is not supported here, and calling it always throws.
        throw new NotImplementedException("Not implemented");
    }

    @Override
    public void registerHandler(@Nonnull final BroadcastReceiver broadcastReceiver) {
        // The receiver only gets broadcasts sent through LocalBroadcastManager inside this
        // process.
        final IntentFilter intf = new IntentFilter("com.amazon.mShop.packard.GLOW_ADDRESS_CHANGE");
        LocalBroadcastManager.getInstance(mContext).registerReceiver(broadcastReceiver, intf);
    }

    SwitchMarketplaceRequest buildSwitchMarketplaceRequestFrom(@Nonnull final Locale updatedLocale, final boolean forceFetchTargetMarketplace) {
        final Localization localization = ShopKitProvider.getService(Localization.class);
        final Marketplace currentMarketplace = localization.getCurrentMarketplace();
        // The target is looked up from the current marketplace's own id, with
        // forceFetchTargetMarketplace passed through to that lookup.
        final Marketplace targetMarketplace = localization.getMarketplaceForObfuscatedId(currentMarketplace.getObfuscatedId(), forceFetchTargetMarketplace);

        final Marketplace destinationMarketplace = targetMarketplace;
        // The requested locale is kept only if the destination supports it; otherwise the
        // destination's primary locale is used.
        final Locale destinationLocale = destinationMarketplace.getSupportedLocales().contains(updatedLocale)
            ? updatedLocale
            : destinationMarketplace.getPrimaryLocale();

        return new SwitchMarketplaceRequest.Builder()
            .marketplace(destinationMarketplace)
            .locale(destinationLocale)
            .build();
    }
}
