/*
 * Carries the parameters of an add-item request, built with the Lombok builder; toMap turns them
 * into a key-value map, and getOutputFormat names AddItemOutput as the response class.
 */
package com.amazon.mShop.listsService.operations.additem;

import com.amazon.mShop.listsService.operations.APIInput;
import com.amazon.mShop.listsService.operations.Callbacks;
import com.amazon.mShop.listsService.operations.HttpMethod;

import java.util.HashMap;
import java.util.Map;

import lombok.Builder;
import lombok.Data;

@Data
@Builder
public class AddItemInput implements APIInput {

    private String vendorId;

    private String sid;

    /**
     * Defaults to POST when the builder leaves it unset; it is not put in the map.
     */
    @Builder.Default
    private HttpMethod httpMethod = HttpMethod.POST;

    private Callbacks callbacks;

    private String asin;

    private String listId;

    private String listType;

    private int desiredQty;


    @Override
    public Map<String, Object> toMap() {
        Map<String, Object> vars = new HashMap<>();
        vars.put("sid", sid);
        vars.put("asin", asin);
        vars.put("listId", listId);
        vars.put("vendorId", vendorId);
        vars.put("listType", listType);
        // Unset strings go in as null values, and an unset quantity goes in as 0.
        vars.put("desiredQty", desiredQty);
        return vars;
    }

    @Override
    public Class<?> getOutputFormat() {
        return AddItemOutput.class;
    }
}
