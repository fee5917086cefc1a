/*
 * Sampling configuration that holds only a rate, with the simple random method fixed.
 */
package com.amazon.mShop.sampling.config;

/**
 * Samples each call at random with the given rate.
 */
public class SimpleRandomSamplingConfig extends SamplingConfig {
    private final double mSamplingRate;

    public SimpleRandomSamplingConfig(final double samplingRate) {
        mSamplingRate = samplingRate;
    }

    @Override
    public final SamplingMethod getSamplingMethod() {
        return SamplingMethod.SIMPLE_RANDOM_SAMPLING;
    }

    @Override
    public double getSamplingRate() {
        return mSamplingRate;
    }

    @Override
    public void validate() {
        // Accepts the closed range 0 to 1; for example, 1.5 or -0.1 throws. The constructor does
        // not check the rate, so validate has to be called before use.
        if (mSamplingRate < 0.0 || mSamplingRate > 1.0) {
            throw new IllegalArgumentException("sampling rate should be in 0 to 1.");
        }
    }
}
