/*
 * Supplies a BottomSheetSsnapLauncher to a Dagger object graph. On each get() it pulls an
 * SsnapHelper, a BottomSheetSsnapEventHandler and an MShopMetricsRecorder from the stored
 * providers, in that order, and passes them to AlexaModule.providesBottomSheetSsnapLauncher. A
 * null result is rejected.
 */
package com.amazon.mShop.alexa;

import com.amazon.mShop.alexa.metrics.MShopMetricsRecorder;
import com.amazon.mShop.alexa.ssnap.SsnapHelper;
import com.amazon.mShop.alexa.ssnap.bottomsheet.BottomSheetSsnapEventHandler;
import com.amazon.mShop.alexa.ssnap.bottomsheet.BottomSheetSsnapLauncher;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AlexaModule_ProvidesBottomSheetSsnapLauncherFactory implements Factory<BottomSheetSsnapLauncher> {
  private final AlexaModule module;

  private final Provider<SsnapHelper> ssnapHelperProvider;

  /**
   * The handler comes from whatever Provider was passed in; this class does not create or cache
   * it.
   */
  private final Provider<BottomSheetSsnapEventHandler> bottomSheetSsnapEventHandlerProvider;

  private final Provider<MShopMetricsRecorder> mShopMetricsRecorderProvider;

  public AlexaModule_ProvidesBottomSheetSsnapLauncherFactory(AlexaModule module,
      Provider<SsnapHelper> ssnapHelperProvider,
      Provider<BottomSheetSsnapEventHandler> bottomSheetSsnapEventHandlerProvider,
      Provider<MShopMetricsRecorder> mShopMetricsRecorderProvider) {
    this.module = module;
    this.ssnapHelperProvider = ssnapHelperProvider;
    this.bottomSheetSsnapEventHandlerProvider = bottomSheetSsnapEventHandlerProvider;
    this.mShopMetricsRecorderProvider = mShopMetricsRecorderProvider;
  }

  @Override
  public BottomSheetSsnapLauncher get() {
    return Preconditions.checkNotNull(
        module.providesBottomSheetSsnapLauncher(ssnapHelperProvider.get(), bottomSheetSsnapEventHandlerProvider.get(), mShopMetricsRecorderProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Builds the same object as the constructor, typed as Factory.
   */
  public static Factory<BottomSheetSsnapLauncher> create(AlexaModule module,
      Provider<SsnapHelper> ssnapHelperProvider,
      Provider<BottomSheetSsnapEventHandler> bottomSheetSsnapEventHandlerProvider,
      Provider<MShopMetricsRecorder> mShopMetricsRecorderProvider) {
    return new AlexaModule_ProvidesBottomSheetSsnapLauncherFactory(module, ssnapHelperProvider, bottomSheetSsnapEventHandlerProvider, mShopMetricsRecorderProvider);
  }
}
