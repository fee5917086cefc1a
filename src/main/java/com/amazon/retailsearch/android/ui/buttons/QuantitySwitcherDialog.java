/*
 * Holds a user interaction listener that Dagger fills in through field injection.
 */
package com.amazon.retailsearch.android.ui.buttons;

import com.amazon.retailsearch.interaction.UserInteractionListener;

import javax.inject.Inject;

public class QuantitySwitcherDialog {
    @Inject
    UserInteractionListener userInteractionListener;
}
