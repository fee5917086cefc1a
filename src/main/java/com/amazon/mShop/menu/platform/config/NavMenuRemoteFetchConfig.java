/*
 * Supplies the nav menu's remote-fetch settings: a fixed fetch interval, always using remote data,
 * and the URL the menu tree is fetched from. getRemoteEndpoint picks a base host from two weblab
 * treatments and the beta flag. generateEndpoint then fills a fetchTree query with the stored
 * group and tree names, the marketplace, locale, signed-in account, device ID and beta flag.
 * getDebugRemoteEndpoint lets a debug endpoint choice override the host and otherwise falls back
 * to the release endpoint.
 */
package com.amazon.mShop.menu.platform.config;

import android.content.Context;

import com.amazon.internationalization.service.localizationconfiguration.Marketplace;
import com.amazon.mShop.chrome.ChromeShopkitModule;
import com.amazon.mShop.gno.GNOUtils;
import com.amazon.mShop.menu.rdc.config.RDCConfig;
import com.amazon.mShop.menu.rdc.config.RemoteFetchConfig;
import com.amazon.mShop.platform.AndroidPlatform;
import com.amazon.mShop.platform.Platform;
import com.amazon.mShop.sso.SSOUtil;
import com.amazon.mShop.weblab.Weblab;

import java.util.Locale;

import javax.annotation.Nonnull;

/**
 * An {@link RemoteFetchConfig} for AppNav.
 */
public class NavMenuRemoteFetchConfig implements RemoteFetchConfig {
    /**
     * The LTFS tree name.
     */
    @Nonnull
    private final String mTreeName;
    /**
     * The LTFS group name.
     */
    @Nonnull
    private final String mGroupName;

    /**
     * The names are stored as given and become the group and tree query parameters of every
     * generated endpoint.
     */
    public NavMenuRemoteFetchConfig(String treeName, String groupName) {
        mTreeName = treeName;
        mGroupName = groupName;
    }

    @Override
    public int getRemoteFetchInterval() {
        // A fixed interval, the same for every marketplace and locale.
        return 600;
    }

    @Override
    public boolean getShouldUseRemoteData() {
        return true;
    }

    @Override
    public String getRemoteEndpoint(@Nonnull Marketplace marketplace, @Nonnull Locale locale) {
        String endpoint;

        // Both treatment lookups go through getTreatmentAndRecordTrigger, so every endpoint
        // request also records a trigger; only the treatment T1 counts as enabled.
        boolean isIntegWeblablEnabled = Weblab.APPNAV_ANDROID_RDC_INTEG_ENDPOINT.getWeblab().getTreatmentAndRecordTrigger()
                .getTreatment().equals("T1");

        String migrationTreatment;
        // A beta build reads the beta migration weblab; other builds read the release one.
        if (GNOUtils.isBeta()) {
            migrationTreatment = Weblab.APPNAV_LTFS_MIGRATION_BETA.getWeblab().getTreatmentAndRecordTrigger()
                    .getTreatment();
        } else {
            migrationTreatment = Weblab.APPNAV_LTFS_MIGRATION.getWeblab().getTreatmentAndRecordTrigger()
                    .getTreatment();
        }

        boolean shouldEnableANTS = migrationTreatment.equals("T1");

        String baseUrl;
        // Example: the integ treatment is T1 and the migration treatment is not, so the host comes
        // from the marketplace integ resource string and false is passed, giving a path with no
        // linktree segment; every other combination passes true.
        if (isIntegWeblablEnabled) {
            if (shouldEnableANTS) {
                baseUrl = String.format("%s%s",  "service-integ.example", "/api");
                endpoint = generateEndpoint(baseUrl, true, marketplace, locale);
            } else {
                baseUrl = ChromeShopkitModule.getSubcomponent().getMarketplaceResources()
                        .getString("com.amazon.mShop.chrome:string/mshop_ltfs_endpoint_integ");
                endpoint = generateEndpoint(baseUrl, false, marketplace, locale);
            }
        } else {
            if (shouldEnableANTS && GNOUtils.isBeta()){
                baseUrl = String.format("%s%s",  "service-beta.example", "/api");
            } else if (shouldEnableANTS){
                baseUrl = String.format("%s%s",  "service.example", "/api");
            } else {
                // With migration off, the release host comes from the marketplace resource string
                // but still uses the linktree path.
                baseUrl = ChromeShopkitModule.getSubcomponent().getMarketplaceResources()
                        .getString("com.amazon.mShop.chrome:string/mshop_ltfs_endpoint");
            }
            endpoint = generateEndpoint(baseUrl, true, marketplace, locale);
        }

        return endpoint;
    }

    @Override
    public String getDebugRemoteEndpoint(@Nonnull Marketplace marketplace, @Nonnull Locale locale,
            RDCConfig.RDCEndpoint rdcEndpoint, String mbpEndpointUrl, String previewEndpointUrl) {
        // PROD and GAMMA (and no choice at all) use the same endpoint as a release build.
        if (rdcEndpoint == RDCConfig.RDCEndpoint.INTEG) {
            // INTEG and MBP ignore the weblabs and use fixed hosts with the linktree path.
            return generateEndpoint("service-integ.example/api", true, marketplace, locale);
        } else if (rdcEndpoint == RDCConfig.RDCEndpoint.MBP) {
            return generateEndpoint("service-beta.example/api", true, marketplace, locale);
        } else if (rdcEndpoint == RDCConfig.RDCEndpoint.CUSTOM && mbpEndpointUrl != null) {
            return generateEndpoint(mbpEndpointUrl, true, marketplace, locale);
        } else if (rdcEndpoint == RDCConfig.RDCEndpoint.SANDBOX && previewEndpointUrl != null) {
            // SANDBOX keeps the release endpoint and appends the preview value as a sandboxId
            // parameter.
            return getRemoteEndpoint(marketplace, locale) + "&sandboxId=" + previewEndpointUrl;
        }
        // Reached for PROD, GAMMA and no choice, and also for CUSTOM or SANDBOX when their URL
        // argument is null.
        return getRemoteEndpoint(marketplace, locale);
    }

    private String generateEndpoint(String baseUrl, boolean isProdLinktree, @Nonnull Marketplace marketplace, @Nonnull Locale locale) {
        String endpoint = null;
        // A URL is built only if both the marketplace ID and the locale string are non-null;
        // otherwise null is returned.
        String obfuscatedMarketplaceId = marketplace.getObfuscatedId();
        String localeString = locale.toString();
        Context appContext = (Context) Platform.Factory.getInstance().getApplicationContext();
        // The account and device ID are read on every call, so a change of signed-in account shows
        // up in the next endpoint built.
        String customerId = SSOUtil.getCurrentAccount(appContext);
        String deviceId = AndroidPlatform.getInstance().getDeviceId();

        // The format takes eight values in order: base, group, tree, locale, marketplace, account,
        // device ID, and the beta flag, which %b renders as true or false.
        String endpointFormat = "https://%s/fetchTree?group=%s&tree=%s&locale=%s&marketplace=%s" +
                "&directedCustomerId=%s&deviceId=%s&isBeta=%b;version=1";
        if (isProdLinktree){
            // With the linktree flag, the path becomes linktree/fetchTree under the base instead
            // of fetchTree directly.
            endpointFormat = "https://%s/linktree/fetchTree?group=%s&tree=%s&locale=%s&marketplace=%s" +
                    "&directedCustomerId=%s&deviceId=%s&isBeta=%b;version=1";
        }

        if (obfuscatedMarketplaceId != null && localeString != null) {
            endpoint = String.format(endpointFormat, baseUrl,
                    mGroupName, mTreeName, localeString, obfuscatedMarketplaceId,customerId, deviceId, GNOUtils.isBeta());
        }
        return endpoint;
    }
}
