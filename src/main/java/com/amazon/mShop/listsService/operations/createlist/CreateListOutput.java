/*
 * Holds the fields read from a create-list response, alongside whatever APIOutput carries.
 */
package com.amazon.mShop.listsService.operations.createlist;

import com.amazon.mShop.listsService.operations.APIOutput;
import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class CreateListOutput extends APIOutput {
    private String listExternalId;
    private String listName;
    private String privacyStatus;
    private boolean defaultList;
    /**
     * Gson fills errorCode from the JSON key error.
     */
    @SerializedName("error")
    private String errorCode;
}
