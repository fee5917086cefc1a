/*
 * Supplies a BottomSheetOverlayDetection by passing the AlexaFabService from its provider to
 * AlexaModule.providesBottomSheetOverlayDetection. Nothing is resolved at construction, each get()
 * resolves the service and calls the module again, and a null result throws.
 */
package com.amazon.mShop.alexa;

import com.amazon.mShop.alexa.fab.AlexaFabService;
import com.amazon.mShop.alexa.fab.BottomSheetOverlayDetection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AlexaModule_ProvidesBottomSheetOverlayDetectionFactory implements Factory<BottomSheetOverlayDetection> {
  private final AlexaModule module;

  private final Provider<AlexaFabService> alexaFabServiceProvider;

  public AlexaModule_ProvidesBottomSheetOverlayDetectionFactory(AlexaModule module,
      Provider<AlexaFabService> alexaFabServiceProvider) {
    this.module = module;
    this.alexaFabServiceProvider = alexaFabServiceProvider;
  }

  @Override
  public BottomSheetOverlayDetection get() {
    // The fab service is obtained first and is the only argument. A failure in its provider stops
    // the call before the module method runs.
    return Preconditions.checkNotNull(module.providesBottomSheetOverlayDetection(alexaFabServiceProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<BottomSheetOverlayDetection> create(AlexaModule module,
      Provider<AlexaFabService> alexaFabServiceProvider) {
    return new AlexaModule_ProvidesBottomSheetOverlayDetectionFactory(module, alexaFabServiceProvider);
  }
}
