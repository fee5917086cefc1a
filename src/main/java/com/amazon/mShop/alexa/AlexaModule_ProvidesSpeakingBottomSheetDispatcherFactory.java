/*
 * Supplies a SpeakingBottomSheetDispatcher by passing a single SsnapHelper to
 * AlexaModule.providesSpeakingBottomSheetDispatcher on each get() call.
 */
package com.amazon.mShop.alexa;

import com.amazon.mShop.alexa.ssnap.SsnapHelper;
import com.amazon.mShop.alexa.ssnap.dispatchers.SpeakingBottomSheetDispatcher;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AlexaModule_ProvidesSpeakingBottomSheetDispatcherFactory implements Factory<SpeakingBottomSheetDispatcher> {
  private final AlexaModule module;

  private final Provider<SsnapHelper> ssnapHelperProvider;

  public AlexaModule_ProvidesSpeakingBottomSheetDispatcherFactory(AlexaModule module,
      Provider<SsnapHelper> ssnapHelperProvider) {
    this.module = module;
    this.ssnapHelperProvider = ssnapHelperProvider;
  }

  @Override
  public SpeakingBottomSheetDispatcher get() {
    // The helper is resolved on every call, and checkNotNull rejects a null dispatcher with a
    // NullPointerException carrying the shown message.
    return Preconditions.checkNotNull(module.providesSpeakingBottomSheetDispatcher(ssnapHelperProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static equivalent of the constructor, returning a new factory.
   */
  public static Factory<SpeakingBottomSheetDispatcher> create(AlexaModule module,
      Provider<SsnapHelper> ssnapHelperProvider) {
    return new AlexaModule_ProvidesSpeakingBottomSheetDispatcherFactory(module, ssnapHelperProvider);
  }
}
