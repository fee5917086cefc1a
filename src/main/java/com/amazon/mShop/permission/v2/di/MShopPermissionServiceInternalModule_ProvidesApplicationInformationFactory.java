/*
 * Supplies ApplicationInformation to Dagger by calling the module's providesApplicationInformation
 * method, which takes no dependencies.
 */
package com.amazon.mShop.permission.v2.di;

import com.amazon.core.services.applicationinformation.ApplicationInformation;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MShopPermissionServiceInternalModule_ProvidesApplicationInformationFactory implements Factory<ApplicationInformation> {
  private final MShopPermissionServiceInternalModule module;

  public MShopPermissionServiceInternalModule_ProvidesApplicationInformationFactory(MShopPermissionServiceInternalModule module) {
    this.module = module;
  }

  @Override
  public ApplicationInformation get() {
    // This factory holds no instance, so the module is asked again on every get; a null from it
    // throws NullPointerException with the message below.
    return Preconditions.checkNotNull(module.providesApplicationInformation(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static shortcut that only wraps the module in a new factory.
   */
  public static Factory<ApplicationInformation> create(MShopPermissionServiceInternalModule module) {
    return new MShopPermissionServiceInternalModule_ProvidesApplicationInformationFactory(module);
  }
}
