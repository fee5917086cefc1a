/*
 * Assembles SimpleSearchAlexaUIProvider in two stages: seven dependencies resolved from providers
 * feed its constructor, then a members injector fills in whatever the class receives through field
 * or method injection. The constructor and create() take the same eight arguments in the same
 * order. get() repeats the whole sequence on every call and keeps no instance, so whether one
 * object is shared rests with the providers passed in.
 */
package com.amazon.mShop.alexa.simplesearch.ui.provider;

import com.amazon.mShop.alexa.metrics.MShopInteractionMetricsRecorder;
import com.amazon.mShop.alexa.simplesearch.SimpleSearchExecutor;
import com.amazon.mShop.alexa.simplesearch.SimpleSearchHapticHandler;
import com.amazon.mShop.alexa.simplesearch.SimpleSearchMetricEmitter;
import com.amazon.mShop.alexa.simplesearch.SimpleSearchStateHandler;
import com.amazon.mShop.alexa.simplesearch.visuals.SimpleSearchVisualsHandler;
import com.amazon.mShop.alexa.ui.AlexaUILoader;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class SimpleSearchAlexaUIProvider_Factory implements Factory<SimpleSearchAlexaUIProvider> {
  /**
   * Applied only after construction, so injected members are not yet set while the
   * SimpleSearchAlexaUIProvider constructor runs.
   */
  private final MembersInjector<SimpleSearchAlexaUIProvider> simpleSearchAlexaUIProviderMembersInjector;

  /**
   * Each of the seven providers below is queried once per get() call.
   */
  private final Provider<SimpleSearchExecutor> simpleSearchExecutorProvider;

  private final Provider<SimpleSearchMetricEmitter> simpleSearchMetricEmitterProvider;

  private final Provider<AlexaUILoader> alexaUILoaderProvider;

  private final Provider<SimpleSearchVisualsHandler> simpleSearchVisualsHandlerProvider;

  private final Provider<SimpleSearchStateHandler> simpleSearchStateHandlerProvider;

  private final Provider<MShopInteractionMetricsRecorder> mShopInteractionMetricsRecorderProvider;

  private final Provider<SimpleSearchHapticHandler> simpleSearchHapticHandlerProvider;

  /**
   * Stores the arguments without checking them; a null provider only surfaces as a
   * NullPointerException once get() dereferences it.
   */
  public SimpleSearchAlexaUIProvider_Factory(
      MembersInjector<SimpleSearchAlexaUIProvider> simpleSearchAlexaUIProviderMembersInjector,
      Provider<SimpleSearchExecutor> simpleSearchExecutorProvider,
      Provider<SimpleSearchMetricEmitter> simpleSearchMetricEmitterProvider,
      Provider<AlexaUILoader> alexaUILoaderProvider,
      Provider<SimpleSearchVisualsHandler> simpleSearchVisualsHandlerProvider,
      Provider<SimpleSearchStateHandler> simpleSearchStateHandlerProvider,
      Provider<MShopInteractionMetricsRecorder> mShopInteractionMetricsRecorderProvider,
      Provider<SimpleSearchHapticHandler> simpleSearchHapticHandlerProvider) {
    this.simpleSearchAlexaUIProviderMembersInjector = simpleSearchAlexaUIProviderMembersInjector;
    this.simpleSearchExecutorProvider = simpleSearchExecutorProvider;
    this.simpleSearchMetricEmitterProvider = simpleSearchMetricEmitterProvider;
    this.alexaUILoaderProvider = alexaUILoaderProvider;
    this.simpleSearchVisualsHandlerProvider = simpleSearchVisualsHandlerProvider;
    this.simpleSearchStateHandlerProvider = simpleSearchStateHandlerProvider;
    this.mShopInteractionMetricsRecorderProvider = mShopInteractionMetricsRecorderProvider;
    this.simpleSearchHapticHandlerProvider = simpleSearchHapticHandlerProvider;
  }

  @Override
  public SimpleSearchAlexaUIProvider get() {
    // Providers are resolved left to right in constructor parameter order: executor, metric
    // emitter, UI loader, visuals handler, state handler, interaction metrics recorder, haptic
    // handler. MembersInjectors.injectMembers then passes the new object to the injector and
    // returns that same object.
    return MembersInjectors.injectMembers(simpleSearchAlexaUIProviderMembersInjector, new SimpleSearchAlexaUIProvider(simpleSearchExecutorProvider.get(), simpleSearchMetricEmitterProvider.get(), alexaUILoaderProvider.get(), simpleSearchVisualsHandlerProvider.get(), simpleSearchStateHandlerProvider.get(), mShopInteractionMetricsRecorderProvider.get(), simpleSearchHapticHandlerProvider.get())
    );
  }

  /**
   * Static entry point that mirrors the constructor, so callers can hold the result only as the
   * Factory interface without naming this class.
   */
  public static Factory<SimpleSearchAlexaUIProvider> create(
      MembersInjector<SimpleSearchAlexaUIProvider> simpleSearchAlexaUIProviderMembersInjector,
      Provider<SimpleSearchExecutor> simpleSearchExecutorProvider,
      Provider<SimpleSearchMetricEmitter> simpleSearchMetricEmitterProvider,
      Provider<AlexaUILoader> alexaUILoaderProvider,
      Provider<SimpleSearchVisualsHandler> simpleSearchVisualsHandlerProvider,
      Provider<SimpleSearchStateHandler> simpleSearchStateHandlerProvider,
      Provider<MShopInteractionMetricsRecorder> mShopInteractionMetricsRecorderProvider,
      Provider<SimpleSearchHapticHandler> simpleSearchHapticHandlerProvider) {
    return new SimpleSearchAlexaUIProvider_Factory(simpleSearchAlexaUIProviderMembersInjector, simpleSearchExecutorProvider, simpleSearchMetricEmitterProvider, alexaUILoaderProvider, simpleSearchVisualsHandlerProvider, simpleSearchStateHandlerProvider, mShopInteractionMetricsRecorderProvider, simpleSearchHapticHandlerProvider);
  }
}
