/*
 * Wraps a list of subscription periods in a mutable Lombok bean with getters, setters, a builder
 * and value equality.
 */
package com.amazon.paladin.device.subscriptionperiods.model;

import java.util.List;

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
@Builder(builderClassName = "GetSubscriptionPeriodsResponseBuilder")
@EqualsAndHashCode
public class GetSubscriptionPeriodsResponse {
    /**
     * Equality compares list contents in order, and the setter stores the list as given, which may
     * be null.
     */
    private List<SubscriptionPeriod> subscriptionPeriods;
}
