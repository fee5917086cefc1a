/*
 * Supplies remote-fetch settings for chrome data. Endpoint lookup is delegated to a nav-menu fetch
 * config built with a fixed tree name and group name. The refresh interval is fixed at one hour
 * and remote data is always used. Both endpoint methods fall back to null when the delegate is
 * null, but the constructor always sets it.
 */
package com.amazon.mShop.chrome.extensions.chromeRDC;

import com.amazon.internationalization.service.localizationconfiguration.Marketplace;
import com.amazon.mShop.menu.platform.config.NavMenuRemoteFetchConfig;
import com.amazon.mShop.menu.rdc.config.RDCConfig;
import com.amazon.mShop.menu.rdc.config.RemoteFetchConfig;

import java.util.Locale;

import javax.annotation.Nonnull;

public class ChromeRDCRemoteFetchConfig implements RemoteFetchConfig {
    @Nonnull
    private final String linkTreeTreeName = "chrome";
    @Nonnull
    private final String linkTreeGroupName = "mshopAppnavAndroid";
    private RemoteFetchConfig linkTreeFetchConfig;

    public ChromeRDCRemoteFetchConfig() {
        // The tree and group names are fixed here, so the marketplace and locale passed at lookup
        // time are the only inputs that vary the endpoint.
        this.linkTreeFetchConfig = new NavMenuRemoteFetchConfig(
                linkTreeTreeName, linkTreeGroupName);
    }

    @Override
    public String getRemoteEndpoint(@Nonnull Marketplace marketplace, @Nonnull Locale locale) {
        if (this.linkTreeFetchConfig != null) {
            return this.linkTreeFetchConfig.getRemoteEndpoint(marketplace, locale);
        }

        return null;
    }

    @Override
    public String getDebugRemoteEndpoint(@Nonnull Marketplace marketplace, @Nonnull Locale locale, RDCConfig.RDCEndpoint rdcEndpoint, String urlOverride, String networkTransport) {
        if (this.linkTreeFetchConfig != null) {
            // The debug arguments, including any URL override and transport, are passed through to
            // the delegate unchanged.
            return this.linkTreeFetchConfig.getDebugRemoteEndpoint(marketplace, locale, rdcEndpoint, urlOverride, networkTransport);
        }
        return null;
    }

    @Override
    public int getRemoteFetchInterval() {
            // The value is in seconds: 1 * 60 * 60 = 3600.
            return 1 * 60 * 60; // 1 hour
    }

    @Override
    public boolean getShouldUseRemoteData() {
        return true;
    }
}
