/*
 * Holds one Boolean result flag as a mutable response value, and Lombok's @Data supplies
 * accessors, equals, hashCode and toString.
 */
package com.amazon.paladin.device.status.model.devtools;

import java.beans.ConstructorProperties;

import lombok.Data;

@Data
public class ClearSyncAppStatusTableResponse {

    /**
     * The boxed type lets the flag be null as well as true or false, for example after the
     * no-argument constructor.
     */
    private Boolean clearSucceeded;

    @ConstructorProperties({"clearSucceeded"})
    public ClearSyncAppStatusTableResponse(Boolean clearSucceeded) {
        this.clearSucceeded = clearSucceeded;
    }

    public ClearSyncAppStatusTableResponse() {
    }
}
