/*
 * Supplies a BottomSheetSettingsFetcher by resolving four dependencies and passing them to
 * AlexaModule.providesBottomSheetSettingsFetcher: a platform service, a metrics recorder registry,
 * a metric timer service and a list of unsupported device models. The constructor and create only
 * store the providers. Each get() resolves all four again and calls the module method again, so
 * this class caches no fetcher. A null fetcher from the module is turned into a
 * NullPointerException with the message.
 */
package com.amazon.mShop.alexa;

import com.amazon.alexa.sdk.metrics.MetricTimerService;
import com.amazon.alexa.sdk.metrics.MetricsRecorderRegistry;
import com.amazon.mShop.alexa.cdn.BottomSheetSettingsFetcher;
import com.amazon.mShop.alexa.common.unsupported.UnsupportedDeviceModels;
import com.amazon.mShop.alexa.platform.PlatformService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AlexaModule_ProvidesBottomSheetSettingsFetcherFactory implements Factory<BottomSheetSettingsFetcher> {
  private final AlexaModule module;

  /**
   * The four Provider fields follow the parameter order of providesBottomSheetSettingsFetcher. A
   * new dependency needs a field, a parameter in both the constructor and create, and an argument
   * at the same position in get().
   */
  private final Provider<PlatformService> platformServiceProvider;

  private final Provider<MetricsRecorderRegistry> metricsRecorderRegistryProvider;

  private final Provider<MetricTimerService> metricTimerServiceProvider;

  private final Provider<UnsupportedDeviceModels> unsupportedDevicesProvider;

  /**
   * Stores references without null checks. A null provider fails only when get() first calls it.
   */
  public AlexaModule_ProvidesBottomSheetSettingsFetcherFactory(AlexaModule module,
      Provider<PlatformService> platformServiceProvider,
      Provider<MetricsRecorderRegistry> metricsRecorderRegistryProvider,
      Provider<MetricTimerService> metricTimerServiceProvider,
      Provider<UnsupportedDeviceModels> unsupportedDevicesProvider) {
    this.module = module;
    this.platformServiceProvider = platformServiceProvider;
    this.metricsRecorderRegistryProvider = metricsRecorderRegistryProvider;
    this.metricTimerServiceProvider = metricTimerServiceProvider;
    this.unsupportedDevicesProvider = unsupportedDevicesProvider;
  }

  @Override
  public BottomSheetSettingsFetcher get() {
    // Arguments are evaluated left to right, so the platform service is resolved first and the
    // unsupported device models last. If one provider throws, the remaining ones are not asked and
    // the module method does not run. checkNotNull passes a non-null fetcher through unchanged.
    return Preconditions.checkNotNull(module.providesBottomSheetSettingsFetcher(platformServiceProvider.get(), metricsRecorderRegistryProvider.get(), metricTimerServiceProvider.get(), unsupportedDevicesProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Equivalent to the constructor but declared to return the Factory interface. It forwards all
   * five arguments in the same order.
   */
  public static Factory<BottomSheetSettingsFetcher> create(AlexaModule module,
      Provider<PlatformService> platformServiceProvider,
      Provider<MetricsRecorderRegistry> metricsRecorderRegistryProvider,
      Provider<MetricTimerService> metricTimerServiceProvider,
      Provider<UnsupportedDeviceModels> unsupportedDevicesProvider) {
    return new AlexaModule_ProvidesBottomSheetSettingsFetcherFactory(module, platformServiceProvider, metricsRecorderRegistryProvider, metricTimerServiceProvider, unsupportedDevicesProvider);
  }
}
