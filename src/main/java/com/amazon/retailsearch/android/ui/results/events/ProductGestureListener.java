/*
 * Holds an interaction listener in a package-private field so
 * ProductGestureListener_MembersInjector can assign it.
 */
package com.amazon.retailsearch.android.ui.results.events;

import com.amazon.retailsearch.interaction.UserInteractionListener;

import javax.inject.Inject;

public class ProductGestureListener {
    @Inject
    UserInteractionListener userInteractionListener;
}
