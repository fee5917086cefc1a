package com.amazon.connectionclass;

/**
 * The label of bandwidth.
 */
public enum ConnectionQuality {
    /**
     * Constants run from worst to best bandwidth, with UNKNOWN kept last and outside that order.
     */
    POOR,
    MODERATE,
    GOOD,
    EXCELLENT,
    UNKNOWN;

    /**
     * Callback for bandwidth changes events.
     */
    public interface QualityChangeListener {
        /**
         * This method will be invoked when the
         * current {@link ConnectionQuality} changes.
         * @param bandwidthState The new band width state.
         */
        void onBandwidthStateChange(ConnectionQuality bandwidthState);
    }

}
