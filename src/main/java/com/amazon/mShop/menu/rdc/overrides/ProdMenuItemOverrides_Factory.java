/*
 * Dagger factory held as a single enum constant; each get() builds a new ProdMenuItemOverrides
 * with its own override map.
 */
package com.amazon.mShop.menu.rdc.overrides;

import dagger.internal.Factory;

public enum ProdMenuItemOverrides_Factory implements Factory<ProdMenuItemOverrides> {
    INSTANCE;

    @Override
    public ProdMenuItemOverrides get() {
        return new ProdMenuItemOverrides();
    }

    public static Factory<ProdMenuItemOverrides> create() {
        return INSTANCE;
    }
}
