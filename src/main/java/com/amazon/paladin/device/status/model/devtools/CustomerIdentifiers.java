/*
 * Groups three identifier strings for one customer, and Lombok's @Data supplies accessors, equals,
 * hashCode and toString.
 */
package com.amazon.paladin.device.status.model.devtools;

import com.google.gson.annotations.SerializedName;

import java.beans.ConstructorProperties;

import lombok.Data;

@Data
public class CustomerIdentifiers {
    /**
     * Gson uses the annotated key, so renaming the Java field keeps the JSON key marketplaceId,
     * and the same holds for the two fields below.
     */
    @SerializedName("marketplaceId")
    private String marketplaceId;
    @SerializedName("customerId")
    private String customerId;

    @SerializedName("directedId")
    private String directedId;

    /**
     * All three parameters are strings in the order marketplaceId, customerId, directedId, so
     * swapped arguments still compile.
     */
    @ConstructorProperties({"marketplaceId", "customerId", "directedId"})
    public CustomerIdentifiers(String marketplaceId, String customerId, String directedId) {
        this.marketplaceId = marketplaceId;
        this.customerId = customerId;
        this.directedId = directedId;
    }

    public CustomerIdentifiers() {
    }
}
