package com.amazon.mShop.rendering.api;

/**
 * A fragment that may be kept (hidden) instead of removed.
 */
public interface CacheableFragment {
    boolean isFragmentCacheable();

    void onFragmentCached();
}
