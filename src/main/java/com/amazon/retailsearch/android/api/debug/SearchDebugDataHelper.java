/*
 * Holds a SearchDebugDataStore, which dependency injection assigns to the package-private field.
 */
package com.amazon.retailsearch.android.api.debug;


import javax.inject.Inject;

public class SearchDebugDataHelper {
    @Inject
    SearchDebugDataStore debugDataStore;
}
