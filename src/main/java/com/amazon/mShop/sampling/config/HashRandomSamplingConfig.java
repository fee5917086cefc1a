/*
 * Holds an unchangeable hash-sampling setup that can be made only through its Builder. The builder
 * fixes the name and rate at creation, lets the shuffle key and period be changed, and build
 * copies all four into final fields. Nothing is checked at build time: validate does the range and
 * null checks. The hash sampler reads the name, key and period to form the string it hashes.
 */
package com.amazon.mShop.sampling.config;

/**
 * Deterministic sampling config: the sampling choice is derived from a hash of
 * the sampling name, the given key and the shuffle key.
 * The sampling can be reshuffled with shuffleKey and shufflePeriod.
 */
public class HashRandomSamplingConfig extends SamplingConfig {
    /**
     * Sets how often the date part of the hash key changes. NONE adds no date part, so a key keeps
     * its choice until the name, shuffle key or rate changes.
     */
    public enum ShufflePeriod {
        DAILY,
        WEEKLY,
        MONTHLY,
        NONE,
    }

    private final String mSamplingName;
    private final String mShuffleKey;
    /**
     * The fraction of keys to sample; 0.25 selects about a quarter of keys.
     */
    private final double mSamplingRate;
    private final ShufflePeriod mShufflePeriod;

    public static Builder builder(final String samplingName, final double samplingRate) {
        return new Builder(samplingName, samplingRate);
    }

    private HashRandomSamplingConfig(final Builder builder) {
        mSamplingName = builder.mSamplingName;
        mSamplingRate = builder.mSamplingRate;
        mShufflePeriod = builder.mShufflePeriod;
        mShuffleKey = builder.mShuffleKey;
    }

    public String getSamplingName() {
        return mSamplingName;
    }

    public String getShuffleKey() {
        return mShuffleKey;
    }

    public ShufflePeriod getShufflePeriod() {
        return mShufflePeriod;
    }

    @Override
    public final SamplingMethod getSamplingMethod() {
        return SamplingMethod.HASH_RANDOM_SAMPLING;
    }

    @Override
    public double getSamplingRate() {
        return mSamplingRate;
    }

    @Override
    public void validate() {
        // Bounds are inclusive: 0.0 and 1.0 pass, while 1.01 or -0.1 throw. The checks run in
        // order, so the first failing one decides the message.
        if (mSamplingRate < 0.0 || mSamplingRate > 1.0) {
            throw new IllegalArgumentException("sampling rate should be in 0 to 1.");
        }
        if (mSamplingName == null || mSamplingName.isEmpty()) {
            throw new IllegalArgumentException("name cannot be null or empty.");
        }
        if (mShufflePeriod == null) {
            throw new IllegalArgumentException("shufflePeriod cannot be null.");
        }
        if (mShuffleKey == null) {
            throw new IllegalArgumentException("shuffleKey cannot be null.");
        }
    }

    public static class Builder {
        private final String mSamplingName;
        private final double mSamplingRate;
        private String mShuffleKey = "";
        /**
         * Both defaults are non-null, so a config built without calling the setters passes
         * validate as long as its name and rate are valid.
         */
        private ShufflePeriod mShufflePeriod = ShufflePeriod.NONE;

        public Builder(final String samplingName, final double samplingRate) {
            mSamplingName = samplingName;
            mSamplingRate = samplingRate;
        }

        /**
         * Neither setter checks its argument; a null shuffle key or period is caught only later by
         * validate.
         */
        public Builder shuffleKey(final String shuffleKey) {
            mShuffleKey = shuffleKey;
            return this;
        }

        public Builder shufflePeriod(final ShufflePeriod period) {
            mShufflePeriod = period;
            return this;
        }

        public HashRandomSamplingConfig build() {
            return new HashRandomSamplingConfig(this);
        }
    }
}
