/*
 * Supplies the UnsupportedDeviceModels used for the bottom sheet to a Dagger object graph. Each
 * get() fetches a PlatformService and then an MShopMetricsRecorder, passes both to
 * AlexaModule.providesBottomSheetUnsupportedDevices and throws a NullPointerException rather than
 * hand back null.
 */
package com.amazon.mShop.alexa;

import com.amazon.mShop.alexa.common.unsupported.UnsupportedDeviceModels;
import com.amazon.mShop.alexa.metrics.MShopMetricsRecorder;
import com.amazon.mShop.alexa.platform.PlatformService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AlexaModule_ProvidesBottomSheetUnsupportedDevicesFactory implements Factory<UnsupportedDeviceModels> {
  private final AlexaModule module;

  private final Provider<PlatformService> platformServiceProvider;

  private final Provider<MShopMetricsRecorder> mShopMetricsRecorderProvider;

  /**
   * References are stored unchecked; nothing is fetched from the providers until get().
   */
  public AlexaModule_ProvidesBottomSheetUnsupportedDevicesFactory(AlexaModule module,
      Provider<PlatformService> platformServiceProvider,
      Provider<MShopMetricsRecorder> mShopMetricsRecorderProvider) {
    this.module = module;
    this.platformServiceProvider = platformServiceProvider;
    this.mShopMetricsRecorderProvider = mShopMetricsRecorderProvider;
  }

  @Override
  public UnsupportedDeviceModels get() {
    return Preconditions.checkNotNull(
        module.providesBottomSheetUnsupportedDevices(platformServiceProvider.get(), mShopMetricsRecorderProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<UnsupportedDeviceModels> create(AlexaModule module,
      Provider<PlatformService> platformServiceProvider,
      Provider<MShopMetricsRecorder> mShopMetricsRecorderProvider) {
    return new AlexaModule_ProvidesBottomSheetUnsupportedDevicesFactory(module, platformServiceProvider, mShopMetricsRecorderProvider);
  }
}
