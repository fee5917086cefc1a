/*
 * Carries a UserPreferenceManager that is set by field injection.
 */
package com.amazon.retailsearch.metrics;

import com.amazon.retailsearch.userpreferences.UserPreferenceManager;

import javax.inject.Inject;

public class SearchMetricEvent {
    @Inject
    UserPreferenceManager userPreferenceManager;
}
