package com.amazon.mShop.sampling.config;

/**
 * How to sample: the method and the share of keys sampled.
 */
public abstract class SamplingConfig {
    public abstract SamplingMethod getSamplingMethod();

    /**
     * @return the share of keys sampled, from 0 to 1
     */
    public abstract double getSamplingRate();

    /**
     * @throws IllegalArgumentException if the configuration can't be used
     */
    public abstract void validate();
}
