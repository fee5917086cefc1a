package com.amazon.mShop.appgrade.storage.cache;

/**
 * Until when (milliseconds) the engine need not be asked again.
 */
public interface CacheStorage {

    void setNextEngineCallTime(long timestamp);

    long getNextEngineCallTime();
}
