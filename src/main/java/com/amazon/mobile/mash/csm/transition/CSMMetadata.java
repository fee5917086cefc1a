/*
 * Collects validated string key-value transition metadata in a concurrent map and serializes it to
 * JSON, filling in unprefixed default entries during serialization.
 */
package com.amazon.mobile.mash.csm.transition;

import com.amazon.mobile.mash.csm.validator.CSMValidator;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.json.JSONObject;

/**
 * A data structure holding possible transitions.
 */

public final class CSMMetadata {

    private ConcurrentMap<String, String> mTransitionInfo = new ConcurrentHashMap<String, String>();

    public void addDefaults() {
        // putIfAbsent keeps any value the caller already set, so calling this after
        // addTransitionInfo never overrides it.
        mTransitionInfo.putIfAbsent("transition.launchType", "normal");
        mTransitionInfo.putIfAbsent("transition.type", "view-transition");
    }

    /**
     * Uses bare keys, unlike the "transition."-prefixed ones in addDefaults, so both sets can
     * coexist.
     */
    private void addWebviewDefaults() {
        mTransitionInfo.putIfAbsent("launchType", "normal");
        mTransitionInfo.putIfAbsent("type", "view-transition");
    }

    /**
     * Overwrites an existing value; an invalid key or value is dropped silently.
     */
    public void addTransitionInfo(final String key, final String value) {
        if (CSMValidator.isValidCSMStringData(key) && CSMValidator.isValidCSMStringData(value)) {
            mTransitionInfo.put(key, value);
        }
    }

    public void addNonExistingTransitionInfo(final String key, final String value) {
        if (CSMValidator.isValidCSMStringData(key) && CSMValidator.isValidCSMStringData(value)) {
            mTransitionInfo.putIfAbsent(key, value);
        }
    }

    /**
     * Returns the live map rather than a copy, so caller changes land here.
     */
    public Map<String, String> getTransitionInfo() {
        return mTransitionInfo;
    }

    /**
     * Returns a representation of {@link CSMMetadata} using the generic key-value format
     */
    public JSONObject asJSON() {
        // Mutates the map, so these defaults stay afterwards and appear in getTransitionInfo.
        addWebviewDefaults();
        return new JSONObject(mTransitionInfo);
    }
}
