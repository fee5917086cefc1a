/*
 * Supplies WeblabService from APModule.providesWeblabService and throws NullPointerException with
 * a fixed message if the module returns null. The static create method and the constructor build
 * the same factory.
 */
package com.amazon.mShop.AccessPointAndroidMshopFacade.dagger;

import com.amazon.core.services.weblab.WeblabService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class APModule_ProvidesWeblabServiceFactory
    implements Factory<WeblabService> {
  private final APModule module;

  public APModule_ProvidesWeblabServiceFactory(APModule module) {
    this.module = module;
  }

  @Override
  public WeblabService get() {
    return Preconditions.checkNotNull(
        module.providesWeblabService(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<WeblabService> create(APModule module) {
    return new APModule_ProvidesWeblabServiceFactory(module);
  }
}
