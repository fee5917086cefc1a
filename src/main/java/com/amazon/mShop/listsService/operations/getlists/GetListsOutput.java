/*
 * Response model for a lists request, holding the returned AmazonList entries and an error code.
 */
package com.amazon.mShop.listsService.operations.getlists;

import com.amazon.mShop.listsService.operations.APIOutput;
import com.amazon.mShop.listsService.types.AmazonList;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.Getter;

@Data
@EqualsAndHashCode(callSuper = false)
public class GetListsOutput extends APIOutput{
        @Getter
        List<AmazonList> lists;
        /**
         * Gson reads this from the JSON key "error" rather than from the field name.
         */
        @Getter
        @SerializedName("error")
        String errorCode;
}
