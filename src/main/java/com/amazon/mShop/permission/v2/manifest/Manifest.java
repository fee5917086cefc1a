package com.amazon.mShop.permission.v2.manifest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the manifest entries: each has an id and keeps the JSON it was read from.
 */
public abstract class Manifest {
    private static final String ID_KEY = "id";

    private final JSONObject json;
    private final String id;

    protected Manifest(final JSONObject json) throws JSONException {
        this.json = json;
        this.id = json.getString(ID_KEY);
    }

    public String getId() {
        return id;
    }

    /**
     * The entry as JSON text, as it was read.
     */
    public String toJSON() {
        return json.toString();
    }
}
