/*
 * Routes each sampling call to one of two shared samplers by the config's method: hash configs go
 * to the deterministic sampler, and every other method goes to the random one.
 */
package com.amazon.mShop.sampling.sampler;

import com.amazon.mShop.sampling.config.SamplingConfig;
import com.amazon.mShop.sampling.config.SamplingMethod;

/**
 * SamplerAccessor picks the sampler matching the config's SamplingMethod.
 */
public final class SamplerAccessor {
    /**
     * Neither sampler keeps per-call instance state, so one static instance of each serves all
     * callers.
     */
    private static SimpleRandomSampler sSimpleRandomSampler = new SimpleRandomSampler();
    private static HashRandomSampler sHashRandomSampler = new HashRandomSampler();

    public static boolean isSampled(final SamplingConfig samplingConfig, final String key) {
        final SamplingMethod samplingMethod = samplingConfig.getSamplingMethod();
        // A null method would throw NullPointerException at this switch.
        switch (samplingMethod) {
            case HASH_RANDOM_SAMPLING:
                return sHashRandomSampler.isSampled(samplingConfig, key);
            case SIMPLE_RANDOM_SAMPLING:
            default:
                return sSimpleRandomSampler.isSampled(samplingConfig, key);
        }
    }
}
