/*
 * Turns a marketplace id and an endpoint type into a service base path string. The id is first
 * mapped to a region name through Marketplaces. That name selects a BasePath constant, which then
 * picks its prod, gamma or beta path. A null or empty id, or a null endpoint, throws
 * IllegalArgumentException. An id with no region throws IllegalStateException.
 */
package com.amazon.weblab.mobile.service;

import com.amazon.weblab.mobile.settings.MobileWeblabServiceEndpoint;

/**
 * Provides the base path for Mobile Weblab service.
 */
class BasePathProvider {

    /**
     * Each provider creates its own Marketplaces instance for region lookups.
     */
    private Marketplaces mMarketplaces = new Marketplaces();

    /**
     * Gets the base path for Mobile Weblab service for the specified marketplace.
     * 
     * @param obfuscatedMarketplaceId
     *            The obfuscated id of the marketplace to which the request will be made.
     * @return The {@link BasePath}.
     * @exception IllegalStateException
     *                Thrown if the marketplace has no known region.
     */
    private BasePath getBasePath(String obfuscatedMarketplaceId) {
        String region = mMarketplaces.getRegion(obfuscatedMarketplaceId);
        // A null region means the id has no known region.
        if (region == null) {
            throw new IllegalStateException("obfuscatedMarketplaceId is not supported.");
        }

        // valueOf matches constant names exactly and is case-sensitive, so a region other than NA,
        // EU, FE or CN throws IllegalArgumentException.
        return BasePath.valueOf(region);
    }

    String getBasePath(String obfuscatedMarketplaceId, MobileWeblabServiceEndpoint endpointType) {
        // The message mentions only null, but an empty id is rejected here too.
        if (obfuscatedMarketplaceId == null || obfuscatedMarketplaceId.isEmpty()) {
            throw new IllegalArgumentException("obfuscatedMarketplaceId cannot be null.");
        }

        if (endpointType == null) {
            throw new IllegalArgumentException("endpointType cannot be null.");
        }

        // Validation runs first, so the private lookup only ever sees a non-empty id.
        BasePath basePath = getBasePath(obfuscatedMarketplaceId);
        return basePath.getBasePath(endpointType);
    }

    private enum BasePath {
        /**
         * Constructor arguments go in the order prod, gamma, beta. The beta path is the same in
         * all four regions.
         */
        NA("prod.region-one.example/api", "gamma.region-one.example/api", "beta.internal.example/api"),
        EU("prod.region-two.example/api", "gamma.region-two.example/api", "beta.internal.example/api"),
        FE("prod.region-three.example/api", "gamma.region-three.example/api", "beta.internal.example/api"),
        CN("prod.region-four.example/api", "gamma.region-four.example/api", "beta.internal.example/api"),;

        private String mExternalProdBasePath;
        private String mExternalGammaBasePath;
        private String mInternalBetaBasePath;

        BasePath(String externalProdBasePath, String externalGammaBasePath, String internalBetaBasePath) {
            mExternalProdBasePath = externalProdBasePath;
            mExternalGammaBasePath = externalGammaBasePath;
            mInternalBetaBasePath = internalBetaBasePath;
        }

        private String getBasePath(MobileWeblabServiceEndpoint endpointType) {
            // A null endpoint never gets here because the public method rejects it. The default
            // branch covers any endpoint constant besides PROD, GAMMA and BETA.
            switch (endpointType) {
            case PROD:
                return mExternalProdBasePath;
            case GAMMA:
                return mExternalGammaBasePath;
            case BETA:
                return mInternalBetaBasePath;
            default:
                throw new IllegalArgumentException(String.format("%s is not a supported endpoint.",
                        endpointType.name()));
            }
        }
    }
}
