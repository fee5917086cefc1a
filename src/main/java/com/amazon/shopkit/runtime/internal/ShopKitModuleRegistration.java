package com.amazon.shopkit.runtime.internal;

import com.amazon.shopkit.runtime.ShopKitModule;

/**
 * A module of the build: its name, its instance (also a Dagger module of the ShopKit component)
 * and the type of the subcomponent it is initialized with.
 */
public final class ShopKitModuleRegistration {
    private final String mModuleName;
    private final ShopKitModule mModule;
    private final Class<?> mSubcomponentClass;

    public ShopKitModuleRegistration(final String moduleName, final ShopKitModule module, final Class<?> subcomponentClass) {
        mModuleName = moduleName;
        mModule = module;
        mSubcomponentClass = subcomponentClass;
    }

    public String getModuleName() {
        return mModuleName;
    }

    public ShopKitModule getModule() {
        return mModule;
    }

    public Class<?> getSubcomponentClass() {
        return mSubcomponentClass;
    }
}
