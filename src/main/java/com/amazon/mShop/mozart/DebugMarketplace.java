package com.amazon.mShop.mozart;

import android.text.TextUtils;

import com.amazon.internationalization.service.localizationconfiguration.Marketplace;
import com.amazon.internationalization.service.localizationconfiguration.locale.LocaleFilter;
import com.amazon.mShop.testsupport.baseURL.BaseURLTestSupportProvider;

import java.util.Locale;
import java.util.Set;

/**
 * Modifies the values in the {@link Marketplace} interface: the web view host is
 * changed based on debug settings and the locale lists are filtered by the {@link LocaleFilter}.
 */
public class DebugMarketplace extends MarketplaceDecorator {

    private MozartDebugPreferences mDebugPreferences;
    private LocaleFilter mLocaleFilter;

    public DebugMarketplace(Marketplace marketplace, MozartDebugPreferences debugPreferences, LocaleFilter localeFilter) {
        super(marketplace);
        mDebugPreferences = debugPreferences;
        mLocaleFilter = localeFilter;
    }

    @Override
    public Set<Locale> getSupportedLocales() {
        // The unfiltered set, the matching beta set and the id all come from the wrapped
        // marketplace. Whatever the filter returns is exposed unchanged.
        return mLocaleFilter.getSupportedLocales(super.getSupportedLocales(), super.getBetaLocales(),
                super.getObfuscatedId());
    }

    @Override
    public Set<Locale> getAisSupportedLocales() {
        return mLocaleFilter.getSupportedLocales(super.getAisSupportedLocales(), super.getAisBetaLocales(),
                super.getObfuscatedId());
    }

    @Override
    public String getSecureWebViewHost() {
        // A non-empty override from the test-support provider takes priority over every debug-menu
        // setting.
        final String webViewHostOverride = getWebViewHostOverrideFromProvider();

        if (!TextUtils.isEmpty(webViewHostOverride)) {
            return webViewHostOverride;
        }

        // The stored int is an EndpointTypes ordinal. An unset preference reads as 0, which maps
        // to PROD and falls to the default branch, returning the wrapped host.
        EndpointTypes prodEndpointType = EndpointTypes.fromInt(mDebugPreferences.getInt(MozartDebugSettings.EndpointType));
        switch (prodEndpointType) {
            case GAMMA:
                return getMarketplaceUrl("pre-prod.amazon.com");
            case BETA:
                return getMarketplaceUrl("development.amazon.com");
            case CUSTOM:
                final String customHost = mDebugPreferences.get(MozartDebugSettings.EndpointValue);
                if (TextUtils.isEmpty(customHost)) {
                    return super.getSecureWebViewHost();
                }
                return "https://" + customHost;
            default:
                return super.getSecureWebViewHost();
        }
    }

    /* package */ String getWebViewHostOverrideFromProvider() {
        BaseURLTestSupportProvider testSupportProvider = new BaseURLTestSupportProvider();
        return testSupportProvider.getWebViewHostOverride();
    }

    private String getMarketplaceUrl(String postfix) {
        String tld = mMarketplace.getDesignator().toLowerCase();
        if (!tld.equals("us")) {
            postfix = tld + "-" + postfix;
        }
        return "https://" + postfix;
    }

    @Override
    public boolean equals(final Object o) {
        // Delegates to MarketplaceDecorator, so the debug wrapper compares and hashes the same as
        // the marketplace it wraps.
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
