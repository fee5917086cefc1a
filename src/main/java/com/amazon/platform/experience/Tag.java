/*
 * Immutable name and value pair that writes itself into a JSON object as "name" and "value"
 * fields.
 */
package com.amazon.platform.experience;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents a tag.
 *
 *
 */
public class Tag {
    private final String mName;
    private final String mValue;

    public Tag(final String name, final String value) {
        mName = name;
        mValue = value;
    }

    public void produce(final JSONObject object) throws JSONException {
        object.put("name", mName);
        object.put("value", mValue);
    }

    @Override
    public boolean equals(final Object o) {
        if (!(o instanceof Tag)) {
            return false;
        }
        final Tag tag = (Tag) o;
        // equals and hashCode both use name and value, so both must be non-null for them to work.
        return tag.mName.equals(mName) && tag.mValue.equals(mValue);
    }

    @Override
    public int hashCode() {
        return mName.hashCode() ^ mValue.hashCode();
    }

    @Override
    public String toString() {
        return "Tag{" + mName + "=" + mValue + "}";
    }

    public String getName() {
        return mName;
    }
}
