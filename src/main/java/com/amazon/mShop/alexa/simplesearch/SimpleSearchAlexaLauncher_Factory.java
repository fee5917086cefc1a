/*
 * Builds SimpleSearchAlexaLauncher by calling its constructor directly with a metric emitter, a
 * state manager and an onboarding service taken from three providers. No module instance is
 * involved, and the result is not null-checked, since a constructor cannot return null.
 */
package com.amazon.mShop.alexa.simplesearch;

import com.amazon.mShop.alexa.AlexaStateManager;
import com.amazon.mShop.alexa.onboarding.OnboardingService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SimpleSearchAlexaLauncher_Factory implements Factory<SimpleSearchAlexaLauncher>
{
  private final Provider<SimpleSearchMetricEmitter> simpleSearchMetricEmitterProvider;

  private final Provider<AlexaStateManager> alexaStateManagerProvider;

  private final Provider<OnboardingService> onBoardingServiceProvider;

  public SimpleSearchAlexaLauncher_Factory(Provider<SimpleSearchMetricEmitter> simpleSearchMetricEmitterProvider, Provider<AlexaStateManager> alexaStateManagerProvider, Provider<OnboardingService> onBoardingServiceProvider) {
    this.simpleSearchMetricEmitterProvider = simpleSearchMetricEmitterProvider;
    this.alexaStateManagerProvider = alexaStateManagerProvider;
    this.onBoardingServiceProvider = onBoardingServiceProvider;
  }

  @Override
  public SimpleSearchAlexaLauncher get()
  {  
    // The providers are read in constructor parameter order on every call, so each get yields a
    // new launcher.
    return new SimpleSearchAlexaLauncher(simpleSearchMetricEmitterProvider.get(), alexaStateManagerProvider.get(), onBoardingServiceProvider.get());
  }

  public static Factory<SimpleSearchAlexaLauncher> create(Provider<SimpleSearchMetricEmitter> simpleSearchMetricEmitterProvider, Provider<AlexaStateManager> alexaStateManagerProvider, Provider<OnboardingService> onBoardingServiceProvider) {  
    // Only wraps the three providers; none of them is called until get runs.
    return new SimpleSearchAlexaLauncher_Factory(simpleSearchMetricEmitterProvider, alexaStateManagerProvider, onBoardingServiceProvider);
  }
}
