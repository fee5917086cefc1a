/*
 * Names the two points where sampling is decided. toString gives each position's config key, and
 * all positions share one sample ID.
 */
package com.amazon.mobile.kyc.sampling;

/**
 * The 2 sampling positions and their sample id.
 */
public enum SamplingPosition {
    PROXY("proxy"),
    HANDLER("handler");

    private final String position;

    SamplingPosition(String position) {
        this.position = position;
    }

    @Override
    public String toString() {
        return position;
    }

    public String getSampleID() {
        return "KYCSampling";
    }
}
