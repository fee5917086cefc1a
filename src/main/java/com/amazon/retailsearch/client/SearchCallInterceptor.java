/*
 * Holds a user preference manager, a Context and a search debug data store, all set by field
 * injection; it declares no methods.
 */
package com.amazon.retailsearch.client;

import android.content.Context;
import com.amazon.retailsearch.android.api.debug.SearchDebugDataStore;
import com.amazon.retailsearch.userpreferences.UserPreferenceManager;

import javax.inject.Inject;

public class SearchCallInterceptor {
    @Inject
    UserPreferenceManager userPreferenceManager;

    @Inject
    Context context;

    @Inject
    SearchDebugDataStore debugDataStore;
}
