/*
 * Holds one login string as a mutable request value, and Lombok's @Data generates getters,
 * setters, equals, hashCode and toString.
 */
package com.amazon.paladin.device.status.model.devtools;

import java.beans.ConstructorProperties;

import lombok.Data;

@Data
public class ClearSyncAppStatusTableRequest {

    private String clearTableLogin;

    /**
     * Maps the parameter to the clearTableLogin property so bean-aware deserializers can call this
     * constructor.
     */
    @ConstructorProperties({"clearTableLogin"})
    public ClearSyncAppStatusTableRequest(String clearTableLogin) {
        this.clearTableLogin = clearTableLogin;
    }

    public ClearSyncAppStatusTableRequest() {
    }
}
