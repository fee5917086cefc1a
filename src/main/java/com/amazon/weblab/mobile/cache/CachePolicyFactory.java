package com.amazon.weblab.mobile.cache;

import com.amazon.weblab.mobile.MobileWeblabCachePolicyType;

/**
 * Creates the cache policy that a runtime configuration names.
 */
public final class CachePolicyFactory {
    private CachePolicyFactory() {
    }

    /**
     * @param type cache policy type of the runtime configuration
     * @param ttlMinutes time to live of a treatment assignment, in minutes
     * @return the policy
     * @throws IllegalArgumentException if the type is not supported
     */
    public static ICachePolicy createCachePolicy(MobileWeblabCachePolicyType type, int ttlMinutes) {
        // Auto and OnFirst both refresh on expired treatments; the other types are not supported.
        if (type == MobileWeblabCachePolicyType.Auto || type == MobileWeblabCachePolicyType.OnFirst) {
            return new TreatmentExpirationCachePolicy(ttlMinutes);
        }
        throw new IllegalArgumentException("" + type + " is not supported");
    }
}
