/*
 * Holds one package-private UserInteractionListener field that Dagger's field injection assigns.
 */
package com.amazon.retailsearch.android.ui.results.layout.widget;

import com.amazon.retailsearch.interaction.UserInteractionListener;

import javax.inject.Inject;

public class ImageSparkleWidget {
    @Inject
    UserInteractionListener userInteractionListener;
}
