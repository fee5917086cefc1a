/*
 * Response model for a move, holding an alert type, a message and an error code.
 */
package com.amazon.mShop.listsService.operations.moveitem;

import com.amazon.mShop.listsService.operations.APIOutput;
import com.google.gson.annotations.SerializedName;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = false)
public class MoveItemOutput extends APIOutput{
    private String alertType;
    private String message;
    /**
     * Gson reads this from the JSON key "error".
     */
    @SerializedName("error")
    private String errorCode;
}
