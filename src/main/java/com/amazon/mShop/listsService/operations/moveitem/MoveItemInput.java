/*
 * Request values for moving one item from a source list to a destination list, built with the
 * Lombok builder and exposed through APIInput. toMap turns them into the call's variables, and
 * getOutputFormat pairs the request with MoveItemOutput; httpMethod and callbacks stay on the
 * object and never enter the map.
 */
package com.amazon.mShop.listsService.operations.moveitem;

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
public class MoveItemInput implements APIInput {
    String vendorId;
    String srcListExternalId;
    String destListExternalId;
    String srcItemExternalId;
    String srcListType;
    String destListType;
    String sid;
    HttpMethod httpMethod;
    Callbacks callbacks;

    @Override
    public Map<String, Object> toMap() {
        Map<String, Object> vars = new HashMap<>();
        vars.put("vendorId", this.vendorId);
        vars.put("srcItemExternalId", this.srcItemExternalId);
        vars.put("destListExternalId", this.destListExternalId);
        vars.put("srcListExternalId", this.srcListExternalId);
        vars.put("srcListType", this.srcListType);
        vars.put("destListType", this.destListType);
        // The destination list name is always sent as an empty string, since no field sets it.
        vars.put("destListName", "");
        vars.put("sid", this.sid);
        return vars;
    }

    @Override
    public Class<?> getOutputFormat() {
        return MoveItemOutput.class;
    }
}
