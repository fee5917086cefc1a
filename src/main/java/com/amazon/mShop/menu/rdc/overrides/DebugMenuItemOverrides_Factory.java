/*
 * Dagger factory held as a single enum constant; each get() builds a new DebugMenuItemOverrides,
 * so instances are not shared.
 */
package com.amazon.mShop.menu.rdc.overrides;

import dagger.internal.Factory;

public enum DebugMenuItemOverrides_Factory implements Factory<DebugMenuItemOverrides> {
        INSTANCE;

        @Override
        public DebugMenuItemOverrides get() {
                return new DebugMenuItemOverrides();
        }

    public static Factory<DebugMenuItemOverrides> create() {
        return INSTANCE;
    }
}
