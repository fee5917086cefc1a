/*
 * Adapts the module's provides method to the Factory interface. Each get() calls
 * providesFireDeviceContextServiceImpl again and returns a new object, so any caching is left to
 * whatever wraps this factory, such as DoubleCheck in the component.
 */
package com.amazon.mShop.firedevicecontext.di;

import com.amazon.mShop.firedevicecontext.impl.FireDeviceContextServiceImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * This is a dagger generated Factory class used to provide the objects
 * listed in {@link FireDeviceContextInternalModule}
 */

public final class FireDeviceContextInternalModule_ProvidesFireDeviceContextServiceImplFactory
        implements Factory<FireDeviceContextServiceImpl> {
    private final FireDeviceContextInternalModule module;

    public FireDeviceContextInternalModule_ProvidesFireDeviceContextServiceImplFactory(
            final FireDeviceContextInternalModule module) {
        // Checked only when assertions are enabled.
        assert module != null;
        this.module = module;
    }

    @Override
    public FireDeviceContextServiceImpl get() {
        // A null from the module becomes an exception with this message instead of reaching an
        // injected field.
        return Preconditions.checkNotNull(
                module.providesFireDeviceContextServiceImpl(),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<FireDeviceContextServiceImpl> create(
            final FireDeviceContextInternalModule module) {
        return new FireDeviceContextInternalModule_ProvidesFireDeviceContextServiceImplFactory(module);
    }
}
