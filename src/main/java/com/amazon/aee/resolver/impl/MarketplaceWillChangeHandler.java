/*
 * Reacts to a marketplace switch by deciding whether the AIS context must change and, if it must,
 * sending an Intent to AisContextHandler and as a local broadcast. It reads the origin and current
 * config domains from device storage and compares them with the marketplaces in args. It then puts
 * a transition state and the requested locale on the shared Intent. registerHandler adds a
 * listener to the Localization service.
 */
package com.amazon.aee.resolver.impl;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.amazon.aee.resolver.EEResolverPublicUtils;
import com.amazon.aee.resolver.EventHandler;
import com.amazon.aee.resolver.impl.constants.MarketplaceConfig;
import com.amazon.aee.resolver.impl.utils.EEResolverMetricUtils;
import com.amazon.mShop.packard.util.AisContextHandler;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.service.localization.Localization;
import com.amazon.shopkit.service.localization.listener.MarketplaceSwitchListener;

import java.util.Locale;

import org.apache.commons.lang3.NotImplementedException;
import org.apache.commons.lang3.StringUtils;

public class MarketplaceWillChangeHandler implements EventHandler<MarketplaceSwitchListener> {
    /**
     * The same Context and Intent are reused on every call, so both extras are overwritten on each
     * qualifying switch.
     */
    private Context mContext;
    private Intent mIntent;
    public MarketplaceWillChangeHandler(Context context, Intent intent) {
        mContext = context;
        mIntent = intent;
    }

    /**
     *
     * @param args parameter will be ignored and no need to pass in.
     */
    @Override
    public void handle(String... args) {
        throw new NotImplementedException("Not implemented");
    }

    /**
     *
     * @param locale: new locale
     * @param args: parameter length has to be 4
     *            -args[0] is unused
     *            -args[1] is unused
     *            -args[2] old marketplace
     *            -args[3] new marketplace
     */
    @Override
    public void handle(Locale locale, String... args) {
        // Logged before the argument check, so calls with bad args are still counted.
        EEResolverMetricUtils.logMetric("ExportExperienceAndroidResolver","MarketplaceWillChange");
        if (args == null || args.length != 4) {
            throw new IllegalArgumentException();
        }

        String originConfigDomain = EEResolverPublicUtils.readConfigDomainFromDeviceStorage(mContext, "aisOriginConfigDomain");
        String currentConfigDomain = EEResolverPublicUtils.readConfigDomainFromDeviceStorage(mContext, "aisCurrentConfigDomain");

        if (shouldUpdateAISContext(originConfigDomain, currentConfigDomain, args[2], args[3])) {
            // "IN" when the current config domain counts as exports, otherwise "OUT".
            String transitionState = EEResolverPublicUtils.isExportsConfigDomain(currentConfigDomain) ? "IN" : "OUT";
            mIntent.putExtra("aisTransitionState", transitionState);
            mIntent.putExtra("requestedLocale", locale);

            // AisContextHandler sees the Intent before local broadcast receivers do.
            AisContextHandler.getInstance().onReceive(mContext, mIntent);
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(mIntent);

            EEResolverMetricUtils.logMetric("ExportExperienceAndroidResolver","UpdateAisContext");
        }
    }

    @Override
    public void registerHandler(MarketplaceSwitchListener marketplaceSwitchListener) {
        ShopKitProvider.getService(Localization.class).registerMarketplaceSwitchListener(marketplaceSwitchListener);

    }

    /**
     * Worked cases: with origin and current both "exports" and a switch from a supported "AE" to
     * "AE", the domains match, so true. If only one is "exports", that same switch gives false,
     * and any other switch gives true. Without "exports", "US" to "AE" gives true because the
     * marketplaces are supported and differ, while "US" to "US" gives false.
     */
    private boolean shouldUpdateAISContext(String originConfigDomain, String currentConfigDomain, String newOriginMarketplace, String newDestinationMarketplace) {
        // Force AIS context update if either previous or current config domain is exports
        if (originConfigDomain.equals("exports") ||
                currentConfigDomain.equals("exports")) {
            if (MarketplaceConfig.isAisSupportedMarketplace(newOriginMarketplace) &&
                    StringUtils.equals(newOriginMarketplace, newDestinationMarketplace)) {
                return StringUtils.equals(originConfigDomain, currentConfigDomain);
            }

            return true;
        }

        // AIS context is potentially affected by config domain change if we are moving between AIS Supported Marketplaces
        return (MarketplaceConfig.isAisSupportedMarketplace(newOriginMarketplace) ||
                        MarketplaceConfig.isAisSupportedMarketplace(newDestinationMarketplace)
                ) &&
                        !StringUtils.equals(newOriginMarketplace, newDestinationMarketplace);
    }
}
