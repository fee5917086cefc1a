/*
 * Names, by its UUID, the subscription period to delete; Lombok supplies accessors, constructors
 * and builder.
 */
package com.amazon.paladin.device.subscriptionperiods.model;

import java.util.UUID;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@AllArgsConstructor
@NoArgsConstructor
@Data
@Builder
public class DeleteSubscriptionPeriodRequest {
  private UUID subscriptionPeriodId;

}
