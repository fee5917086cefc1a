/*
 * Asks for subscription periods of one marketplace and app type within a range of days given as
 * two strings.
 */
package com.amazon.paladin.device.subscriptionperiods.model;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@ToString
@Getter
@Setter
@AllArgsConstructor
@NoArgsConstructor
@Builder(builderClassName = "GetSubscriptionPeriodsRequestBuilder")
@EqualsAndHashCode
public class GetSubscriptionPeriodsRequest {
    private String marketplaceId;
    private AppType appType;
    /**
     * Both bounds are plain strings, and no date format or ordering is checked here.
     */
    private String firstDayOfRange;
    private String lastDayOfRange;
}
