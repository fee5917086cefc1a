/*
 * Carries a UserInteractionListener field, package-visible so its member injector can assign it,
 * and null before injection.
 */
package com.amazon.retailsearch.android.ui.results.views.nativebadge;

import com.amazon.retailsearch.interaction.UserInteractionListener;

import javax.inject.Inject;

public class RetailSearchNativeBadgeView {
    @Inject
    UserInteractionListener userInteractionListener;
}
