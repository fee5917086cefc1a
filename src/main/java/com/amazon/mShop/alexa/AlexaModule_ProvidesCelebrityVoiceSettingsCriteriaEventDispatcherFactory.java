/*
 * Supplies a CelebrityVoiceSettingsCriteriaEventDispatcher to a Dagger object graph. Each get()
 * fetches an SsnapHelper, an OnboardingService and a WakewordPreferenceManager from the stored
 * providers, in that order, and passes them to
 * AlexaModule.providesCelebrityVoiceSettingsCriteriaEventDispatcher. A null return becomes a
 * NullPointerException.
 */
package com.amazon.mShop.alexa;

import com.amazon.mShop.alexa.onboarding.OnboardingService;
import com.amazon.mShop.alexa.ssnap.SsnapHelper;
import com.amazon.mShop.alexa.ssnap.dispatchers.CelebrityVoiceSettingsCriteriaEventDispatcher;
import com.amazon.mShop.alexa.wakeword.WakewordPreferenceManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AlexaModule_ProvidesCelebrityVoiceSettingsCriteriaEventDispatcherFactory implements Factory<CelebrityVoiceSettingsCriteriaEventDispatcher> {
  private final AlexaModule module;

  private final Provider<SsnapHelper> ssnapHelperProvider;

  private final Provider<OnboardingService> onboardingServiceProvider;

  private final Provider<WakewordPreferenceManager> wakewordPreferenceManagerProvider;

  /**
   * Saves the module and the three providers without validating them or calling them.
   */
  public AlexaModule_ProvidesCelebrityVoiceSettingsCriteriaEventDispatcherFactory(
      AlexaModule module, Provider<SsnapHelper> ssnapHelperProvider,
      Provider<OnboardingService> onboardingServiceProvider,
      Provider<WakewordPreferenceManager> wakewordPreferenceManagerProvider) {
    this.module = module;
    this.ssnapHelperProvider = ssnapHelperProvider;
    this.onboardingServiceProvider = onboardingServiceProvider;
    this.wakewordPreferenceManagerProvider = wakewordPreferenceManagerProvider;
  }

  @Override
  public CelebrityVoiceSettingsCriteriaEventDispatcher get() {
    return Preconditions.checkNotNull(
        module.providesCelebrityVoiceSettingsCriteriaEventDispatcher(ssnapHelperProvider.get(), onboardingServiceProvider.get(), wakewordPreferenceManagerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Same result as the constructor, exposed through the Factory interface.
   */
  public static Factory<CelebrityVoiceSettingsCriteriaEventDispatcher> create(AlexaModule module,
      Provider<SsnapHelper> ssnapHelperProvider,
      Provider<OnboardingService> onboardingServiceProvider,
      Provider<WakewordPreferenceManager> wakewordPreferenceManagerProvider) {
    return new AlexaModule_ProvidesCelebrityVoiceSettingsCriteriaEventDispatcherFactory(module, ssnapHelperProvider, onboardingServiceProvider, wakewordPreferenceManagerProvider);
  }
}
