/*
 * Dagger factory whose get calls providesModuleInformation on the stored module and rejects a null
 * result. It holds no instance itself, so any single-instance behaviour must come from a wrapper.
 */
package com.amazon.clouddrive.library.module.shopkit;

import com.amazon.shopkit.runtime.ModuleInformation;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CloudDriveSubComponentShopKitDaggerModule_ProvidesModuleInformationFactory
        implements Factory<ModuleInformation> {

    private final CloudDriveSubComponentShopKitDaggerModule module;

    public CloudDriveSubComponentShopKitDaggerModule_ProvidesModuleInformationFactory(
            CloudDriveSubComponentShopKitDaggerModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public ModuleInformation get() {
        // Throws a NullPointerException with the message below if the module returns null.
        return Preconditions.checkNotNull(
                module.providesModuleInformation(),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<ModuleInformation> create(
            CloudDriveSubComponentShopKitDaggerModule module) {

        return new CloudDriveSubComponentShopKitDaggerModule_ProvidesModuleInformationFactory(module);
    }
}
