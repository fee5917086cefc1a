/*
 * Forwards every Marketplace method to the wrapped instance, so subclasses override only the calls
 * they change. Equality and hashing are those of the wrapped marketplace. As a result, a decorator
 * compares equal to an undecorated marketplace that equals its inner one, and to another decorator
 * around such a marketplace.
 */
package com.amazon.mShop.mozart;

import com.amazon.internationalization.service.localizationconfiguration.Marketplace;

import java.util.Locale;
import java.util.Set;

public class MarketplaceDecorator implements Marketplace {

    /**
     * This field is protected so subclasses can reach the wrapped object directly;
     * DebugMarketplace reads the designator through it.
     */
    protected Marketplace mMarketplace;

    public MarketplaceDecorator(Marketplace marketplace) {
        mMarketplace = marketplace;
    }

    @Override
    public Locale getPrimaryLocale() {
        return mMarketplace.getPrimaryLocale();
    }

    @Override
    public Set<Locale> getSupportedLocales() {
        return mMarketplace.getSupportedLocales();
    }

    @Override
    public Set<Locale> getAisSupportedLocales() {
        return mMarketplace.getAisSupportedLocales();
    }

    @Override
    public String getObfuscatedId() {
        return mMarketplace.getObfuscatedId();
    }

    @Override
    public String getLanguageCodeCookieName() {
        return mMarketplace.getLanguageCodeCookieName();
    }

    @Override
    public String getMarketplaceName() {
        return mMarketplace.getMarketplaceName();
    }

    @Override
    public String getDesignator() {
        return mMarketplace.getDesignator();
    }

    @Override
    public String getCountryName() {
        return mMarketplace.getCountryName();
    }

    @Override
    public String getSecureWebViewHost() {
        return mMarketplace.getSecureWebViewHost();
    }

    @Override
    public String getDomain() {
        return mMarketplace.getDomain();
    }

    @Override
    public String getBetaMarketplaceWeblab() {
        return mMarketplace.getBetaMarketplaceWeblab();
    }

    @Override
    public Boolean isInternationalStore() {
        return mMarketplace.isInternationalStore();
    }

    @Override
    public Boolean notSupported() {
        return mMarketplace.notSupported();
    }

    @Override
    public String getConfigDomain() {
        return mMarketplace.getConfigDomain();
    }

    @Override
    public Set<Locale> getBetaLocales() {
        return mMarketplace.getBetaLocales();
    }

    @Override
    public Set<Locale> getAisBetaLocales() {
        return mMarketplace.getAisBetaLocales();
    }

    @Override
    public boolean equals(Object o) {
        // Unwrap o if o is a marketplace decorator for the inner equals
        Object o2 = (o instanceof MarketplaceDecorator) ? ((MarketplaceDecorator) o).mMarketplace : o;
        // Only one level is unwrapped. If o wraps another decorator, the result depends on how
        // that inner decorator's equals handles the comparison.
        return mMarketplace.equals(o2);
    }

    @Override
    public int hashCode() {
        // Matches equals, so a decorated and an undecorated marketplace that compare equal also
        // share a hash code.
        return mMarketplace.hashCode();
    }
}
