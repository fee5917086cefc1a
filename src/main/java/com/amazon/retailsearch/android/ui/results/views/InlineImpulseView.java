/*
 * Holds three package-private dependencies, a user interaction listener, a platform object and a
 * user preference manager, all filled by its members injector after construction.
 */
package com.amazon.retailsearch.android.ui.results.views;

import com.amazon.retailsearch.interaction.UserInteractionListener;
import com.amazon.retailsearch.j2me.client.util.RetailSearchAndroidPlatform;
import com.amazon.retailsearch.userpreferences.UserPreferenceManager;

import javax.inject.Inject;

public class InlineImpulseView {
    @Inject
    UserInteractionListener userInteractionListener;

    @Inject
    RetailSearchAndroidPlatform platform;

    @Inject
    UserPreferenceManager userPreferenceManager;
}
