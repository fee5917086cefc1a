/*
 * Holds the fields of an add-item response, as Gson fills them from JSON.
 */
package com.amazon.mShop.listsService.operations.additem;

import com.amazon.mShop.listsService.operations.APIOutput;
import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class AddItemOutput extends APIOutput {

    private String asin;

    private String itemExternalId;

    private boolean isDuplicateAdd;

    private String listExternalId;

    private String listName;

    private String itemTitle;

    private String imageUrl;

    private String byLine;

    private String priceAtAddString;

    /**
     * Gson reads the JSON key "error" into this field, not a key named errorCode.
     */
    @SerializedName("error")
    private String errorCode;
}
