/*
 * Keeps a pending startup action as JSON text under one key, and the ids of executed actions as a
 * string set under a second key, both in the localization data store's preferences. Callers save
 * an action, read it and delete it later, and add each executed action's id to the set.
 */
package com.amazon.shopkit.service.localization.impl.util.startupaction;

import android.content.SharedPreferences;

import com.amazon.internationalization.service.localization.preferences.LocalizationDataStore;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the startup action saved for the next start, and the ids of the actions already executed.
 */
public class LocalizationStartupActionStore {
    static final String SAVED_ACTION_KEY = "LocalizationStartupAction";
    static final String EXECUTED_ACTIONS_KEY = "LocalizationStartupActionsExecuted";

    private final SharedPreferences mPreferences;

    public LocalizationStartupActionStore(final LocalizationDataStore dataStore) {
        mPreferences = dataStore.preferences();
    }

    public void put(final JSONObject action) {
        mPreferences.edit().putString(SAVED_ACTION_KEY, action.toString()).apply();
    }

    /**
     * @return the saved action, or null when none is saved
     */
    public JSONObject get() throws JSONException {
        final String action = mPreferences.getString(SAVED_ACTION_KEY, null);
        // Saved text that is not a JSON object throws JSONException rather than returning null.
        return action == null ? null : new JSONObject(action);
    }

    public void delete() {
        mPreferences.edit().remove(SAVED_ACTION_KEY).apply();
    }

    public void addExecuted(final LocalizationStartupAction action) {
        // Copies the set before adding, because Android does not allow changing the set that
        // getStringSet returns. For example, {"41"} plus "42" writes {"41","42"}, and adding an id
        // that is already present leaves the set unchanged.
        final Set<String> executed = new HashSet<String>(getExecuted());
        executed.add(action.getId());
        mPreferences.edit().putStringSet(EXECUTED_ACTIONS_KEY, executed).apply();
    }

    public Set<String> getExecuted() {
        // Falls back to a new empty set, so callers never get null.
        return mPreferences.getStringSet(EXECUTED_ACTIONS_KEY, new HashSet<String>());
    }
}
