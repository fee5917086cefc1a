/*
 * Carries the new values for an existing subscription period, picked out by subscriptionPeriodId;
 * it has no marketplace or app type fields.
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
public class UpdateSubscriptionPeriodRequest {

    private UUID subscriptionPeriodId;
    private String firstActiveDay;
    private String lastActiveDay;
    private String gracePeriodEndDay;
    /**
     * Typed as ComplianceCriteria, unlike the string list on SubscriptionPeriod.
     */
    private List<ComplianceCriteria> complianceCriteria;
    private List<String> renewalReminderDates;

}
