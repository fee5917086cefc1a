package com.amazon.mShop.core.features.privateCachingLever;

/**
 * The caches that the emergency lever can bust; the lever cookie's value starts with the type's
 * action.
 */
public enum CacheBustType {
    WEB("web");

    private final String mCacheBustAction;

    CacheBustType(String cacheBustAction) {
        mCacheBustAction = cacheBustAction;
    }

    public String getCacheBustAction() {
        return mCacheBustAction;
    }
}
