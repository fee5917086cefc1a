/*
 * Supplies a ShowPreviewUIProvider from AlexaModule.providesShowPreviewUIProvider, which takes no
 * dependencies, so this factory holds only the module.
 */
package com.amazon.mShop.alexa;

import com.amazon.mShop.alexa.showpreview.ShowPreviewUIProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AlexaModule_ProvidesShowPreviewUIProviderFactory implements Factory<ShowPreviewUIProvider> {
  private final AlexaModule module;

  public AlexaModule_ProvidesShowPreviewUIProviderFactory(AlexaModule module) {
    this.module = module;
  }

  @Override
  public ShowPreviewUIProvider get() {
    // A null result throws a NullPointerException instead of being returned.
    return Preconditions.checkNotNull(module.providesShowPreviewUIProvider(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ShowPreviewUIProvider> create(AlexaModule module) {
    return new AlexaModule_ProvidesShowPreviewUIProviderFactory(module);
  }
}
