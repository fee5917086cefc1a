package com.amazon.retailsearch.userpreferences;

import android.content.Context;

/**
 * The user's search preferences, built once per component from the graph's Context.
 */
public class UserPreferenceManager {

    private final Context context;

    public UserPreferenceManager(final Context context) {
        this.context = context;
    }
}
