package com.amazon.paladin.device.status.model;

import com.amazon.paladin.device.model.CognitoAuthProvidedPingableRequest;
import com.google.gson.annotations.SerializedName;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

/**
 * Request to GetCustomerCharityStatus
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class GetCustomerCharityStatusRequest extends CognitoAuthProvidedPingableRequest {
    /**
     * The MarketplaceId the call is associated with
     */
    @SerializedName("marketplaceId")
    private String marketplaceId;
}
