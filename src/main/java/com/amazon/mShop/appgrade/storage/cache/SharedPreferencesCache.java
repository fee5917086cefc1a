/*
 * Wraps another CampaignCache with a persisted gate. put stores the result in the wrapped cache
 * and saves a next-engine-call time in CacheStorage. get consults the wrapped cache only while the
 * current wall-clock time is before that stored time.
 */
package com.amazon.mShop.appgrade.storage.cache;

import com.amazon.mShop.appgrade.engine.Campaign;
import com.amazon.mShop.appgrade.engine.CampaignRequestBody;
import com.amazon.mShop.appgrade.engine.CampaignType;

import java.util.Map;

public class SharedPreferencesCache implements CampaignCache {
    private final CampaignCache cache;
    private final CacheStorage storage;

    public SharedPreferencesCache(CampaignCache cache, CacheStorage storage) {
        this.cache = cache;
        this.storage = storage;
    }

    @Override
    public void put(CampaignRequestBody request, Map<CampaignType, Campaign> campaignDetailsMap, int ttlSeconds) {
        cache.put(request, campaignDetailsMap, ttlSeconds);
        // A null map stores 0, which closes the gate. Otherwise the gate stays open for the TTL:
        // 300 seconds gives now plus 300000 ms.
        long nextEngineCallTime = campaignDetailsMap != null ? System.currentTimeMillis() + ttlSeconds * 1000 : 0;
        storage.setNextEngineCallTime(nextEngineCallTime);
    }

    @Override
    public CachedResponse get(CampaignRequestBody request) {
        return shouldCheckCache() ? cache.get(request) : null;
    }

    private boolean shouldCheckCache() {
        long nextEngineCallTime = storage.getNextEngineCallTime();
        // Wall-clock comparison: once the stored time is reached, or when it is 0, get returns
        // null without asking the wrapped cache.
        return System.currentTimeMillis() < nextEngineCallTime;
    }
}
