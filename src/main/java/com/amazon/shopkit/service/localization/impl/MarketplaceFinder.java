package com.amazon.shopkit.service.localization.impl;

import android.text.TextUtils;

import com.amazon.internationalization.service.localizationconfiguration.LocalizationConfigurationService;
import com.amazon.internationalization.service.localizationconfiguration.Marketplace;
import com.amazon.internationalization.service.localizationconfiguration.exception.MarketplaceNotFoundException;
import com.amazon.platform.service.ShopKitProvider;
import com.google.common.base.Preconditions;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The marketplace finder implementation. Uses {@link LocalizationConfigurationService} to
 * perform its duties.
 */
class MarketplaceFinder {
    private static final String DOMAIN_REGEX_FORMAT  = "(?i)(.+\\.)?%s$";
    private static final String DEVO_URI_TOKEN = "-";
    private static final String DEVELOPMENT = "development";

    /**
     * Filled lazily by getRegexPatternForMarketplace and never cleared. Lookups depend on
     * Marketplace equals and hashCode.
     */
    private final Map<Marketplace, Pattern> mMarketplaceRegexPatternMap =
            new HashMap< Marketplace, Pattern >();

    /**
     * Membership is decided by the supported list's contains, that is, by Marketplace equals.
     */
    boolean isSupported(final Marketplace marketplace) {
        Preconditions.checkArgument(marketplace != null, "marketplace cannot be null");
        return ShopKitProvider.getService(LocalizationConfigurationService.class)
                .getSupportedMarketplaces().contains(marketplace);
    }

    Marketplace byObfuscatedId(final String obfuscatedMarketplaceId) throws MarketplaceNotFoundException {
        Preconditions.checkArgument(
                obfuscatedMarketplaceId != null, "obfuscatedMarketplaceId cannot be null");
        Preconditions.checkArgument(
                !obfuscatedMarketplaceId.isEmpty(), "obfuscatedMarketplaceId cannot be an empty string");
        return ShopKitProvider.getService(LocalizationConfigurationService.class)
                .getMarketplaceById(obfuscatedMarketplaceId);
    }

    Marketplace byObfuscatedId(final String obfuscatedMarketplaceId, final boolean isInternationalStore) throws MarketplaceNotFoundException {
        Preconditions.checkArgument(
                obfuscatedMarketplaceId != null, "obfuscatedMarketplaceId cannot be null");
        Preconditions.checkArgument(
                !obfuscatedMarketplaceId.isEmpty(), "obfuscatedMarketplaceId cannot be an empty string");
        return ShopKitProvider.getService(LocalizationConfigurationService.class)
                .getMarketplaceById(obfuscatedMarketplaceId, isInternationalStore);
    }

    /**
     * Gets a marketplace by designator that is not an international store.
     * NOTE: Consider using byDesignator(String designator, boolean isInternationStore)
     */
    Marketplace byDesignator(final String marketplaceDesignator) throws MarketplaceNotFoundException {
        // Defaults to the non-international store. The same designator can exist for both flag
        // values.
        return byDesignator(marketplaceDesignator, false);
    }

    /**
     * Gets a marketplace by designator, specifying whether it is an international store
     */
    Marketplace byDesignator(final String marketplaceDesignator, final boolean isInternationStore) throws MarketplaceNotFoundException {
        Preconditions.checkArgument(
                marketplaceDesignator != null, "marketplaceDesignator cannot be null");
        Preconditions.checkArgument(
                !marketplaceDesignator.isEmpty(), "marketplaceDesignator cannot be an empty string");

        // Both the designator and the international-store flag must match. The first such
        // marketplace, in getSupportedMarketplaces order, is returned.
        for (final Marketplace marketplace : ShopKitProvider.getService(LocalizationConfigurationService.class)
                .getSupportedMarketplaces()) {
            if (marketplace.getDesignator().equals(marketplaceDesignator)
                    && marketplace.isInternationalStore().equals(isInternationStore)) {
                return marketplace;
            }
        }
        throw new MarketplaceNotFoundException(
                "Marketplace Designator " + marketplaceDesignator + "is not found in configuration");
    }

    /**
     * Searches the list of supported marketplaces for where the name is equal. NOTE: This method
     * uses equals for comparison.
     *
     * @param marketplaceName - the name of the marketplace to find.
     * @return the marketplace.
     * @throws IllegalArgumentException - when marketplaceName is null or empty
     * @throws MarketplaceNotFoundException - When we can't find a marketplace by the name specified.
     */
    Marketplace byName(final String marketplaceName) throws MarketplaceNotFoundException {
        Preconditions.checkArgument(marketplaceName != null, "marketplaceName cannot be null");
        Preconditions.checkArgument(!marketplaceName.isEmpty(), "marketplaceName cannot be an empty string");

        Marketplace marketplace = null;
        for (final Marketplace mpl : ShopKitProvider.getService(LocalizationConfigurationService.class)
                .getSupportedMarketplaces()) {
            // Case-sensitive exact match. If several marketplaces share a name, the first in
            // supported-list order wins.
            if (marketplaceName.equals(mpl.getMarketplaceName())) {
                marketplace = mpl;
                break;
            }
        }

        if (marketplace == null) {
            throw new MarketplaceNotFoundException("No Marketplace was found with the name: \"" + marketplaceName + "\"");
        }

        return marketplace;
    }

    /**
     * Compiles the pattern once per marketplace and reuses the cached copy after that. Quoting the
     * domain makes its dots match only literal dots.
     */
    Pattern getRegexPatternForMarketplace ( final Marketplace marketplace ) {
        Pattern regexPattern = mMarketplaceRegexPatternMap.get( marketplace );
        if ( regexPattern == null ) {
            regexPattern = Pattern.compile(String.format( DOMAIN_REGEX_FORMAT, Pattern.quote( marketplace.getDomain() ) ) );
            mMarketplaceRegexPatternMap.put( marketplace, regexPattern );
        }
        return regexPattern;
    }

    /**
     * Find a marketplace based on the domain of the URI that is passed. Additional entries (ex
     * sub-domain) may be passed. ie: "www.shop.example" will match "shop.example"
     *
     * @param uri - the uri to get the marketplace for.
     * @return the marketplace that has an extension matching that from the uri.
     * @throws IllegalArgumentException when uri is null
     * @throws MarketplaceNotFoundException when a marketplace is not found.
     */
    Marketplace byUri(final URI uri) throws MarketplaceNotFoundException {
        Preconditions.checkArgument(uri != null, "uri cannot be null");

        Marketplace marketplace = null;
        final String host = uri.getHost();
        // A null or empty host, as in a relative or opaque URI, matches nothing and ends in
        // MarketplaceNotFoundException.
        if (!TextUtils.isEmpty(host)) {
            for (final Marketplace mpl : ShopKitProvider.getService(LocalizationConfigurationService.class)
                    .getSupportedMarketplaces()) {
                // A host containing both "development" and "-" never goes through domain matching.
                // Only the text before its first "-" is compared with the designator, ignoring
                // case. For example, "ab-development.example" is compared as "ab". A host that
                // starts with "-" yields "", which matches no designator.
                if (isHostNonUSDevo(host)) {
                    final String[] hostSplit = host.split(DEVO_URI_TOKEN);
                    String designator = hostSplit[0];

                    if (mpl.getDesignator().equalsIgnoreCase(designator)) {
                        marketplace = mpl;
                        break;
                    }

                    continue;
                }

                final Pattern regexPattern = getRegexPatternForMarketplace( mpl );
                final Matcher matcher =  regexPattern.matcher( host );
                if (matcher.matches()) {
                    marketplace = mpl;
                    break;
                }
            }
        }

        if (marketplace == null) {
            throw new MarketplaceNotFoundException("No Marketplace was found for the uri: \"" + uri + "\"");
        }

        return marketplace;
    }

    private boolean isHostNonUSDevo(String host){
        return host != null && host.contains(DEVELOPMENT) && host.contains(DEVO_URI_TOKEN);
    }
}
