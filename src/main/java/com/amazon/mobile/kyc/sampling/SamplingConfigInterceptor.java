package com.amazon.mobile.kyc.sampling;

import com.amazon.mShop.sampling.config.SamplingConfig;
import com.amazon.mShop.sampling.config.SimpleRandomSamplingConfig;

/**
 * By default no call is sampled, at any position, until a remote configuration says otherwise.
 */
class SamplingConfigInterceptor implements ISamplingConfigInterceptor {
    @Override
    public SamplingConfig getDefaultConfig(final SamplingPosition position) {
        return new SimpleRandomSamplingConfig(0.0);
    }
}
