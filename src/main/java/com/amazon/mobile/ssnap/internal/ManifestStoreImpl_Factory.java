/*
 * Dagger factory that builds a ManifestStoreImpl from seven providers. The constructor stores the
 * providers, and each get() call pulls one value from every provider and constructs a new
 * ManifestStoreImpl through its injected constructor. That constructor then creates its own file
 * store. create is a static shortcut for the constructor.
 */
package com.amazon.mobile.ssnap.internal;

import android.app.Application;

import com.amazon.mobile.ssnap.debug.DebugSettings;
import com.amazon.mobile.ssnap.debug.Debuggability;
import com.amazon.mobile.ssnap.metrics.SsnapMetricsHelper;
import com.amazon.mobile.ssnap.util.SsnapPlatform;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ManifestStoreImpl_Factory implements Factory<ManifestStoreImpl> {
  private final Provider<Application> applicationProvider;

  private final Provider<FeatureManager> featureManagerProvider;

  private final Provider<Debuggability> debuggabilityProvider;

  private final Provider<ManifestParser> manifestParserProvider;

  private final Provider<SsnapPlatform> ssnapPlatformProvider;

  private final Provider<SsnapMetricsHelper> ssnapMetricsHelperProvider;

  private final Provider<DebugSettings> debugSettingsProvider;

  public ManifestStoreImpl_Factory(Provider<Application> applicationProvider,
      Provider<FeatureManager> featureManagerProvider,
      Provider<Debuggability> debuggabilityProvider,
      Provider<ManifestParser> manifestParserProvider,
      Provider<SsnapPlatform> ssnapPlatformProvider,
      Provider<SsnapMetricsHelper> ssnapMetricsHelperProvider,
      Provider<DebugSettings> debugSettingsProvider) {
    // These checks run only when assertions are enabled; otherwise a null provider is stored and
    // fails on the first get().
    assert applicationProvider != null;
    this.applicationProvider = applicationProvider;
    assert featureManagerProvider != null;
    this.featureManagerProvider = featureManagerProvider;
    assert debuggabilityProvider != null;
    this.debuggabilityProvider = debuggabilityProvider;
    assert manifestParserProvider != null;
    this.manifestParserProvider = manifestParserProvider;
    assert ssnapPlatformProvider != null;
    this.ssnapPlatformProvider = ssnapPlatformProvider;
    assert ssnapMetricsHelperProvider != null;
    this.ssnapMetricsHelperProvider = ssnapMetricsHelperProvider;
    assert debugSettingsProvider != null;
    this.debugSettingsProvider = debugSettingsProvider;
  }

  @Override
  public ManifestStoreImpl get() {
    // Argument order follows the @Inject constructor (application, feature manager, debuggability,
    // parser, platform, metrics, debug settings), not the package-private one, whose order
    // differs.
    return new ManifestStoreImpl(
        applicationProvider.get(),
        featureManagerProvider.get(),
        debuggabilityProvider.get(),
        manifestParserProvider.get(),
        ssnapPlatformProvider.get(),
        ssnapMetricsHelperProvider.get(),
        debugSettingsProvider.get());
  }

  /**
   * Returns the factory under its Factory interface so callers depend only on get().
   */
  public static Factory<ManifestStoreImpl> create(Provider<Application> applicationProvider,
      Provider<FeatureManager> featureManagerProvider,
      Provider<Debuggability> debuggabilityProvider,
      Provider<ManifestParser> manifestParserProvider,
      Provider<SsnapPlatform> ssnapPlatformProvider,
      Provider<SsnapMetricsHelper> ssnapMetricsHelperProvider,
      Provider<DebugSettings> debugSettingsProvider) {  
    return new ManifestStoreImpl_Factory(
        applicationProvider, featureManagerProvider, debuggabilityProvider, manifestParserProvider, ssnapPlatformProvider, ssnapMetricsHelperProvider, debugSettingsProvider);
  }
}
