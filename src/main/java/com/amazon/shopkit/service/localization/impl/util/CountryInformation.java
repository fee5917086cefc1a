package com.amazon.shopkit.service.localization.impl.util;

/**
 * The country the device is in, and how it was found.
 */
public class CountryInformation {
    private final String mDetectedCountry;
    private final String mDetectionMethod;

    public CountryInformation(final String detectedCountry, final String detectionMethod) {
        mDetectedCountry = detectedCountry;
        mDetectionMethod = detectionMethod;
    }

    /**
     * @return the ISO country code, or null when no country was found
     */
    public String getDetectedCountry() {
        return mDetectedCountry;
    }

    public String getDetectionMethod() {
        return mDetectionMethod;
    }
}
