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
 * Request to check eligibility of a customer for smile mobile.
 */

@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true, exclude = "lwaATZToken")
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class IsCustomerEligibleForSmileMobileRequest extends CognitoAuthProvidedPingableRequest {

    /**
     * The marketplace associated with the request
     */
    @SerializedName("marketplaceId")
    private String marketplaceId;

    /**
     * The Login With Amazon ATZ Token
     */
    @SerializedName("lwaATZToken")
    private String lwaATZToken;
}
