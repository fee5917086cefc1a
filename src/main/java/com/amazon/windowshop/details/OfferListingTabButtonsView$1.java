package com.amazon.windowshop.details;

import android.view.View;

/**
 * Click listener that marks the clicked tab as the only selected one and then forwards the click.
 *
 */
/* package */final class TabClickListener implements View.OnClickListener {
    final OfferListingTabButtonsView tabButtonsView;
    final View.OnClickListener listener;

    TabClickListener(final OfferListingTabButtonsView tabButtonsView, final View.OnClickListener listener) {
        this.tabButtonsView = tabButtonsView;
        this.listener = listener;
    }

    @Override
    public final void onClick(final View clicked) {
        // Every child must be an OfferListingButton, or the cast throws ClassCastException.
        final int childCount = tabButtonsView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            ((OfferListingTabButtonsView.OfferListingButton) tabButtonsView.getChildAt(i)).setSelected(false);
        }
        // A null view leaves every tab unselected. Otherwise clicked must be one of this row's
        // buttons.
        if (clicked != null) {
            ((OfferListingTabButtonsView.OfferListingButton) tabButtonsView.getChildAt(tabButtonsView.indexOfChild(clicked))).setSelected(true);
        }
        // listener must be non-null. It is called even when clicked is null.
        listener.onClick(clicked);
    }
}
