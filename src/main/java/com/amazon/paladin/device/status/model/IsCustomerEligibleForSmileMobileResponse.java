package com.amazon.paladin.device.status.model;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Response to a request to check eligibility to Smile Mobile.
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder

public class IsCustomerEligibleForSmileMobileResponse {
    /**
     * Whether the customer is eligible for use of Smile Mobile.
     */
    private boolean customerEligibleForSmileMobile;
}
