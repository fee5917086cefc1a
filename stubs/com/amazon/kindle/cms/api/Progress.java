/*
 * Stand-in for the Kindle Fire content management service API (com.amazon.kindle.cms.api, the device launcher's
 * library of apps, carousel, favorites and quick links), which no registry serves: an item's download progress.
 */
package com.amazon.kindle.cms.api;

public final class Progress {

    private final int mPercentage;

    private Progress(int percentage) {
        mPercentage = percentage;
    }

    public static Progress fromPercentage(int percentage) {
        return new Progress(percentage);
    }
}
