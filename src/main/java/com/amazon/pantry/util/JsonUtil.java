/*
 * Judges whether an add-to-cart JSON response reports success.
 */
package com.amazon.pantry.util;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {
    /**
     * True only with no error field, hasError present and 0, and quantityAdded present and parsing
     * to a positive int; e.g. hasError 0 with quantityAdded "2" gives true, while a missing
     * quantityAdded leaves count at 0 and gives false.
     */
    public static boolean isSuccessATCResponse(JSONObject jsonObject) {
        boolean hasError = false;
        int count = 0;

        if (jsonObject == null) {
            return false;
        }
        if(!jsonObject.isNull(Constants.KEY_ERROR)) {
            return false;
        }
        if(!jsonObject.isNull(Constants.KEY_BOX_HAS_ERROR) &&
                !jsonObject.isNull(Constants.KEY_QUANTITY_ADDED)) {
            try {
                hasError = jsonObject.getInt(Constants.KEY_BOX_HAS_ERROR) != 0;
                count = Integer.valueOf(jsonObject.getString(Constants.KEY_QUANTITY_ADDED));
            } catch (JSONException | NumberFormatException e){
                hasError = true;
            }
        }

        if(hasError || count <= 0) {
            return false;
        }

        return true;
    }
}
