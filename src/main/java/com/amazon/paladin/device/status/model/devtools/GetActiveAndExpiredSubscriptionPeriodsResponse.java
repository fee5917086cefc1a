/*
 * Carries two period id strings, one current and one expired, as a response value, and Lombok's
 * @Data supplies accessors, equals, hashCode and toString.
 */
package com.amazon.paladin.device.status.model.devtools;

import java.beans.ConstructorProperties;

import lombok.Data;

@Data
public class GetActiveAndExpiredSubscriptionPeriodsResponse {

    /**
     * Either id may be null, because nothing here requires them and the no-argument constructor
     * leaves both unset.
     */
    private String currentSubscriptionPeriodId;
    private String expiredSubscriptionPeriodId;

    /**
     * Both parameters are strings, so the current id must come first and the expired id second,
     * and swapping them compiles without error.
     */
    @ConstructorProperties({"currentSubscriptionPeriodId", "expiredSubscriptionPeriodId"})
    public GetActiveAndExpiredSubscriptionPeriodsResponse(String currentSubscriptionPeriodId, String expiredSubscriptionPeriodId) {
        this.currentSubscriptionPeriodId = currentSubscriptionPeriodId;
        this.expiredSubscriptionPeriodId = expiredSubscriptionPeriodId;
    }

    public GetActiveAndExpiredSubscriptionPeriodsResponse() {
    }
}
