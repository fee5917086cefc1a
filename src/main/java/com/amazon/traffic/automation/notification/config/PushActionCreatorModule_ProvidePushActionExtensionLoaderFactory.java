/*
 * Adapts PushActionCreatorModule.providePushActionExtensionLoader to a Dagger Factory that needs
 * nothing but the module. Each get calls the module again; both components wrap this in
 * DoubleCheck, and each of them keeps its own loader.
 */
package com.amazon.traffic.automation.notification.config;

import com.amazon.traffic.automation.notification.pushaction.extension.PushActionExtensionLoader;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PushActionCreatorModule_ProvidePushActionExtensionLoaderFactory
    implements Factory<PushActionExtensionLoader> {
  private final PushActionCreatorModule module;

  public PushActionCreatorModule_ProvidePushActionExtensionLoaderFactory(
      PushActionCreatorModule module) {
    this.module = module;
  }

  @Override
  public PushActionExtensionLoader get() {
    // A null loader from the module throws NullPointerException with this message instead of being
    // injected.
    return Preconditions.checkNotNull(
        module.providePushActionExtensionLoader(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PushActionExtensionLoader> create(PushActionCreatorModule module) {
    return new PushActionCreatorModule_ProvidePushActionExtensionLoaderFactory(module);
  }
}
