package com.amazon.mShop.sampling.config;

/**
 * Sampling method used to decide whether a key is sampled.
 */
public enum SamplingMethod {
    /**
     * Use SIMPLE_RANDOM_SAMPLING for simple random sampling.
     */
    SIMPLE_RANDOM_SAMPLING("SIMPLE_RANDOM_SAMPLING"),
    /**
     * Use HASH_RANDOM_SAMPLING for hashed random sampling.
     */
    HASH_RANDOM_SAMPLING("HASH_RANDOM_SAMPLING");

    private final String mValue;

    SamplingMethod(final String value) {
        mValue = value;
    }
}
