/*
 * Forwards a click on the fix-recommendations text to the proxy's recommendation listener, passing
 * the position and item captured when this listener was built.
 */
package com.amazon.windowshop.grid;

import android.view.View;

import com.amazon.windowshop.grid.model.item.Item;

/**
 * Click listener that requests a recommendation fix for an item.
 *
 */
final class FixRecommendationClickListener implements View.OnClickListener {

    final int position;
    final Item item;
    final ItemViewProxy proxy;

    FixRecommendationClickListener(ItemViewProxy proxy, int position, Item item) {
        this.proxy = proxy;
        this.position = position;
        this.item = item;
    }

    @Override
    public final void onClick(View fixRecsText) {
        // The listener is read from the proxy at click time, so one assigned to the proxy after
        // this object was built is still reached.
        proxy.mRecommendationListener.onFixRecommendation(position, item);
    }
}
