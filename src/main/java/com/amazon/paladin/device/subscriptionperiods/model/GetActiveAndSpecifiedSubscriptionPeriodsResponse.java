/*
 * Holds two subscription periods side by side, the active one and the one for a supplied ID, as a
 * mutable Lombok bean with a builder.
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
@Builder(builderClassName = "GetActiveAndSpecifiedSubscriptionPeriodsResponseBuilder")
@EqualsAndHashCode
public class GetActiveAndSpecifiedSubscriptionPeriodsResponse {
    private SubscriptionPeriod activeSubscriptionPeriod;
    /**
     * Either field may stay null, since nothing here requires a value.
     */
    private SubscriptionPeriod subscriptionPeriodForSuppliedId;
}
