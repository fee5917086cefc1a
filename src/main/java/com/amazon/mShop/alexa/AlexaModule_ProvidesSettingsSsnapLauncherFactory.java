/*
 * Supplies a SettingsSsnapLauncher by passing an SSNAP event handler, an event listeners provider,
 * an SSNAP helper and a Nexus app context provider to AlexaModule.providesSettingsSsnapLauncher.
 * Each get() resolves the four providers again and calls the module method again. It fails with a
 * NullPointerException if that method returns null.
 */
package com.amazon.mShop.alexa;

import com.amazon.mShop.alexa.metrics.nexus.NexusAppContextProvider;
import com.amazon.mShop.alexa.ssnap.SsnapEventHandler;
import com.amazon.mShop.alexa.ssnap.SsnapEventListenersProvider;
import com.amazon.mShop.alexa.ssnap.SsnapHelper;
import com.amazon.mShop.alexa.ssnap.launcher.SettingsSsnapLauncher;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AlexaModule_ProvidesSettingsSsnapLauncherFactory implements Factory<SettingsSsnapLauncher> {
  private final AlexaModule module;

  private final Provider<SsnapEventHandler> ssnapEventHandlerProvider;

  /**
   * This field is the Provider that yields the SsnapEventListenersProvider object, not that object
   * itself; in the same way, nexusAppContextProvider wraps a NexusAppContextProvider.
   */
  private final Provider<SsnapEventListenersProvider> ssnapEventListenersProvider;

  private final Provider<SsnapHelper> ssnapHelperProvider;

  private final Provider<NexusAppContextProvider> nexusAppContextProvider;

  public AlexaModule_ProvidesSettingsSsnapLauncherFactory(AlexaModule module,
      Provider<SsnapEventHandler> ssnapEventHandlerProvider,
      Provider<SsnapEventListenersProvider> ssnapEventListenersProvider,
      Provider<SsnapHelper> ssnapHelperProvider,
      Provider<NexusAppContextProvider> nexusAppContextProvider) {
    this.module = module;
    this.ssnapEventHandlerProvider = ssnapEventHandlerProvider;
    this.ssnapEventListenersProvider = ssnapEventListenersProvider;
    this.ssnapHelperProvider = ssnapHelperProvider;
    this.nexusAppContextProvider = nexusAppContextProvider;
  }

  @Override
  public SettingsSsnapLauncher get() {
    // The providers are queried in parameter order before the module method runs, and checkNotNull
    // rejects a null launcher.
    return Preconditions.checkNotNull(module.providesSettingsSsnapLauncher(ssnapEventHandlerProvider.get(), ssnapEventListenersProvider.get(), ssnapHelperProvider.get(), nexusAppContextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Same wiring as the constructor, offered as a static factory method that returns a new instance
   * on each call.
   */
  public static Factory<SettingsSsnapLauncher> create(AlexaModule module,
      Provider<SsnapEventHandler> ssnapEventHandlerProvider,
      Provider<SsnapEventListenersProvider> ssnapEventListenersProvider,
      Provider<SsnapHelper> ssnapHelperProvider,
      Provider<NexusAppContextProvider> nexusAppContextProvider) {
    return new AlexaModule_ProvidesSettingsSsnapLauncherFactory(module, ssnapEventHandlerProvider, ssnapEventListenersProvider, ssnapHelperProvider, nexusAppContextProvider);
  }
}
