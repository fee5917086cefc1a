/*
 * Holds a campaign lookup result with an expiry measured on the elapsedRealtime clock.
 */
package com.amazon.mShop.appgrade.storage.cache;

import android.os.SystemClock;

import com.amazon.mShop.appgrade.engine.Campaign;
import com.amazon.mShop.appgrade.engine.CampaignType;

import java.util.Map;

public class CachedResponse {
    private Map<CampaignType, Campaign> campaignTypeToCampaignDetailsMap;
    private long expiryTime;

    public Map<CampaignType, Campaign> getCampaignTypeToCampaignDetailsMap() {
        return this.campaignTypeToCampaignDetailsMap;
    }

    public long getExpiryTime() {
        return this.expiryTime;
    }

    public CachedResponse(final Map<CampaignType, Campaign> campaignTypeToCampaignDetailsMap, final int ttlSeconds) {
        this.campaignTypeToCampaignDetailsMap = campaignTypeToCampaignDetailsMap;
        // Converts the TTL to milliseconds: with ttlSeconds 60 and elapsedRealtime 5000, expiry is
        // 65000.
        this.expiryTime = SystemClock.elapsedRealtime() + ttlSeconds * 1000;
    }

    public boolean isExpired() {
        // The comparison is strict, so the response is still valid at exactly 65000 in that
        // example and expired at 65001.
        return SystemClock.elapsedRealtime() > expiryTime;
    }
}
