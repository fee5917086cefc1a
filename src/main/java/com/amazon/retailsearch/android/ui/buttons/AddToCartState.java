package com.amazon.retailsearch.android.ui.buttons;

/**
 * The cart state of a search result's add-to-cart button, handed to the cart that knows the
 * item's quantity (for Fresh items, the Fresh cart manager) so that it can bring the button up to
 * date.
 */
public interface AddToCartState {
}
