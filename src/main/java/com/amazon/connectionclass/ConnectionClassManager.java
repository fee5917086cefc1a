package com.amazon.connectionclass;

/**
 * Keeps a moving average of the measured bandwidth (kilobits per second) and the quality class it
 * falls into under the thresholds of its {@link ConnectionQualityConfig}.
 */
class ConnectionClassManager {
    /**
     * Weight of a new sample in the exponential moving average.
     */
    private static final double SAMPLE_WEIGHT = 0.05;

    /**
     * Samples shorter than this, or smaller than this many bytes, are too noisy to count.
     */
    private static final long MINIMUM_SAMPLE_TIME_MS = 20;
    private static final long MINIMUM_SAMPLE_BYTES = 20;

    private final ConnectionQualityConfig mConfig;

    private double mAverageKbps = -1;

    private ConnectionQuality mCurrentQuality = ConnectionQuality.UNKNOWN;

    ConnectionClassManager(ConnectionQualityConfig config) {
        mConfig = config;
    }

    /**
     * Adds a sample of {@code bytes} received in {@code timeInMs} and reclassifies the connection.
     */
    synchronized void addBandwidth(long bytes, long timeInMs) {
        if (timeInMs < MINIMUM_SAMPLE_TIME_MS || bytes < MINIMUM_SAMPLE_BYTES) {
            return;
        }
        final double kbps = bytes * 8.0 / timeInMs;
        mAverageKbps = mAverageKbps < 0 ? kbps : SAMPLE_WEIGHT * kbps + (1 - SAMPLE_WEIGHT) * mAverageKbps;
        mCurrentQuality = classify(mAverageKbps);
    }

    private ConnectionQuality classify(double kbps) {
        if (kbps < mConfig.getPoorBandwidth()) {
            return ConnectionQuality.POOR;
        } else if (kbps < mConfig.getModerateBandwidth()) {
            return ConnectionQuality.MODERATE;
        } else if (kbps < mConfig.getGoodBandwidth()) {
            return ConnectionQuality.GOOD;
        }
        return ConnectionQuality.EXCELLENT;
    }
}
