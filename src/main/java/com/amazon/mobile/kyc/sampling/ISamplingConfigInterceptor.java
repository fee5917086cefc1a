package com.amazon.mobile.kyc.sampling;

import com.amazon.mShop.sampling.config.SamplingConfig;

/**
 * Supplies the sampling configuration of a position when no cached one can be used.
 */
interface ISamplingConfigInterceptor {
    SamplingConfig getDefaultConfig(SamplingPosition position);
}
