/*
 * Forwards a click on a grid cell to the proxy's item click listener, using the position the item
 * view holds at click time rather than one fixed when this listener was built.
 */
package com.amazon.windowshop.grid;

import android.view.View;

/**
 * Click listener for grid positions.
 *
 */
final class PositionClickListener implements View.OnClickListener {

    final ItemView itemView;
    final ItemViewProxy proxy;

    PositionClickListener(ItemViewProxy proxy, ItemView itemView) {
        this.proxy = proxy;
        this.itemView = itemView;
    }

    @Override
    public final void onClick(View v) {
        int position = itemView.getPosition();
        // A position of -1 or an unset listener makes the click do nothing.
        if ((position != -1) && (proxy.mClickListener != null)) {
            proxy.mClickListener.onItemClick(position);
        }
    }
}
