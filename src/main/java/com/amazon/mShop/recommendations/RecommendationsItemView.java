package com.amazon.mShop.recommendations;

import android.content.Context;
import android.util.AttributeSet;

import com.amazon.mShop.ItemView;
import com.amazon.rio.j2me.client.services.mShop.BasicOfferListing;

/**
 * A Base class derived from {@link com.amazon.mShop.ItemView} for rendering item in the Recommendations module.
 * The pressed state is disabled and no item badge is shown.
 */
public class RecommendationsItemView extends ItemView {

    public RecommendationsItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param pressed
     * Overriding this method to disable the pressed state.
     */
    @Override
    protected void dispatchSetPressed(final boolean pressed) {

    }

    /**
     * Returns false for every listing, so recommendation items never show a badge, whatever the
     * offer data holds.
     */
    @Override
    public boolean shouldShowItemBadge(final BasicOfferListing basicOfferListing) {
        return false;
    }
}
