/*
 * Keeps a JSONObject in storage as its JSON text and parses that text back on read.
 */
package com.amazon.mShop.securestorage.ssnap;

import com.amazon.mShop.securestorage.model.AttributeTransformer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stores a JSON object value as its JSON text.
 */
public class StringToJsonObjectConverter implements AttributeTransformer<String, JSONObject> {

    @Override
    public String convert(final JSONObject value) {
        return value.toString();
    }

    @Override
    public JSONObject unconvert(final String storedValue) {
        try {
            return new JSONObject(storedValue);
        } catch (JSONException e) {
            // Rethrown as an unchecked exception with the parse error as its cause, since
            // unconvert declares no checked exception.
            throw new IllegalArgumentException("Stored value is not a JSON object.", e);
        }
    }
}
