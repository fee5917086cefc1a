/*
 * Dagger factory, held as an enum singleton, that supplies DebugNavigationHandlers by calling its
 * no-argument constructor.
 */
package com.amazon.mShop.navigation;

import dagger.internal.Factory;

public enum DebugNavigationHandlers_Factory implements Factory<DebugNavigationHandlers> {
    INSTANCE;

    @Override
    public DebugNavigationHandlers get() {
        // Creates a fresh instance on each call; nothing is cached here.
        return new DebugNavigationHandlers();
    }

    public static Factory<DebugNavigationHandlers> create() {
        return INSTANCE;
    }
}
