/*
 * Holds a requested customer count as a request value, and Lombok's @Data supplies accessors,
 * equals, hashCode and toString.
 */
package com.amazon.paladin.device.status.model.devtools;

import java.beans.ConstructorProperties;

import lombok.Data;

@Data
public class GetEligibleCustomersRequest {

    /**
     * The boxed Integer stays null when absent, and no range is checked, so zero or negative
     * counts pass through.
     */
    private Integer numCustomers;

    @ConstructorProperties({"numCustomers"})
    public GetEligibleCustomersRequest(Integer numCustomers) {
        this.numCustomers = numCustomers;
    }

    public GetEligibleCustomersRequest() {
    }
}
