package com.amazon.weblab.mobile;

/**
 * Defines an event listener for cache policies
 */
interface MobileWeblabCacheRefresher
{
    /**
     * Called by a cache policy when a treatment has expired. The client's implementation starts an
     * asynchronous update.
     */
    void refresh();
}
