/*
 * Request values for fetching lists, built with the Lombok builder and exposed through APIInput:
 * toMap supplies the call's variables, and getOutputFormat names GetListsOutput as the response
 * type; httpMethod and callbacks stay on the object.
 */
package com.amazon.mShop.listsService.operations.getlists;

import com.amazon.mShop.listsService.operations.APIInput;
import com.amazon.mShop.listsService.operations.Callbacks;
import com.amazon.mShop.listsService.operations.HttpMethod;

import java.util.HashMap;
import java.util.Map;

import lombok.AccessLevel;
import lombok.Builder;
import lombok.Data;
import lombok.experimental.FieldDefaults;

@FieldDefaults(level = AccessLevel.PRIVATE)
@Data
@Builder
public class GetListsInput implements APIInput {
    String vendorId;
    HttpMethod httpMethod;
    Callbacks callbacks;

    @Override
    public Map<String, Object> toMap() {
        // Only vendorId goes into the map, and a null vendorId is still put as a null value, since
        // HashMap accepts nulls.
        Map<String, Object> vars = new HashMap<>();
        vars.put("vendorId", this.vendorId);
        return vars;
    }

    @Override
    public Class<?> getOutputFormat() {
        return GetListsOutput.class;
    }
}
