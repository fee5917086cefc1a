/*
 * Dagger factory held as a single enum constant; each get() builds a new BetaMenuItemOverrides, so
 * instances are not shared.
 */
package com.amazon.mShop.menu.rdc.overrides;

import dagger.internal.Factory;

public enum BetaMenuItemOverrides_Factory implements Factory<BetaMenuItemOverrides> {
        INSTANCE;

        @Override
        public BetaMenuItemOverrides get() {
                return new BetaMenuItemOverrides();
        }

    public static Factory<BetaMenuItemOverrides> create() {
        return INSTANCE;
    }
}
