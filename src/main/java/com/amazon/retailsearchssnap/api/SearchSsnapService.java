package com.amazon.retailsearchssnap.api;

import android.content.Context;
import android.os.Bundle;

/**
 * Interface for the Search Ssnap service.
 */
public interface SearchSsnapService {
    /**
     * Gets debug Bundle url
     * @return The debug Bundle url
     */
    String getDebugBundleUrl();

    /**
     * Gets debug SNRS endpoint
     * @return The debug SNRS endpoint
     */
    String getDebugSnrsEndpoint();

    /**
     * Get the initial properties for the bundle to be used by SSNAP.
     * @return The bundle containing the initial properties
     */
    Bundle getBundleInitProps();

    /**
     * Launches the Search Ssnap debug menu.
     *
     * @param context The context used to launch the debug menu
     */
    void launchSearchSsnapDebugMenu(Context context);
}
