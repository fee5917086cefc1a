package com.amazon.windowshop.cart;

import android.graphics.Bitmap;

import com.amazon.rio.j2me.client.services.mShop.CartItem;

/**
 * POJO to track the temporary quantity of a CartItem.
 */
public final class CartItemWrapper {
    final CartItem mCartItem;
    int mTempQuantity;
    Bitmap mBitmap;

    public CartItemWrapper(final CartItem item) {
        mCartItem = item;
        // Starts at the server quantity; only mTempQuantity changes while editing.
        mTempQuantity = item.getQuantity();
    }
}
