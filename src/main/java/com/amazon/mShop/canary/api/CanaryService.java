package com.amazon.mShop.canary.api;

/**
 * Runs canary experiments (measured background page loads) from the pages that host them.
 */
public interface CanaryService {

    /**
     * Called when a canary page has loaded; may start the next eligible canary on it.
     */
    void launchCanary(CanaryPage canaryPage);
}
