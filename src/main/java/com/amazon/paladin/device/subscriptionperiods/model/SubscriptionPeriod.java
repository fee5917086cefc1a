/*
 * Holds one subscription period as a mutable Lombok value class, built through the builder or
 * either constructor, with equality and hashing over all eight fields.
 */
package com.amazon.paladin.device.subscriptionperiods.model;

import java.util.List;
import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class SubscriptionPeriod {

    private UUID id;
    private String marketplaceId;
    private AppType appType;
    private String firstActiveDay;
    private String lastActiveDay;
    private String gracePeriodEndDay;
    /**
     * Compliance criteria are kept here as plain strings.
     */
    private List<String> complianceCriteria;
    private List<String> renewalReminderDates;

}
