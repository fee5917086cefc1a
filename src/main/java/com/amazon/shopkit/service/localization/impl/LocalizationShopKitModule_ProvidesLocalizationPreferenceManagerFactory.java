/*
 * Supplies the ShopKitServiceProvider for LocalizationPreferenceManager by forwarding each get()
 * to the module's providesLocalizationPreferenceManager method. A null result is rejected with a
 * NullPointerException that carries the fixed message. create is a static wrapper around the
 * constructor.
 */
package com.amazon.shopkit.service.localization.impl;

import com.amazon.shopkit.runtime.ShopKitServiceProvider;
import com.amazon.shopkit.service.localization.util.LocalizationPreferenceManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LocalizationShopKitModule_ProvidesLocalizationPreferenceManagerFactory
    implements Factory<ShopKitServiceProvider<LocalizationPreferenceManager>> {
  private final LocalizationShopKitModule module;

  public LocalizationShopKitModule_ProvidesLocalizationPreferenceManagerFactory(
      LocalizationShopKitModule module) {
    assert module != null;
    this.module = module;
  }

  /**
   * This works only after the module has been initialized, because the module method reads the
   * module's subcomponent.
   */
  @Override
  public ShopKitServiceProvider<LocalizationPreferenceManager> get() {
    return Preconditions.checkNotNull(
        module.providesLocalizationPreferenceManager(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ShopKitServiceProvider<LocalizationPreferenceManager>>
      create(LocalizationShopKitModule module) {
    return new LocalizationShopKitModule_ProvidesLocalizationPreferenceManagerFactory(module);
  }
}
