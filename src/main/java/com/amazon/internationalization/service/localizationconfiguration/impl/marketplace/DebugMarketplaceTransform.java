/*
 * Wraps each Marketplace in a DebugMarketplace that combines it with debug preferences and a debug
 * locale filter. The wrapper is cached, so later calls with an equal marketplace return the same
 * wrapper instance instead of building a new one.
 */
package com.amazon.internationalization.service.localizationconfiguration.impl.marketplace;

import com.amazon.internationalization.service.localizationconfiguration.Marketplace;
import com.amazon.internationalization.service.localizationconfiguration.impl.locale.DebugLocaleFilter;
import com.amazon.mShop.mozart.DebugMarketplace;
import com.amazon.mShop.mozart.MozartDebugPreferences;
import com.google.common.base.Function;

import java.util.HashMap;
import java.util.Map;

public class DebugMarketplaceTransform implements Function<Marketplace, Marketplace> {

    private final MozartDebugPreferences mDebugPreferences;

    /**
     * Keyed by the original marketplace, so lookups rely on Marketplace's equals and hashCode;
     * this class never removes entries.
     */
    private final Map<Marketplace, Marketplace> mTransformedMarketplaces;

    private final DebugLocaleFilter mLocaleFilter;

    public DebugMarketplaceTransform(final MozartDebugPreferences debugPreferences,
                                     final DebugLocaleFilter localeFilter) {
        mDebugPreferences = debugPreferences;
        mTransformedMarketplaces = new HashMap<>();
        mLocaleFilter = localeFilter;
    }

    @Override
    public Marketplace apply(final Marketplace marketplace) {
        // A miss returns null, which triggers the build-and-store branch below.
        Marketplace debugMarketplace = mTransformedMarketplaces.get(marketplace);

        // Transform marketplace if it has not been transformed yet, otherwise reuse existing one.
        if (debugMarketplace == null) {
            // All wrappers share the one preferences object and locale filter given to the
            // constructor.
            debugMarketplace = new DebugMarketplace(marketplace, mDebugPreferences, mLocaleFilter);
            mTransformedMarketplaces.put(marketplace, debugMarketplace);
        }

        return debugMarketplace;
    }
}
