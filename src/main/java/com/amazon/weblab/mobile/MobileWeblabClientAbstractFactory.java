package com.amazon.weblab.mobile;

/**
 * Factory class for internal objects creation, not supposed to be used outside of the assembly
 */
abstract class MobileWeblabClientAbstractFactory {
    protected IMobileWeblabRuntimeConfiguration mConfig;

    /**
     * Gets runtime configuration for clients
     */
    final IMobileWeblabRuntimeConfiguration getRuntimeConfiguration()
    {
        // Returns the configuration passed to the constructor, typed as the interface.
        return mConfig;
    }

    protected IMobileWeblabClientAttributes mAttributes;

    /**
     * Constructs a new factory
     * @param configuration Client's runtime configuration
     * @param attributes Client's attributes
     */
    MobileWeblabClientAbstractFactory(IMobileWeblabRuntimeConfiguration configuration, IMobileWeblabClientAttributes attributes) {
        // Both arguments are checked here, so subclasses can use mConfig and mAttributes without
        // null checks.
        if(configuration == null)
            throw new IllegalArgumentException("configuration can't be null");
        if(attributes == null)
            throw new IllegalArgumentException("attributes can't be null");
        mConfig = configuration;
        mAttributes = attributes;
    }

    /**
     * The client constructor calls this after creating the proxy and then registers its listener
     * on the repository's cache policy.
     */
    abstract MobileWeblabRepository createMobileWeblabRepository();

    /**
     * Instances a Mobile Weblab Service proxy so the client could get the weblab assignments
     * from a different service
     *
     * @return An implementation of the IMobileWeblabServiceProxy
     */
    abstract MobileWeblabServiceProxy createMobileWeblabServiceProxy();
}
