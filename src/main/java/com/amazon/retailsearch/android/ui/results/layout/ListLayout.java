/*
 * Holds four collaborators in package-private fields that ListLayout_MembersInjector assigns
 * directly: a search data source, an interaction listener, a latency manager and a user-preference
 * manager.
 */
package com.amazon.retailsearch.android.ui.results.layout;

import com.amazon.retailsearch.adaptive.latency.LatencyAdaptiveManager;
import com.amazon.retailsearch.interaction.SearchDataSource;
import com.amazon.retailsearch.interaction.UserInteractionListener;
import com.amazon.retailsearch.userpreferences.UserPreferenceManager;

import javax.inject.Inject;

public class ListLayout {
    @Inject
    SearchDataSource searchDataSource;

    @Inject
    UserInteractionListener userInteractionListener;

    @Inject
    LatencyAdaptiveManager latencyAdaptiveManager;

    @Inject
    UserPreferenceManager userPreferenceManager;
}
