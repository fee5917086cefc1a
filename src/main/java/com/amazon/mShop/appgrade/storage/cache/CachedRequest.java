/*
 * Cache key derived from a campaign request: only its client meta info and its list of campaign
 * types count.
 */
package com.amazon.mShop.appgrade.storage.cache;

import com.amazon.mShop.appgrade.clientinfo.MetaInfo;
import com.amazon.mShop.appgrade.engine.CampaignRequestBody;
import com.amazon.mShop.appgrade.engine.CampaignType;

import java.util.List;

import lombok.EqualsAndHashCode;

/**
 * Lombok generates equals and hashCode over both fields. Two requests therefore match only when
 * their meta info compares equal and their type lists match element by element, in order.
 */
@EqualsAndHashCode
public
class CachedRequest {
    MetaInfo metaInfo;
    List<CampaignType> types;

    public CachedRequest(CampaignRequestBody body) {
        this.metaInfo = body.getClientInfo().getMeta();
        this.types = body.getCampaignTypes();
    }
}
