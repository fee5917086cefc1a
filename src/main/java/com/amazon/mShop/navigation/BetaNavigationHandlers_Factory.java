/*
 * Supplies BetaNavigationHandlers to Dagger through a single enum-constant factory, and each get()
 * call constructs a fresh instance.
 */
package com.amazon.mShop.navigation;

import dagger.internal.Factory;

public enum  BetaNavigationHandlers_Factory implements Factory<BetaNavigationHandlers> {
    INSTANCE;

    @Override
    public BetaNavigationHandlers get() {
        return new BetaNavigationHandlers();
    }

    public static Factory<BetaNavigationHandlers> create() {
        return INSTANCE;
    }
}
