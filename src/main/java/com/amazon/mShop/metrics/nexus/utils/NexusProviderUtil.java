package com.amazon.mShop.metrics.nexus.utils;

import com.amazon.mShop.metrics.nexus.api.NexusClient;
import com.google.common.base.Optional;

/**
 * This helper class exposes the instance coming from the
 * NexusClientProvider as an Optional.
 */
public final class NexusProviderUtil {

    private NexusProviderUtil() {}

    /**
     * Helper method to access the value coming from the Nexus client provider and
     * convert it to an optional object.
     * @return the Nexus client, or an absent Optional if none is available
     */
    public static Optional<NexusClient> getOptionalNexusClientInstance() {
        // get() returns null when no implementation is in the build, which becomes an absent
        // Optional. Instantiation failures still throw.
        return Optional.fromNullable(NexusClientProvider.getInstance().get());
    }

}
