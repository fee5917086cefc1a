/*
 * Dagger factory for the cart controller: its single enum constant builds a new controller on
 * every get, and create returns that constant.
 */
package com.amazon.mShop.cart;

import dagger.internal.Factory;

/**
 * Generated Dagger {@link Factory} for {@link MShopCartController}.
 */
public enum MShopCartController_Factory implements Factory<MShopCartController> {
    INSTANCE;

    @Override public MShopCartController get() {
        return new MShopCartController();
    }

    public static Factory<MShopCartController> create() {
        return INSTANCE;
    }
}
