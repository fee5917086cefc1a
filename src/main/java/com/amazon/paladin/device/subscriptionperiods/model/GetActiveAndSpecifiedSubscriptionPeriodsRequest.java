/*
 * Carries a marketplace ID, app type and subscription UUID as a mutable Lombok bean that also
 * inherits the PingableRequest fields.
 */
package com.amazon.paladin.device.subscriptionperiods.model;

import com.amazon.paladin.device.model.PingableRequest;

import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * The builder sets only the three fields declared here, so inherited fields need setters; equality
 * and toString still include them.
 */
@ToString(callSuper = true)
@Getter
@Setter
@AllArgsConstructor
@NoArgsConstructor
@Builder(builderClassName = "GetActiveAndSpecifiedSubscriptionPeriodsRequestBuilder")
@EqualsAndHashCode(callSuper = true)
public class GetActiveAndSpecifiedSubscriptionPeriodsRequest extends PingableRequest {
    private String marketplaceId;
    private AppType appType;
    private UUID subscriptionId;
}
