/*
 * Reports whether creating a subscription period succeeded, with Lombok-generated accessors and
 * builder.
 */
package com.amazon.paladin.device.subscriptionperiods.model;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@AllArgsConstructor
@NoArgsConstructor
@Data
@Builder
public class CreateSubscriptionPeriodResponse {

  /**
   * Primitive, so it reads false unless set.
   */
  private boolean success;

}
