/*
 * Ignores the key and decides afresh on each call: a uniform double in [0, 1) below the rate means
 * sampled, so rate 0.3 passes about 30% of calls.
 */
package com.amazon.mShop.sampling.sampler;

import com.amazon.mShop.sampling.config.SamplingConfig;

import java.util.concurrent.ThreadLocalRandom;

class SimpleRandomSampler {
    public boolean isSampled(final SamplingConfig samplingConfig, final String customizedKey) {
        final double samplingRate = samplingConfig.getSamplingRate();
        final ThreadLocalRandom random = ThreadLocalRandom.current();
        return random.nextDouble() < samplingRate;
    }
}
