/*
 * Builds the Availability binding by asking its two providers for a SsnapMetricsHelper and a
 * SsnapPlatform and passing both to SsnapModule.provideAvailability.
 */
package com.amazon.mobile.ssnap.dagger;

import com.amazon.mobile.ssnap.metrics.SsnapMetricsHelper;
import com.amazon.mobile.ssnap.util.Availability;
import com.amazon.mobile.ssnap.util.SsnapPlatform;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SsnapModule_ProvideAvailabilityFactory implements Factory<Availability> {
  private final SsnapModule module;

  private final Provider<SsnapMetricsHelper> ssnapMetricsHelperProvider;

  private final Provider<SsnapPlatform> ssnapPlatformProvider;

  public SsnapModule_ProvideAvailabilityFactory(
      SsnapModule module,
      Provider<SsnapMetricsHelper> ssnapMetricsHelperProvider,
      Provider<SsnapPlatform> ssnapPlatformProvider) {
    this.module = module;
    this.ssnapMetricsHelperProvider = ssnapMetricsHelperProvider;
    this.ssnapPlatformProvider = ssnapPlatformProvider;
  }

  /**
   * Dependencies are fetched on each get call, not in the constructor, and this class keeps no
   * instance, so any reuse of one Availability comes from scoping outside it. A null from the
   * module makes checkNotNull throw NullPointerException.
   */
  @Override
  public Availability get() {
    return Preconditions.checkNotNull(
        module.provideAvailability(ssnapMetricsHelperProvider.get(), ssnapPlatformProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static creation path that takes the same arguments as the constructor, including the module
   * whose provideAvailability it will invoke.
   */
  public static Factory<Availability> create(
      SsnapModule module,
      Provider<SsnapMetricsHelper> ssnapMetricsHelperProvider,
      Provider<SsnapPlatform> ssnapPlatformProvider) {
    return new SsnapModule_ProvideAvailabilityFactory(
        module, ssnapMetricsHelperProvider, ssnapPlatformProvider);
  }
}
