/*
 * Adapts SsnapModule.provideManifestStore to Dagger's Factory interface by pulling six
 * dependencies from providers and passing them to the module. The factory holds the providers
 * rather than their values, so each get call requests fresh arguments, and any reuse depends on
 * how each provider is scoped. A null ManifestStore from the module becomes a
 * NullPointerException.
 */
package com.amazon.mobile.ssnap.dagger;

import android.app.Application;

import com.amazon.mobile.ssnap.debug.DebugSettings;
import com.amazon.mobile.ssnap.internal.Configuration;
import com.amazon.mobile.ssnap.internal.ManifestParser;
import com.amazon.mobile.ssnap.internal.ManifestStore;
import com.amazon.mobile.ssnap.metrics.SsnapMetricsHelper;
import com.amazon.mobile.ssnap.util.SsnapPlatform;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SsnapModule_ProvideManifestStoreFactory
    implements Factory<ManifestStore> {
  private final SsnapModule module;

  private final Provider<Application> applicationProvider;

  private final Provider<Configuration> configProvider;

  private final Provider<ManifestParser> manifestParserProvider;

  private final Provider<SsnapPlatform> ssnapPlatformProvider;

  private final Provider<SsnapMetricsHelper> ssnapMetricsHelperProvider;

  private final Provider<DebugSettings> debugSettingsProvider;

  public SsnapModule_ProvideManifestStoreFactory(
      SsnapModule module,
      Provider<Application> applicationProvider,
      Provider<Configuration> configProvider,
      Provider<ManifestParser> manifestParserProvider,
      Provider<SsnapPlatform> ssnapPlatformProvider,
      Provider<SsnapMetricsHelper> ssnapMetricsHelperProvider,
      Provider<DebugSettings> debugSettingsProvider) {
    // These asserts only run when assertions are enabled; without them a null module or provider
    // is kept and fails at the first get.
    assert module != null;
    this.module = module;
    assert applicationProvider != null;
    this.applicationProvider = applicationProvider;
    assert configProvider != null;
    this.configProvider = configProvider;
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
  public ManifestStore get() {
    // Arguments are evaluated left to right, so the providers are called in this order:
    // application, configuration, parser, platform, metrics helper, debug settings. If one of them
    // throws, the later ones are not called and the module is never reached.
    return Preconditions.checkNotNull(
        module.provideManifestStore(applicationProvider.get(), configProvider.get(), manifestParserProvider.get(), ssnapPlatformProvider.get(), ssnapMetricsHelperProvider.get(), debugSettingsProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static counterpart of the constructor, taking the same seven arguments in the same order.
   */
  public static Factory<ManifestStore> create(
      SsnapModule module,
      Provider<Application> applicationProvider,
      Provider<Configuration> configProvider,
      Provider<ManifestParser> manifestParserProvider,
      Provider<SsnapPlatform> ssnapPlatformProvider,
      Provider<SsnapMetricsHelper> ssnapMetricsHelperProvider,
      Provider<DebugSettings> debugSettingsProvider) {
    return new SsnapModule_ProvideManifestStoreFactory(module, applicationProvider, configProvider, manifestParserProvider, ssnapPlatformProvider, ssnapMetricsHelperProvider, debugSettingsProvider);
  }
}
