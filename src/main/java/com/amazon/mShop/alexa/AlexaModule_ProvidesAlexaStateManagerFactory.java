/*
 * Builds an AlexaStateManager by taking one instance from each of twenty-seven injected providers
 * and passing them, in a fixed order, to AlexaModule.providesAlexaStateManager. The constructor
 * and the static create method only store the module and the providers, so no dependency is
 * resolved until get() runs. Each get() asks every provider again and calls the module method
 * again. This class keeps no instance of its own, so any sharing of the state manager comes from
 * the providers or the module. A null result from the module method becomes a NullPointerException
 * rather than reaching a caller.
 */
package com.amazon.mShop.alexa;

import android.content.Context;

import com.amazon.alexa.sdk.AlexaLauncherService;
import com.amazon.alexa.sdk.audio.VoiceAutomationProviderRegistryService;
import com.amazon.alexa.sdk.metrics.MetricTimerService;
import com.amazon.alexa.sdk.orchestration.ActionHandlerRegistryService;
import com.amazon.alexa.sdk.ui.UIProviderRegistryService;
import com.amazon.mShop.alexa.a4a.A4AMigrationHandler;
import com.amazon.mShop.alexa.earcons.EarconPlayer;
import com.amazon.mShop.alexa.legacy.monitor.AudioMonitorService;
import com.amazon.mShop.alexa.legacy.tests.VoiceAutomationWrapper;
import com.amazon.mShop.alexa.localapplication.MShopLocalApplicationActionHandler;
import com.amazon.mShop.alexa.metrics.MShopInteractionMetricsRecorder;
import com.amazon.mShop.alexa.metrics.MShopMetricsRecorder;
import com.amazon.mShop.alexa.navigation.NavigationContext;
import com.amazon.mShop.alexa.nexus.responsereporting.AlexaResponseNexusReportingUIProvider;
import com.amazon.mShop.alexa.onboarding.OnboardingService;
import com.amazon.mShop.alexa.onboarding.UserSharedPreferences;
import com.amazon.mShop.alexa.sdk.common.context.ContextProviderRegistryService;
import com.amazon.mShop.alexa.showpreview.ShowPreviewUIProvider;
import com.amazon.mShop.alexa.simplesearch.SimpleSearchExecutor;
import com.amazon.mShop.alexa.simplesearch.ui.provider.SimpleSearchAlexaUIProvider;
import com.amazon.mShop.alexa.ssnap.listeningbottomsheet.ListeningBottomSheetUtil;
import com.amazon.mShop.alexa.ui.AlexaUILoader;
import com.amazon.mShop.alexa.ui.provider.SSnapSpeechRecognizerUIProvider;
import com.amazon.mShop.alexa.ui.provider.SsnapSpeechSynthesizerUIProvider;
import com.amazon.mShop.alexa.user.AlexaUserService;
import com.amazon.mShop.alexa.wakeword.WakewordHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger's Factory extends javax.inject.Provider, so other parts of the graph can take this object
 * wherever they need a Provider<AlexaStateManager>.
 */
public final class AlexaModule_ProvidesAlexaStateManagerFactory implements Factory<AlexaStateManager> {
  /**
   * The module instance, not a static class, does the actual construction. Whatever state the
   * module holds is seen by every get() call.
   */
  private final AlexaModule module;

  /**
   * Each Provider field below matches one parameter of providesAlexaStateManager at the same
   * position. Adding a dependency means adding a field, a parameter to both the constructor and
   * create, and an argument at the matching index in get(). Getting the order wrong between two
   * parameters of the same type would compile and silently swap them.
   */
  private final Provider<Context> contextProvider;

  private final Provider<UIProviderRegistryService> uiProviderRegistryServiceProvider;

  private final Provider<EarconPlayer> earconPlayerProvider;

  private final Provider<MShopMetricsRecorder> metricsRecorderProvider;

  private final Provider<MShopInteractionMetricsRecorder> mShopInteractionMetricsRecorderProvider;

  private final Provider<MetricTimerService> metricTimerProvider;

  private final Provider<AlexaUILoader> uiLoaderProvider;

  private final Provider<ActionHandlerRegistryService> actionHandlerRegistryServiceProvider;

  private final Provider<ContextProviderRegistryService> contextProviderRegistryServiceProvider;

  private final Provider<VoiceAutomationProviderRegistryService> voiceAutomationProviderRegistryServiceProvider;

  /**
   * Yields a VoiceAutomationWrapper despite its shorter name. It is passed eleventh, directly
   * after the voice automation provider registry service, so the two must not be swapped.
   */
  private final Provider<VoiceAutomationWrapper> voiceAutomationProvider;

  private final Provider<AlexaUserService> alexaUserServiceProvider;

  private final Provider<OnboardingService> onboardingServiceProvider;

  private final Provider<AudioMonitorService> audioMonitorServiceProvider;

  private final Provider<WakewordHelper> wakewordHelperProvider;

  private final Provider<NavigationContext> navigationContextProvider;

  private final Provider<AlexaLauncherService> alexaLauncherServiceProvider;

  /**
   * This field name lacks the usual Provider suffix because the dependency is itself a UI
   * provider. Calling get() on it returns the SSnapSpeechRecognizerUIProvider object; the same
   * holds for the synthesizer, show preview, nexus reporting and simple search UI fields.
   */
  private final Provider<SSnapSpeechRecognizerUIProvider> ssnapSpeechRecognizerUIProvider;

  private final Provider<SsnapSpeechSynthesizerUIProvider> ssnapSpeechSynthesizerUIProvider;

  private final Provider<ListeningBottomSheetUtil> listeningBottomSheetUtilProvider;

  private final Provider<A4AMigrationHandler> a4aMigrationHandlerProvider;

  private final Provider<UserSharedPreferences> userSharedPreferencesProvider;

  private final Provider<ShowPreviewUIProvider> showPreviewUIProvider;

  private final Provider<MShopLocalApplicationActionHandler> localApplicationActionHandlerProvider;

  private final Provider<AlexaResponseNexusReportingUIProvider> alexaResponseNexusReportingUIProvider;

  private final Provider<SimpleSearchExecutor> simpleSearchExecutorProvider;

  private final Provider<SimpleSearchAlexaUIProvider> simpleSearchAlexaUIProvider;

  /**
   * Only stores references and checks none of them for null. A null provider therefore surfaces as
   * a NullPointerException on the first get() call, not here at construction time.
   */
  public AlexaModule_ProvidesAlexaStateManagerFactory(AlexaModule module,
      Provider<Context> contextProvider,
      Provider<UIProviderRegistryService> uiProviderRegistryServiceProvider,
      Provider<EarconPlayer> earconPlayerProvider,
      Provider<MShopMetricsRecorder> metricsRecorderProvider,
      Provider<MShopInteractionMetricsRecorder> mShopInteractionMetricsRecorderProvider,
      Provider<MetricTimerService> metricTimerProvider,
      Provider<AlexaUILoader> uiLoaderProvider,
      Provider<ActionHandlerRegistryService> actionHandlerRegistryServiceProvider,
      Provider<ContextProviderRegistryService> contextProviderRegistryServiceProvider,
      Provider<VoiceAutomationProviderRegistryService> voiceAutomationProviderRegistryServiceProvider,
      Provider<VoiceAutomationWrapper> voiceAutomationProvider,
      Provider<AlexaUserService> alexaUserServiceProvider,
      Provider<OnboardingService> onboardingServiceProvider,
      Provider<AudioMonitorService> audioMonitorServiceProvider,
      Provider<WakewordHelper> wakewordHelperProvider,
      Provider<NavigationContext> navigationContextProvider,
      Provider<AlexaLauncherService> alexaLauncherServiceProvider,
      Provider<SSnapSpeechRecognizerUIProvider> ssnapSpeechRecognizerUIProvider,
      Provider<SsnapSpeechSynthesizerUIProvider> ssnapSpeechSynthesizerUIProvider,
      Provider<ListeningBottomSheetUtil> listeningBottomSheetUtilProvider,
      Provider<A4AMigrationHandler> a4aMigrationHandlerProvider,
      Provider<UserSharedPreferences> userSharedPreferencesProvider,
      Provider<ShowPreviewUIProvider> showPreviewUIProvider,
      Provider<MShopLocalApplicationActionHandler> localApplicationActionHandlerProvider,
      Provider<AlexaResponseNexusReportingUIProvider> alexaResponseNexusReportingUIProvider,
      Provider<SimpleSearchExecutor> simpleSearchExecutorProvider,
      Provider<SimpleSearchAlexaUIProvider> simpleSearchAlexaUIProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.uiProviderRegistryServiceProvider = uiProviderRegistryServiceProvider;
    this.earconPlayerProvider = earconPlayerProvider;
    this.metricsRecorderProvider = metricsRecorderProvider;
    this.mShopInteractionMetricsRecorderProvider = mShopInteractionMetricsRecorderProvider;
    this.metricTimerProvider = metricTimerProvider;
    this.uiLoaderProvider = uiLoaderProvider;
    this.actionHandlerRegistryServiceProvider = actionHandlerRegistryServiceProvider;
    this.contextProviderRegistryServiceProvider = contextProviderRegistryServiceProvider;
    this.voiceAutomationProviderRegistryServiceProvider = voiceAutomationProviderRegistryServiceProvider;
    this.voiceAutomationProvider = voiceAutomationProvider;
    this.alexaUserServiceProvider = alexaUserServiceProvider;
    this.onboardingServiceProvider = onboardingServiceProvider;
    this.audioMonitorServiceProvider = audioMonitorServiceProvider;
    this.wakewordHelperProvider = wakewordHelperProvider;
    this.navigationContextProvider = navigationContextProvider;
    this.alexaLauncherServiceProvider = alexaLauncherServiceProvider;
    this.ssnapSpeechRecognizerUIProvider = ssnapSpeechRecognizerUIProvider;
    this.ssnapSpeechSynthesizerUIProvider = ssnapSpeechSynthesizerUIProvider;
    this.listeningBottomSheetUtilProvider = listeningBottomSheetUtilProvider;
    this.a4aMigrationHandlerProvider = a4aMigrationHandlerProvider;
    this.userSharedPreferencesProvider = userSharedPreferencesProvider;
    this.showPreviewUIProvider = showPreviewUIProvider;
    this.localApplicationActionHandlerProvider = localApplicationActionHandlerProvider;
    this.alexaResponseNexusReportingUIProvider = alexaResponseNexusReportingUIProvider;
    this.simpleSearchExecutorProvider = simpleSearchExecutorProvider;
    this.simpleSearchAlexaUIProvider = simpleSearchAlexaUIProvider;
  }

  /**
   * Resolves all dependencies on every call. Unless the providers or the module method return
   * shared instances, two calls produce two separate state managers, each built from its own set
   * of dependencies.
   */
  @Override
  public AlexaStateManager get() {
    // Java evaluates arguments left to right, so the providers are asked in field order, from the
    // context first to the simple search UI provider last. If any provider throws, the later
    // providers are not asked and providesAlexaStateManager never runs. Preconditions.checkNotNull
    // returns a non-null value unchanged; otherwise it throws a NullPointerException with the
    // given message, so callers never receive null.
    return Preconditions.checkNotNull(module.providesAlexaStateManager(contextProvider.get(), uiProviderRegistryServiceProvider.get(), earconPlayerProvider.get(), metricsRecorderProvider.get(), mShopInteractionMetricsRecorderProvider.get(), metricTimerProvider.get(), uiLoaderProvider.get(), actionHandlerRegistryServiceProvider.get(), contextProviderRegistryServiceProvider.get(), voiceAutomationProviderRegistryServiceProvider.get(), voiceAutomationProvider.get(), alexaUserServiceProvider.get(), onboardingServiceProvider.get(), audioMonitorServiceProvider.get(), wakewordHelperProvider.get(), navigationContextProvider.get(), alexaLauncherServiceProvider.get(), ssnapSpeechRecognizerUIProvider.get(), ssnapSpeechSynthesizerUIProvider.get(), listeningBottomSheetUtilProvider.get(), a4aMigrationHandlerProvider.get(), userSharedPreferencesProvider.get(), showPreviewUIProvider.get(), localApplicationActionHandlerProvider.get(), alexaResponseNexusReportingUIProvider.get(), simpleSearchExecutorProvider.get(), simpleSearchAlexaUIProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * A static entry point equivalent to the constructor, declared to return the Factory interface
   * type. Its arguments go through unchanged and in the same order, so its parameter list must
   * stay aligned with the constructor's and with the argument order in get().
   */
  public static Factory<AlexaStateManager> create(AlexaModule module,
      Provider<Context> contextProvider,
      Provider<UIProviderRegistryService> uiProviderRegistryServiceProvider,
      Provider<EarconPlayer> earconPlayerProvider,
      Provider<MShopMetricsRecorder> metricsRecorderProvider,
      Provider<MShopInteractionMetricsRecorder> mShopInteractionMetricsRecorderProvider,
      Provider<MetricTimerService> metricTimerProvider,
      Provider<AlexaUILoader> uiLoaderProvider,
      Provider<ActionHandlerRegistryService> actionHandlerRegistryServiceProvider,
      Provider<ContextProviderRegistryService> contextProviderRegistryServiceProvider,
      Provider<VoiceAutomationProviderRegistryService> voiceAutomationProviderRegistryServiceProvider,
      Provider<VoiceAutomationWrapper> voiceAutomationProvider,
      Provider<AlexaUserService> alexaUserServiceProvider,
      Provider<OnboardingService> onboardingServiceProvider,
      Provider<AudioMonitorService> audioMonitorServiceProvider,
      Provider<WakewordHelper> wakewordHelperProvider,
      Provider<NavigationContext> navigationContextProvider,
      Provider<AlexaLauncherService> alexaLauncherServiceProvider,
      Provider<SSnapSpeechRecognizerUIProvider> ssnapSpeechRecognizerUIProvider,
      Provider<SsnapSpeechSynthesizerUIProvider> ssnapSpeechSynthesizerUIProvider,
      Provider<ListeningBottomSheetUtil> listeningBottomSheetUtilProvider,
      Provider<A4AMigrationHandler> a4aMigrationHandlerProvider,
      Provider<UserSharedPreferences> userSharedPreferencesProvider,
      Provider<ShowPreviewUIProvider> showPreviewUIProvider,
      Provider<MShopLocalApplicationActionHandler> localApplicationActionHandlerProvider,
      Provider<AlexaResponseNexusReportingUIProvider> alexaResponseNexusReportingUIProvider,
      Provider<SimpleSearchExecutor> simpleSearchExecutorProvider,
      Provider<SimpleSearchAlexaUIProvider> simpleSearchAlexaUIProvider) {
    // Creates a new factory on each call. Two create calls with the same arguments give two
    // distinct factories that still delegate to the same module and providers.
    return new AlexaModule_ProvidesAlexaStateManagerFactory(module, contextProvider, uiProviderRegistryServiceProvider, earconPlayerProvider, metricsRecorderProvider, mShopInteractionMetricsRecorderProvider, metricTimerProvider, uiLoaderProvider, actionHandlerRegistryServiceProvider, contextProviderRegistryServiceProvider, voiceAutomationProviderRegistryServiceProvider, voiceAutomationProvider, alexaUserServiceProvider, onboardingServiceProvider, audioMonitorServiceProvider, wakewordHelperProvider, navigationContextProvider, alexaLauncherServiceProvider, ssnapSpeechRecognizerUIProvider, ssnapSpeechSynthesizerUIProvider, listeningBottomSheetUtilProvider, a4aMigrationHandlerProvider, userSharedPreferencesProvider, showPreviewUIProvider, localApplicationActionHandlerProvider, alexaResponseNexusReportingUIProvider, simpleSearchExecutorProvider, simpleSearchAlexaUIProvider);
  }
}
