/*
 * Holds an interaction listener and a metrics listener invoker in package-private fields that
 * ResultsDisplay_MembersInjector assigns directly.
 */
package com.amazon.retailsearch.android.ui.results;

import com.amazon.retailsearch.interaction.UserInteractionListener;
import com.amazon.retailsearch.metrics.SearchMetricsListenerInvoker;

import javax.inject.Inject;

public class ResultsDisplay {
    @Inject
    UserInteractionListener userInteractionListener;

    @Inject
    SearchMetricsListenerInvoker searchMetricsListenerInvoker;
}
