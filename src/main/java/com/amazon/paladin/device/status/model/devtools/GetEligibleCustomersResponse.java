/*
 * Wraps a list of CustomerIdentifiers as a response value, and Lombok's @Data supplies accessors,
 * equals, hashCode and toString.
 */
package com.amazon.paladin.device.status.model.devtools;

import java.beans.ConstructorProperties;
import java.util.List;

import lombok.Data;

@Data
public class GetEligibleCustomersResponse {
    private List<CustomerIdentifiers> enabledCustomers;

    /**
     * Stores the caller's list reference as given, so later changes to that list show in this
     * response, and null is accepted.
     */
    @ConstructorProperties({"enabledCustomers"})
    public GetEligibleCustomersResponse(List<CustomerIdentifiers> enabledCustomers) {
        this.enabledCustomers = enabledCustomers;
    }

    public GetEligibleCustomersResponse() {
    }
}
