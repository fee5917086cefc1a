package com.amazon.bundle.store;

/**
 * How a store value was obtained.
 */
public interface StoreMeta {

    boolean isVerified();

    int getNumberOfRetries();

    boolean isFromStorage();

    /**
     * @return milliseconds that the download took, 0 if the value was not downloaded
     */
    long getDownloadDuration();
}
