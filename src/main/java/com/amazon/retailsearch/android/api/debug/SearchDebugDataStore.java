package com.amazon.retailsearch.android.api.debug;

import android.content.Context;

/**
 * The search debug settings, one store per component, shared by the debug view, the initializer,
 * the call interceptor and the debug data helper.
 */
public class SearchDebugDataStore {

    private final Context context;

    public SearchDebugDataStore(final Context context) {
        this.context = context;
    }
}
