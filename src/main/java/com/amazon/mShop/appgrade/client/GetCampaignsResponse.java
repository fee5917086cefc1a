/*
 * Jackson-bound body of the engine's campaign reply, mapping each campaign type to its campaign
 * from the "campaigns" JSON field. Unknown JSON fields are ignored, so extra server fields do not
 * fail deserialization.
 */
package com.amazon.mShop.appgrade.client;

import com.amazon.mShop.appgrade.engine.Campaign;
import com.amazon.mShop.appgrade.engine.CampaignType;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Map;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

@Getter
@EqualsAndHashCode
@ToString
@JsonIgnoreProperties(ignoreUnknown = true)
public class GetCampaignsResponse {
    @JsonProperty("campaigns")
    private Map<CampaignType, Campaign> campaigns;
}
