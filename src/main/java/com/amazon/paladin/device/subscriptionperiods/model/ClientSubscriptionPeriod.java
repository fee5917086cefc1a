/*
 * Holds just the id and compliance criteria strings of a subscription period, built from a full
 * SubscriptionPeriod by valueOf.
 */
package com.amazon.paladin.device.subscriptionperiods.model;

import java.util.List;
import java.util.UUID;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@AllArgsConstructor
@NoArgsConstructor
@Data
@Builder
public class ClientSubscriptionPeriod {
  private UUID id;
  private List<String> complianceCriteria;

  /**
   * Reads both values through the source's getters, so a null argument throws
   * NullPointerException.
   */
  public static ClientSubscriptionPeriod valueOf(SubscriptionPeriod subscriptionPeriod) {
    return ClientSubscriptionPeriod.builder()
        .id(subscriptionPeriod.getId())
        .complianceCriteria(subscriptionPeriod.getComplianceCriteria())
        .build();
  }


}
