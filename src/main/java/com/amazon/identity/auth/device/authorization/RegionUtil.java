package com.amazon.identity.auth.device.authorization;

import com.amazon.identity.auth.device.api.authorization.Region;

import java.util.Locale;

/**
 * Reads the region that an authorization request names (LWAConstants.AUTHORIZE_BUNDLE_KEY.REGION).
 */
public final class RegionUtil {
    private RegionUtil() {
    }

    /** The region of the given name, in any case; a name that is no region means NA. */
    public static Region regionForString(final String region) {
        for (final Region r : Region.values()) {
            if (r.name().equals(region.toUpperCase(Locale.US))) {
                return r;
            }
        }
        return Region.NA;
    }
}
