package com.amazon.mobile.mash.csm.tag;

import com.amazon.mobile.mash.csm.validator.CSMValidator;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;

/**
 * Object holding a set of CSM tag values.
 */
public final class CSMTag {

    /**         A thread-safe representation of a {@link java.util.Set} of tag values.
     */
    private Set<String> mTags = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());

    /**
     * Values that fail the CSM string pattern, including null and empty, are dropped without
     * notice, and a repeated value is stored only once.
     */
    public void addTag(final String value) {
        if (CSMValidator.isValidCSMStringData(value)) {
            mTags.add(value);
        }
    }

    /**
     * Returns the live backing set, so later additions show up in it and callers can change it
     * directly.
     */
    public Set<String> getTags() {
        return mTags;
    }

    /**
     *
     * @return  representation of {@link com.amazon.mobile.mash.csm.tag.CSMTag}
     *          as an {@link org.json.JSONArray}.
     */
    public JSONArray asJSON() {
        // The array order follows the set's iteration order, not the order in which tags were
        // added.
        return new JSONArray(mTags);
    }
}
