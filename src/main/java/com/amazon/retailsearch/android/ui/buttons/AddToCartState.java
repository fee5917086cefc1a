package com.amazon.retailsearch.android.ui.buttons;

/**
 * The cart state of a search result's add-to-cart control. The search results hand it to the
 * cart services (the fresh cart, looked up by reflection), which update it with the item's cart
 * quantity.
 */
public interface AddToCartState {
}
