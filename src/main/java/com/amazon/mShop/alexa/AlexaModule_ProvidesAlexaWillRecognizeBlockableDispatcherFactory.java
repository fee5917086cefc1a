/*
 * Supplies an AlexaWillRecognizeBlockableDispatcher by asking the SsnapHelper provider for an
 * instance and passing it to AlexaModule.providesAlexaWillRecognizeBlockableDispatcher. The helper
 * is fetched afresh on every get() call, not at construction, and a null result from the module
 * method becomes a NullPointerException.
 */
package com.amazon.mShop.alexa;

import com.amazon.mShop.alexa.ssnap.SsnapHelper;
import com.amazon.mShop.alexa.ssnap.dispatchers.AlexaWillRecognizeBlockableDispatcher;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AlexaModule_ProvidesAlexaWillRecognizeBlockableDispatcherFactory implements Factory<AlexaWillRecognizeBlockableDispatcher> {
  private final AlexaModule module;

  private final Provider<SsnapHelper> ssnapHelperProvider;

  public AlexaModule_ProvidesAlexaWillRecognizeBlockableDispatcherFactory(AlexaModule module,
      Provider<SsnapHelper> ssnapHelperProvider) {
    this.module = module;
    this.ssnapHelperProvider = ssnapHelperProvider;
  }

  @Override
  public AlexaWillRecognizeBlockableDispatcher get() {
    // If ssnapHelperProvider.get() throws, the module method is never reached. No dispatcher is
    // cached here, so each call repeats the whole lookup.
    return Preconditions.checkNotNull(module.providesAlexaWillRecognizeBlockableDispatcher(ssnapHelperProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AlexaWillRecognizeBlockableDispatcher> create(AlexaModule module,
      Provider<SsnapHelper> ssnapHelperProvider) {
    return new AlexaModule_ProvidesAlexaWillRecognizeBlockableDispatcherFactory(module, ssnapHelperProvider);
  }
}
