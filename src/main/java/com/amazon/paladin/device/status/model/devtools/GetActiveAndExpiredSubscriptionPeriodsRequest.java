/*
 * Holds a marketplace id and an app type as request strings, and Lombok's @Data supplies
 * accessors, equals, hashCode and toString.
 */
package com.amazon.paladin.device.status.model.devtools;

import java.beans.ConstructorProperties;

import lombok.Data;

@Data
public class GetActiveAndExpiredSubscriptionPeriodsRequest {

    private String marketplaceId;
    private String appType;

    @ConstructorProperties({"marketplaceId", "appType"})
    public GetActiveAndExpiredSubscriptionPeriodsRequest(String marketplaceId, String appType) {
        this.marketplaceId = marketplaceId;
        this.appType = appType;
    }

    public GetActiveAndExpiredSubscriptionPeriodsRequest() {
    }
}
