package com.amazon.shopkit.service.marketplaceresources.impl;

import android.content.res.Resources;

import com.amazon.shopkit.service.localization.Localization;

import java.util.Locale;

/**
 * A marketplace resource id, "package:type/name". Its values are the Android resources
 * "mpres_&lt;marketplace obfuscated id&gt;_name" of each marketplace and "mpres_default_name", in the
 * R class of the package.
 */
final class MarketplaceResource {
    private static final String PREFIX = "mpres_";
    private static final String DEFAULT = "default";

    private final String mResourceId;
    private final String mPackageName;
    private final String mType;
    private final String mName;

    private MarketplaceResource(final String resourceId, final String packageName, final String type, final String name) {
        mResourceId = resourceId;
        mPackageName = packageName;
        mType = type;
        mName = name;
    }

    static MarketplaceResource from(final String resourceId) throws Resources.NotFoundException {
        final int colon = resourceId == null ? -1 : resourceId.indexOf(':');
        final int slash = colon < 0 ? -1 : resourceId.indexOf('/', colon);
        if (colon <= 0 || slash <= colon + 1 || slash == resourceId.length() - 1) {
            throw new Resources.NotFoundException("Invalid marketplace resource id (" + resourceId
                    + "), expected package:type/name");
        }
        return new MarketplaceResource(resourceId, resourceId.substring(0, colon),
                resourceId.substring(colon + 1, slash), resourceId.substring(slash + 1));
    }

    /**
     * @return the binary name of the R class that holds the resource's type
     */
    String getFullClassName() {
        return mPackageName + ".R$" + mType;
    }

    String getName() {
        return mResourceId;
    }

    String getLocalizedAndroidResourceName(final Localization localization) {
        return PREFIX + localization.getCurrentMarketplace().getObfuscatedId().toLowerCase(Locale.US) + "_" + mName;
    }

    String getDefaultAndroidResourceName() {
        return PREFIX + DEFAULT + "_" + mName;
    }
}
