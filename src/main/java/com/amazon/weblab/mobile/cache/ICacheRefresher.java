package com.amazon.weblab.mobile.cache;

/**
 * Defines an event listener for cache policies
 */
public interface ICacheRefresher
{
    /**
     * Called by a cache policy when a treatment has expired. The client's implementation starts an
     * asynchronous update.
     */
    void refresh();
}
