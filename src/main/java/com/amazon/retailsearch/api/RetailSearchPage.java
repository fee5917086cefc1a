/*
 * Holds three injected collaborators (interaction listener, metrics invoker and search data
 * source), each null until RetailSearchPage_MembersInjector assigns them.
 */
package com.amazon.retailsearch.api;

import com.amazon.retailsearch.interaction.SearchDataSource;
import com.amazon.retailsearch.interaction.UserInteractionListener;
import com.amazon.retailsearch.metrics.SearchMetricsListenerInvoker;

import javax.inject.Inject;

public class RetailSearchPage {
    @Inject
    UserInteractionListener userInteractionListener;

    @Inject
    SearchMetricsListenerInvoker searchMetricsListenerInvoker;

    @Inject
    SearchDataSource searchDataSource;
}
