/*
 * Operations used inside the cache invalidation feature beyond the public CacheInvalidation API,
 * implemented by CacheInvalidationImpl.
 */
package com.amazon.mShop.core.features.cacheinvalidation;

public interface InternalCacheInvalidation {
    void initiateObserver();
    void clearCacheRegistry();

    void clearClientCache(String eventId);
}
