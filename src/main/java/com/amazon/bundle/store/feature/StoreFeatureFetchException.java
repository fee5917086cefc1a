package com.amazon.bundle.store.feature;

/**
 * The feature's metadata could not be fetched from the url.
 */
public class StoreFeatureFetchException extends Exception {

    private final String url;

    public StoreFeatureFetchException(Throwable cause, String url) {
        super("Failed to fetch " + url, cause);
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
