package com.amazon.connectionclass;

/**
 * Interface for Bandwidth Manager.
 *
 */
public interface ConnectionQualityManager {

    /**
     * Increments the counter so that sampling starts if it was previously stopped.
     */
    void startSampling();

    /**
     * Decrements the counter so that sampling is stopped if all other threads
     * have also stopped sampling.
     */
    void stopSampling();

    /**
     * Resets the counter so that sampling stops regardless of what other threads have done.
     * Use only if you are absolutely sure that sampling is no longer needed.
     */
    void stopAllSampling();

}
