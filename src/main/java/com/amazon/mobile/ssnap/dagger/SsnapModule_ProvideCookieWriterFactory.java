/*
 * Supplies a CookieWriter on demand by asking SsnapModule.provideCookieWriter to build one from an
 * SsnapPlatform and an Availability drawn from their providers. A null result is never handed
 * back.
 */
package com.amazon.mobile.ssnap.dagger;

import com.amazon.mobile.ssnap.util.Availability;
import com.amazon.mobile.ssnap.util.CookieWriter;
import com.amazon.mobile.ssnap.util.SsnapPlatform;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SsnapModule_ProvideCookieWriterFactory implements Factory<CookieWriter> {
  private final SsnapModule module;

  private final Provider<SsnapPlatform> ssnapPlatformProvider;

  private final Provider<Availability> availabilityProvider;

  public SsnapModule_ProvideCookieWriterFactory(
      SsnapModule module,
      Provider<SsnapPlatform> ssnapPlatformProvider,
      Provider<Availability> availabilityProvider) {
    this.module = module;
    this.ssnapPlatformProvider = ssnapPlatformProvider;
    this.availabilityProvider = availabilityProvider;
  }

  @Override
  public CookieWriter get() {
    // Java evaluates the arguments left to right, so the platform provider is asked before the
    // availability provider, and both are asked again on every get(). A null from the module makes
    // checkNotNull throw NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.provideCookieWriter(ssnapPlatformProvider.get(), availabilityProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Builds a new factory from the same three arguments as the constructor; this class caches
   * nothing, so each get() builds a fresh result from the module.
   */
  public static Factory<CookieWriter> create(
      SsnapModule module,
      Provider<SsnapPlatform> ssnapPlatformProvider,
      Provider<Availability> availabilityProvider) {
    return new SsnapModule_ProvideCookieWriterFactory(
        module, ssnapPlatformProvider, availabilityProvider);
  }
}
