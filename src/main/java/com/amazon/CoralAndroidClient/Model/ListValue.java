package com.amazon.CoralAndroidClient.Model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Model value for lists
 */
public class ListValue implements Value {

    /**
     * Never holds null, because add swaps null for a NullValue.
     */
    private List<Value> mChildren = new ArrayList<Value>();

    /**
     * Adds a {@link com.amazon.CoralAndroidClient.Model.Value} to the list model.
     * The method internally takes care of nulls.
     *
     * @param value {@link com.amazon.CoralAndroidClient.Model.Value} value to add to the List of {@link com.amazon.CoralAndroidClient.Model.Value} objects
     */
    public void add(Value value) {
        // A null argument still takes a slot, so positions in the JSON array match the order of
        // the add calls.
        Value child = value == null ? new NullValue() : value;
        mChildren.add(child);
    }

    /**
     * Converts the list model to a JSON array.
     *
     * @return JSON array object
     * @throws org.json.JSONException
     */
    public JSONArray toJsonArray() throws JSONException {
        // Each call builds a new array, and an empty list gives [].
        JSONArray result = new JSONArray();
        for (Value value : mChildren) {
            if (value != null) {
                result.put(value.toJsonInternal());
            }
        }
        return result;
    }

    /**
     * @return a JSON array
     * @throws JSONException
     */
    @Override
    public Object toJsonInternal() throws JSONException {
        return toJsonArray();
    }
}
