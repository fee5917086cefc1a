package com.amazon.connectionclass;

/**
 * Meant for customizing the device bandwidth thresholds
 * at which the labels change.
 */
public interface ConnectionQualityConfig {
    /**
     * This method must return the value to classify slow bandwidth.
     * @return This method must return the value to classify slow bandwidth.
     */
    int getPoorBandwidth();

    /**
     * This method must return the value to classify moderate bandwidth.
     * @return This method must return the value to classify moderate bandwidth.
     */
    int getModerateBandwidth();

    /**
     * This method must return the value to classify good bandwidth.
     * @return This method must return the value to classify good bandwidth.
     */
    int getGoodBandwidth();
}
