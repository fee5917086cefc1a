package com.amazon.mShop.sampling.exception;

/**
 * Signals an error while syncing a sampling config set.
 */
public class SamplingConfigSyncException extends RuntimeException {
    /**
     * Unchecked, so callers are not forced to catch it.
     */
    public SamplingConfigSyncException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
