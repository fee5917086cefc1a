/*
 * Holds a user preference manager and a user interaction listener in package-private fields, which
 * its members injector assigns once the widget exists.
 */
package com.amazon.retailsearch.android.ui.results.layout.widget;

import com.amazon.retailsearch.interaction.UserInteractionListener;
import com.amazon.retailsearch.userpreferences.UserPreferenceManager;

import javax.inject.Inject;

public class SparkleWidget {
    @Inject
    UserPreferenceManager userPreferenceManager;

    @Inject
    UserInteractionListener userInteractionListener;
}
