package com.amazon.weblab.mobile;

/**
 * Concrete factory class for MobileWeblab objects, focused on current MW service implementation.
 */
public class MobileWeblabPrototypeFactory extends MobileWeblabClientAbstractFactory {

    /**
     * Constructs a new factory
     *
     * @param configuration Client's current runtime configuration
     * @param attributes Client's current attributes
     */
    public MobileWeblabPrototypeFactory(MobileWeblabRuntimeConfiguration configuration,
                                        MobileWeblabClientAttributes attributes) {
        super(configuration, attributes);
    }

    /**
     * Instances a Mobile Weblab Service proxy so the client could get the weblab assignments
     * from a different service
     *
     * @return An implementation of the IMobileWeblabServiceProxy
     */
    @Override
    public MobileWeblabServiceProxy createMobileWeblabServiceProxy() {
        // Each call creates a new proxy from the stored attributes and configuration.
        return new MobileWeblabPrototypeProxy(mAttributes, mConfig);
    }

    @Override
    MobileWeblabRepository createMobileWeblabRepository() {
        MobileWeblabRepository repo = null;

        MobileWeblabCachePolicy policy = null;
        // Only Auto and OnFirst are accepted. Disabled, Scheduled and Combined throw
        // IllegalArgumentException, which surfaces from the client constructor.
        if (getRuntimeConfiguration().getCachePolicy() == MobileWeblabCachePolicyType.Auto || getRuntimeConfiguration().getCachePolicy() == MobileWeblabCachePolicyType.OnFirst) {
            // Both accepted types use expiration-based refresh with the configured TTL in minutes.
            // Under Auto, the client later replaces that TTL with the service's value.
            policy = new MobileWeblabCachePolicyTreatmentExpiration(getRuntimeConfiguration().getTtl());
        } else {
            throw new IllegalArgumentException("" + getRuntimeConfiguration().getCachePolicy() + " is not supported");
        }

        // The repository keeps its data under the configured directory and applies the chosen
        // policy.
        repo = new MobileWeblabPrototypeRepository(getRuntimeConfiguration().getDirectory(), policy);

        return repo;
    }
}
