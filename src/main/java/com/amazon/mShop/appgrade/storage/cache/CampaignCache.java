/*
 * Contract for caching campaign lookups keyed by request, with a time-to-live in seconds; both
 * implementations here return null from get on a miss.
 */
package com.amazon.mShop.appgrade.storage.cache;

import com.amazon.mShop.appgrade.engine.Campaign;
import com.amazon.mShop.appgrade.engine.CampaignRequestBody;
import com.amazon.mShop.appgrade.engine.CampaignType;

import java.util.Map;

public interface CampaignCache {
    void put(CampaignRequestBody request, Map<CampaignType, Campaign> campaignDetailsMap, int ttlSeconds);

    CachedResponse get(CampaignRequestBody request);
}
