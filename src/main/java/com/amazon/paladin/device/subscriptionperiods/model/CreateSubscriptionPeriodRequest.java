/*
 * Carries what is needed to create a subscription period for one marketplace and app type; Lombok
 * supplies accessors, constructors and builder.
 */
package com.amazon.paladin.device.subscriptionperiods.model;

import java.util.List;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@AllArgsConstructor
@NoArgsConstructor
@Data
@Builder
public class CreateSubscriptionPeriodRequest {
  private String marketplaceId;
  private AppType appType;
  private String firstActiveDay;
  private String lastActiveDay;
  private String gracePeriodEndDay;
  private List<ComplianceCriteria> complianceCriteria;
  private List<String> renewalReminderDates;
  /**
   * Boxed, so it stays null when the caller leaves it unset.
   */
  private Boolean overrideOverlapRequirement;

}
