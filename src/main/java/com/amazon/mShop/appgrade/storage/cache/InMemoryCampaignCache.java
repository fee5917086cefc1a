/*
 * Keeps cached responses in a HashMap keyed by CachedRequest, so requests with equal meta info and
 * type lists share one entry.
 */
package com.amazon.mShop.appgrade.storage.cache;

import com.amazon.mShop.appgrade.engine.Campaign;
import com.amazon.mShop.appgrade.engine.CampaignRequestBody;
import com.amazon.mShop.appgrade.engine.CampaignType;

import java.util.HashMap;
import java.util.Map;

public class InMemoryCampaignCache implements CampaignCache {
    private final Map<CachedRequest, CachedResponse> cache;

    public InMemoryCampaignCache() {
        this.cache = new HashMap<>();
    }

    @Override
    public void put(CampaignRequestBody request, Map<CampaignType, Campaign> campaignDetailsMap, int ttlSeconds) {
        // A put for an equal request replaces the previous entry and restarts its TTL.
        cache.put(new CachedRequest(request), new CachedResponse(campaignDetailsMap, ttlSeconds));
    }

    @Override
    public CachedResponse get(CampaignRequestBody request) {
        CachedRequest cachedRequest = new CachedRequest(request);
        CachedResponse response = cache.get(cachedRequest);

        if (response != null) {
            if (!response.isExpired()) {
                return response;
            }
            // Expired entries are dropped lazily, by the lookup that finds them; nothing else in
            // this class evicts them.
            cache.remove(cachedRequest);
        }
        return null;
    }

}
