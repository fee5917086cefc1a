/*
 * Reports only whether an update succeeded, as one boolean set through the builder.
 */
package com.amazon.paladin.device.subscriptionperiods.model;

import lombok.Builder;
import lombok.Data;

@Data
@Builder
public class UpdateSubscriptionPeriodResponse {

    private boolean success;

}
