/*
 * Supplies the ShopKitServiceProvider for ApplicationInformation by delegating to the module's
 * provider method. get rejects a null result with a NullPointerException carrying the message
 * below, so a broken provider method fails at injection time.
 */
package com.amazon.shopkit.service.applicationinformation.impl;

import com.amazon.shopkit.runtime.ShopKitServiceProvider;
import com.amazon.shopkit.service.applicationinformation.ApplicationInformation;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationInformationModule_ProvidesApplicationInformationFactory implements Factory<ShopKitServiceProvider<ApplicationInformation>> {
  private final ApplicationInformationModule module;

  public ApplicationInformationModule_ProvidesApplicationInformationFactory(ApplicationInformationModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public ShopKitServiceProvider<ApplicationInformation> get() {  
    return Preconditions.checkNotNull(module.providesApplicationInformation(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static entry point equivalent to the constructor. The module instance is kept and asked again
   * on each get.
   */
  public static Factory<ShopKitServiceProvider<ApplicationInformation>> create(ApplicationInformationModule module) {  
    return new ApplicationInformationModule_ProvidesApplicationInformationFactory(module);
  }
}
