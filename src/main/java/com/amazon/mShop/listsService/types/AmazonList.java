/*
 * Holds one list's identity, name, type, modification time and visibility flags, with
 * Lombok-generated accessors and builder.
 */
package com.amazon.mShop.listsService.types;

import com.google.gson.annotations.SerializedName;

import lombok.Builder;
import lombok.Data;

@Data
@Builder
public class AmazonList {

    private String registryID;
    private String listName;
    private String listType;
    private long modifyDate;
    /**
     * The JSON keys default, private and public are Java keywords, so Gson maps them onto these
     * prefixed fields.
     */
    @SerializedName("default")
    private boolean isDefault;
    @SerializedName("private")
    private boolean isPrivate;
    @SerializedName("public")
    private boolean isPublic;
}
