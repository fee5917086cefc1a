/*
 * Builds and holds the object graph for the Alexa shopping feature. The Builder collects module
 * instances or creates defaults for them. The constructor then runs initialize, initialize2 and
 * initialize3 in that fixed order, which fills the Provider and MembersInjector fields. The
 * getters and inject overloads then hand out objects, or fill fields on activities, fragments,
 * views and services created elsewhere. Most providers are wrapped in DoubleCheck, so each such
 * binding is built on its first get() and shared by every later caller. Wiring itself constructs
 * nothing: objects appear lazily when a getter or injector first asks for them, and they pull
 * their dependencies through these same fields.
 */
package com.amazon.mShop.alexa;

import android.content.Context;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.amazon.alexa.mobile.android.AlexaShoppingContextHandler;
import com.amazon.alexa.mobile.android.AvaPhysicalShoppingHandler;
import com.amazon.alexa.mobile.android.visualfocus.VisualFocusStateContext;
import com.amazon.alexa.sdk.AlexaLauncherService;
import com.amazon.alexa.sdk.audio.VoiceAutomationProviderRegistryService;
import com.amazon.alexa.sdk.audio.channel.playback.ContentPlaybackControl;
import com.amazon.alexa.sdk.audio.channel.playback.DialogPlaybackController;
import com.amazon.alexa.sdk.audio.focus.AudioFocusService;
import com.amazon.alexa.sdk.metrics.MetricTimerService;
import com.amazon.alexa.sdk.metrics.MetricsRecorderRegistry;
import com.amazon.alexa.sdk.orchestration.ActionHandlerRegistryService;
import com.amazon.alexa.sdk.orchestration.handler.ProductKnowledgeContextHandler;
import com.amazon.alexa.sdk.primitives.alexaclient.AlexaClient;
import com.amazon.alexa.sdk.primitives.asmdclient.ASMDServiceClient;
import com.amazon.alexa.sdk.primitives.capabilitiesclient.CapabilityClient;
import com.amazon.alexa.sdk.primitives.masnsclient.MASNSClient;
import com.amazon.alexa.sdk.resolver.EndpointResolverService;
import com.amazon.alexa.sdk.settings.AlexaSettingsFetcher;
import com.amazon.alexa.sdk.settings.AlexaSettingsService;
import com.amazon.alexa.sdk.settings.TapToTalkVADConfigProvider;
import com.amazon.alexa.sdk.settings.VADConfigProvider;
import com.amazon.alexa.sdk.ui.UIProviderRegistryService;
import com.amazon.alexa.sdk.utils.AccessTokenRefresher;
import com.amazon.alexa.sdk.utils.AccessibilityService;
import com.amazon.mShop.alexa.a4a.A4AMigrationHandler;
import com.amazon.mShop.alexa.adaptivehints.AdaptiveHintsManager;
import com.amazon.mShop.alexa.adaptivehints.AdaptiveHintsService;
import com.amazon.mShop.alexa.adaptivehints.CurrentPageHintsManager;
import com.amazon.mShop.alexa.adaptivehints.HintShownManager;
import com.amazon.mShop.alexa.adaptivehints.recordHintImpressions.RecordHintImpressionsService;
import com.amazon.mShop.alexa.appview.AppViewModule;
import com.amazon.mShop.alexa.appview.AppViewModule_ProvidesBackDirectionHandlerFactory;
import com.amazon.mShop.alexa.appview.AppViewModule_ProvidesBeginningDestinationHandlerFactory;
import com.amazon.mShop.alexa.appview.AppViewModule_ProvidesClickElementDirectiveExecutorFactory;
import com.amazon.mShop.alexa.appview.AppViewModule_ProvidesDownDestinationHandlerFactory;
import com.amazon.mShop.alexa.appview.AppViewModule_ProvidesEndDestinationHandlerFactory;
import com.amazon.mShop.alexa.appview.AppViewModule_ProvidesSearchDirectiveExecutorFactory;
import com.amazon.mShop.alexa.appview.AppViewModule_ProvidesUpDestinationHandlerFactory;
import com.amazon.mShop.alexa.appview.context.AppViewControllerContextHandler;
import com.amazon.mShop.alexa.appview.context.AppViewControllerContextHandler_Factory;
import com.amazon.mShop.alexa.appview.executors.AppViewControllerDirectiveHelper;
import com.amazon.mShop.alexa.appview.executors.AppViewControllerDirectiveHelper_Factory;
import com.amazon.mShop.alexa.appview.executors.ClickElementDirectiveExecutor;
import com.amazon.mShop.alexa.appview.executors.GoToPageDirectiveExecutor;
import com.amazon.mShop.alexa.appview.executors.GoToPageDirectiveExecutor_Factory;
import com.amazon.mShop.alexa.appview.executors.GoToVisitedPageDirectiveExecutor;
import com.amazon.mShop.alexa.appview.executors.GoToVisitedPageDirectiveExecutor_Factory;
import com.amazon.mShop.alexa.appview.executors.OpenVisualResponseDirectiveExecutor;
import com.amazon.mShop.alexa.appview.executors.OpenVisualResponseDirectiveExecutor_Factory;
import com.amazon.mShop.alexa.appview.executors.ScrollDirectiveExecutor;
import com.amazon.mShop.alexa.appview.executors.ScrollDirectiveExecutor_Factory;
import com.amazon.mShop.alexa.appview.executors.SearchDirectiveExecutor;
import com.amazon.mShop.alexa.appview.handlers.ClickElementDirectiveHandler;
import com.amazon.mShop.alexa.appview.handlers.ClickElementDirectiveHandler_Factory;
import com.amazon.mShop.alexa.appview.handlers.GoToPageDirectiveHandler;
import com.amazon.mShop.alexa.appview.handlers.GoToPageDirectiveHandler_Factory;
import com.amazon.mShop.alexa.appview.handlers.GoToVisitedPageDirectiveHandler;
import com.amazon.mShop.alexa.appview.handlers.GoToVisitedPageDirectiveHandler_Factory;
import com.amazon.mShop.alexa.appview.handlers.OpenVisualResponseDirectiveHandler;
import com.amazon.mShop.alexa.appview.handlers.OpenVisualResponseDirectiveHandler_Factory;
import com.amazon.mShop.alexa.appview.handlers.ScrollDirectiveHandler;
import com.amazon.mShop.alexa.appview.handlers.ScrollDirectiveHandler_Factory;
import com.amazon.mShop.alexa.appview.handlers.SearchDirectiveHandler;
import com.amazon.mShop.alexa.appview.handlers.SearchDirectiveHandler_Factory;
import com.amazon.mShop.alexa.capabilities.CapabilityFactory;
import com.amazon.mShop.alexa.capabilities.CapabilityWeblabHandler;
import com.amazon.mShop.alexa.capabilities.interfaces.CapabilityService;
import com.amazon.mShop.alexa.capabilities.interfaces.CapabilityStore;
import com.amazon.mShop.alexa.capability.AppViewCapabilityConfigurationProvider;
import com.amazon.mShop.alexa.capability.AppViewCapabilityFeatureChecker;
import com.amazon.mShop.alexa.cdn.AlexaFabSettingsFetcher;
import com.amazon.mShop.alexa.cdn.BottomSheetSettingsFetcher;
import com.amazon.mShop.alexa.cdn.ListeningSuggestionFetcher;
import com.amazon.mShop.alexa.common.unsupported.UnsupportedDeviceModels;
import com.amazon.mShop.alexa.config.ConfigService;
import com.amazon.mShop.alexa.core.CoreModule;
import com.amazon.mShop.alexa.core.CoreModule_ProvidesAlexaInteractionIdStateFactory;
import com.amazon.mShop.alexa.core.CoreModule_ProvidesAlexaUserServiceFactory;
import com.amazon.mShop.alexa.core.CoreModule_ProvidesConfigServiceFactory;
import com.amazon.mShop.alexa.core.CoreModule_ProvidesContextFactory;
import com.amazon.mShop.alexa.core.CoreModule_ProvidesCustomerDirectedIdFactory;
import com.amazon.mShop.alexa.core.CoreModule_ProvidesMShopInteractionMetricsRecorderFactory;
import com.amazon.mShop.alexa.core.CoreModule_ProvidesMShopMetricsRecorderFactory;
import com.amazon.mShop.alexa.core.CoreModule_ProvidesMetricTimerServiceFactory;
import com.amazon.mShop.alexa.core.CoreModule_ProvidesPlatformServiceFactory;
import com.amazon.mShop.alexa.core.CoreModule_ProvidesUXSessionPreferenceFactory;
import com.amazon.mShop.alexa.core.CoreModule_ProvidesUserSharedPreferencesFactory;
import com.amazon.mShop.alexa.earcons.EarconPlayer;
import com.amazon.mShop.alexa.eligibility.CustomerEligibilityService;
import com.amazon.mShop.alexa.fab.AlexaFabAnimationService;
import com.amazon.mShop.alexa.fab.AlexaFabExpandable;
import com.amazon.mShop.alexa.fab.AlexaFabHintGenerationService;
import com.amazon.mShop.alexa.fab.AlexaFabMetricsRecorder;
import com.amazon.mShop.alexa.fab.AlexaFabService;
import com.amazon.mShop.alexa.fab.AlexaFabSettingsProvider;
import com.amazon.mShop.alexa.fab.AlexaFabViewController;
import com.amazon.mShop.alexa.fab.AlexaSSNAPBroadcastReceiver;
import com.amazon.mShop.alexa.fab.BottomSheetOverlayDetection;
import com.amazon.mShop.alexa.launch.LaunchAlexaRoutingHandler;
import com.amazon.mShop.alexa.launch.LaunchAlexaRoutingHandler_MembersInjector;
import com.amazon.mShop.alexa.legacy.LegacySDKModule;
import com.amazon.mShop.alexa.legacy.LegacySDKModule_ProvidesAVSSettingsUpdateServiceFactory;
import com.amazon.mShop.alexa.legacy.LegacySDKModule_ProvidesAccessTokenRefresherFactory;
import com.amazon.mShop.alexa.legacy.LegacySDKModule_ProvidesActionHandlerRegistryServiceFactory;
import com.amazon.mShop.alexa.legacy.LegacySDKModule_ProvidesAlexaClientFactory;
import com.amazon.mShop.alexa.legacy.LegacySDKModule_ProvidesAlexaSettingsServiceFactory;
import com.amazon.mShop.alexa.legacy.LegacySDKModule_ProvidesAudioFocusServiceFactory;
import com.amazon.mShop.alexa.legacy.LegacySDKModule_ProvidesAudioMonitorServiceFactory;
import com.amazon.mShop.alexa.legacy.LegacySDKModule_ProvidesCapabilityClientFactory;
import com.amazon.mShop.alexa.legacy.LegacySDKModule_ProvidesDialogPlaybackControllerFactory;
import com.amazon.mShop.alexa.legacy.LegacySDKModule_ProvidesMetricsRecorderRegistryFactory;
import com.amazon.mShop.alexa.legacy.LegacySDKModule_ProvidesUIProviderRegistryServiceFactory;
import com.amazon.mShop.alexa.legacy.LegacySDKModule_ProvidesVoiceAutomationProviderRegistryServiceFactory;
import com.amazon.mShop.alexa.legacy.LegacySDKModule_ProvidesVoiceAutomationWrapperFactory;
import com.amazon.mShop.alexa.legacy.avs.AVSSettingsUpdaterService;
import com.amazon.mShop.alexa.legacy.monitor.AudioMonitor;
import com.amazon.mShop.alexa.legacy.monitor.AudioMonitorService;
import com.amazon.mShop.alexa.legacy.monitor.AudioMonitor_Factory;
import com.amazon.mShop.alexa.legacy.monitor.receiver.NoisyReceiver;
import com.amazon.mShop.alexa.legacy.monitor.receiver.NoisyReceiver_MembersInjector;
import com.amazon.mShop.alexa.legacy.tests.VoiceAutomationWrapper;
import com.amazon.mShop.alexa.listeners.AlexaAppStartupListener;
import com.amazon.mShop.alexa.listeners.AlexaAppStartupListener_AlexaAppStartupTaskDelegate_MembersInjector;
import com.amazon.mShop.alexa.listeners.AlexaInitializerHandler;
import com.amazon.mShop.alexa.listeners.AlexaInitializerHandler_Factory;
import com.amazon.mShop.alexa.listeners.AlexaMarketplaceSwitchHandler;
import com.amazon.mShop.alexa.listeners.AlexaReadinessStateHandler;
import com.amazon.mShop.alexa.listeners.AlexaReadinessStateHandler_Factory;
import com.amazon.mShop.alexa.listeners.AlexaSDKInitializer;
import com.amazon.mShop.alexa.listeningsuggestion.ListeningSuggestionService;
import com.amazon.mShop.alexa.localapplication.MShopLocalApplicationActionHandler;
import com.amazon.mShop.alexa.localapplication.MShopLocalApplicationActionHandler_Factory;
import com.amazon.mShop.alexa.metrics.AdaptiveHintImpressionsReporter;
import com.amazon.mShop.alexa.metrics.AlexaLauncherMetadataService;
import com.amazon.mShop.alexa.metrics.AlexaRefMarkerReporter;
import com.amazon.mShop.alexa.metrics.MShopInteractionMetricsRecorder;
import com.amazon.mShop.alexa.metrics.MShopMetricsRecorder;
import com.amazon.mShop.alexa.metrics.nexus.MShopAlexaCustomerInteractionEventReporter;
import com.amazon.mShop.alexa.metrics.nexus.MShopAlexaSmartNudgeNexusReporter;
import com.amazon.mShop.alexa.metrics.nexus.NexusAppContextProvider;
import com.amazon.mShop.alexa.navigation.AlexaNavigationContext;
import com.amazon.mShop.alexa.navigation.AlexaNavigationContext_Factory;
import com.amazon.mShop.alexa.navigation.AlexaNavigationManager;
import com.amazon.mShop.alexa.navigation.AlexaNavigationManager_Factory;
import com.amazon.mShop.alexa.navigation.NavigationContext;
import com.amazon.mShop.alexa.navigation.NavigationManager;
import com.amazon.mShop.alexa.navigation.VoiceShortCutActions;
import com.amazon.mShop.alexa.navigation.VoiceShortCutActions_Factory;
import com.amazon.mShop.alexa.navigation.handlers.OpenVisualResponseActionHandler;
import com.amazon.mShop.alexa.navigation.scroll.BeginningDestinationHandler;
import com.amazon.mShop.alexa.navigation.scroll.BeginningDestinationHandler_Factory;
import com.amazon.mShop.alexa.navigation.scroll.DownDestinationHandler;
import com.amazon.mShop.alexa.navigation.scroll.DownDestinationHandler_Factory;
import com.amazon.mShop.alexa.navigation.scroll.EndDestinationHandler;
import com.amazon.mShop.alexa.navigation.scroll.EndDestinationHandler_Factory;
import com.amazon.mShop.alexa.navigation.scroll.ScrollHandler;
import com.amazon.mShop.alexa.navigation.scroll.UpDestinationHandler;
import com.amazon.mShop.alexa.navigation.scroll.UpDestinationHandler_Factory;
import com.amazon.mShop.alexa.navigation.visited.BackDirectionHandler;
import com.amazon.mShop.alexa.navigation.visited.BackDirectionHandler_Factory;
import com.amazon.mShop.alexa.navigation.visited.VisitedPageHandler;
import com.amazon.mShop.alexa.nexus.AlexaInteractionIdState;
import com.amazon.mShop.alexa.nexus.UXSessionPreference;
import com.amazon.mShop.alexa.nexus.responsereporting.AlexaResponseNexusReportingUIProvider;
import com.amazon.mShop.alexa.nexus.responsereporting.AlexaResponseNexusReportingUIProvider_Factory;
import com.amazon.mShop.alexa.onboarding.AlexaOnboardingLauncher;
import com.amazon.mShop.alexa.onboarding.EulaFragment;
import com.amazon.mShop.alexa.onboarding.EulaFragment_MembersInjector;
import com.amazon.mShop.alexa.onboarding.OnboardingService;
import com.amazon.mShop.alexa.onboarding.PermissionRequestActivity;
import com.amazon.mShop.alexa.onboarding.PermissionRequestActivity_MembersInjector;
import com.amazon.mShop.alexa.onboarding.TutorialErrorFragment;
import com.amazon.mShop.alexa.onboarding.TutorialErrorFragment_MembersInjector;
import com.amazon.mShop.alexa.onboarding.UserSharedPreferences;
import com.amazon.mShop.alexa.platform.PlatformService;
import com.amazon.mShop.alexa.productknowledge.AlexaProductKnowledgeContextReceiver;
import com.amazon.mShop.alexa.screentypes.ScreenTypeService;
import com.amazon.mShop.alexa.sdk.common.context.ContextProviderRegistryService;
import com.amazon.mShop.alexa.sdk.common.ui.provider.AlexaInteractionReportingUIProvider;
import com.amazon.mShop.alexa.sdk.common.ui.provider.LatencyReportingUIProvider;
import com.amazon.mShop.alexa.search.SearchContextWrapper;
import com.amazon.mShop.alexa.search.SearchContextWrapper_Factory;
import com.amazon.mShop.alexa.search.SearchIntentFactory;
import com.amazon.mShop.alexa.search.SearchIntentFactory_Factory;
import com.amazon.mShop.alexa.shoppingdevicecontexts.ShoppingContextUpdaterService;
import com.amazon.mShop.alexa.shoppingdevicecontexts.contextentityhandlers.CustomerActivityStateContextEntityHandler;
import com.amazon.mShop.alexa.shoppingdevicecontexts.contextentityhandlers.LocalizationContextEntityHandler;
import com.amazon.mShop.alexa.shoppingdevicecontexts.contextentityhandlers.WebviewContextEntityHandler;
import com.amazon.mShop.alexa.showpreview.ShowPreviewActionHandler;
import com.amazon.mShop.alexa.showpreview.ShowPreviewUIProvider;
import com.amazon.mShop.alexa.simplesearch.AlexaSimpleSearchModule;
import com.amazon.mShop.alexa.simplesearch.AlexaSimpleSearchModule_ProvidesSimpleSearchExecutorFactory;
import com.amazon.mShop.alexa.simplesearch.AlexaSimpleSearchModule_ProvidesSimpleSearchMetricEmitterFactory;
import com.amazon.mShop.alexa.simplesearch.AlexaSimpleSearchModule_ProvidesSimpleSearchStateHandlerFactory;
import com.amazon.mShop.alexa.simplesearch.SimpleSearchAlexaLauncher;
import com.amazon.mShop.alexa.simplesearch.SimpleSearchAlexaLauncher_Factory;
import com.amazon.mShop.alexa.simplesearch.SimpleSearchExecutor;
import com.amazon.mShop.alexa.simplesearch.SimpleSearchHapticHandler;
import com.amazon.mShop.alexa.simplesearch.SimpleSearchHapticHandler_Factory;
import com.amazon.mShop.alexa.simplesearch.SimpleSearchMetricEmitter;
import com.amazon.mShop.alexa.simplesearch.SimpleSearchNavigation;
import com.amazon.mShop.alexa.simplesearch.SimpleSearchNavigation_Factory;
import com.amazon.mShop.alexa.simplesearch.SimpleSearchStateHandler;
import com.amazon.mShop.alexa.simplesearch.config.SimpleSearchConfigParser;
import com.amazon.mShop.alexa.simplesearch.config.SimpleSearchConfigParser_Factory;
import com.amazon.mShop.alexa.simplesearch.config.SimpleSearchConfigProvider;
import com.amazon.mShop.alexa.simplesearch.config.SimpleSearchConfigProvider_Factory;
import com.amazon.mShop.alexa.simplesearch.ui.provider.SimpleSearchAlexaUIProvider;
import com.amazon.mShop.alexa.simplesearch.ui.provider.SimpleSearchAlexaUIProvider_Factory;
import com.amazon.mShop.alexa.simplesearch.visuals.SimpleSearchVisualsHandler;
import com.amazon.mShop.alexa.simplesearch.visuals.SimpleSearchVisualsHandler_Factory;
import com.amazon.mShop.alexa.ssnap.AlexaSsnapActivity;
import com.amazon.mShop.alexa.ssnap.AlexaSsnapActivity_MembersInjector;
import com.amazon.mShop.alexa.ssnap.SsnapEventHandler;
import com.amazon.mShop.alexa.ssnap.SsnapEventListenersProvider;
import com.amazon.mShop.alexa.ssnap.SsnapHelper;
import com.amazon.mShop.alexa.ssnap.bottomsheet.BottomSheetSsnapEventHandler;
import com.amazon.mShop.alexa.ssnap.bottomsheet.BottomSheetSsnapLauncher;
import com.amazon.mShop.alexa.ssnap.disambiguation.SearchDisambiguationSsnapEventHandler;
import com.amazon.mShop.alexa.ssnap.disambiguation.SearchDisambiguationSsnapLauncher;
import com.amazon.mShop.alexa.ssnap.dispatchers.A4AReadinessEventDispatcher;
import com.amazon.mShop.alexa.ssnap.dispatchers.A4AReadinessEventDispatcher_Factory;
import com.amazon.mShop.alexa.ssnap.dispatchers.AlexaBeginningOfSpeechDispatcher;
import com.amazon.mShop.alexa.ssnap.dispatchers.AlexaCancelledDispatcher;
import com.amazon.mShop.alexa.ssnap.dispatchers.AlexaFinishedProcessingDispatcher;
import com.amazon.mShop.alexa.ssnap.dispatchers.AlexaNoSpeechDetectedEventDispatcher;
import com.amazon.mShop.alexa.ssnap.dispatchers.AlexaWillRecognizeBlockableDispatcher;
import com.amazon.mShop.alexa.ssnap.dispatchers.CelebrityVoiceSettingsCriteriaEventDispatcher;
import com.amazon.mShop.alexa.ssnap.dispatchers.EndListeningEarConSettingsCriteriaEventDispatcher;
import com.amazon.mShop.alexa.ssnap.dispatchers.SpeakingBottomSheetDispatcher;
import com.amazon.mShop.alexa.ssnap.dispatchers.StartListeningEarConSettingsCriteriaEventDispatcher;
import com.amazon.mShop.alexa.ssnap.dispatchers.WakeWordDetectedEventDispatcher;
import com.amazon.mShop.alexa.ssnap.dispatchers.WakeWordSettingsCriteriaEventDispatcher;
import com.amazon.mShop.alexa.ssnap.dispatchers.directive.ShowPreviewDirectiveEventDispatcher;
import com.amazon.mShop.alexa.ssnap.error.SearchErrorSsnapEventHandler;
import com.amazon.mShop.alexa.ssnap.error.SearchErrorSsnapLauncher;
import com.amazon.mShop.alexa.ssnap.fragments.AlexaSettingsFragment;
import com.amazon.mShop.alexa.ssnap.fragments.AlexaSettingsFragment_MembersInjector;
import com.amazon.mShop.alexa.ssnap.fragments.WakewordOnboardingFragment;
import com.amazon.mShop.alexa.ssnap.fragments.WakewordOnboardingFragment_MembersInjector;
import com.amazon.mShop.alexa.ssnap.launcher.ListeningBottomSheetSsnapLauncher;
import com.amazon.mShop.alexa.ssnap.launcher.ListeningScreenAdaptiveHintsManager;
import com.amazon.mShop.alexa.ssnap.launcher.OnBoardingSsnapLauncher;
import com.amazon.mShop.alexa.ssnap.launcher.SettingsSsnapLauncher;
import com.amazon.mShop.alexa.ssnap.listeners.JsStartedSsnapEventListener;
import com.amazon.mShop.alexa.ssnap.listeners.bottomsheet.AlexaCancelledSsnapEventListener;
import com.amazon.mShop.alexa.ssnap.listeners.bottomsheet.AlexaIngressSsnapEventListener;
import com.amazon.mShop.alexa.ssnap.listeners.bottomsheet.ClosedSsnapEventListener;
import com.amazon.mShop.alexa.ssnap.listeners.bottomsheet.SearchSsnapEventListener;
import com.amazon.mShop.alexa.ssnap.listeners.bottomsheet.WebviewSsnapEventListener;
import com.amazon.mShop.alexa.ssnap.listeners.disambiguation.ChoiceSelectedSsnapEventListener;
import com.amazon.mShop.alexa.ssnap.listeners.disambiguation.DisambiguationClosedSsnapEventListener;
import com.amazon.mShop.alexa.ssnap.listeners.error.ErrorClosedSsnapEventListener;
import com.amazon.mShop.alexa.ssnap.listeners.onboarding.AlexaLaunchSsnapEventListener;
import com.amazon.mShop.alexa.ssnap.listeners.onboarding.EulaAcceptedSsnapEventListener;
import com.amazon.mShop.alexa.ssnap.listeners.onboarding.MicHardDeniedSsnapEventListener;
import com.amazon.mShop.alexa.ssnap.listeners.onboarding.NavigateToSettingsSsnapEventListener;
import com.amazon.mShop.alexa.ssnap.listeners.onboarding.OnBoardingClosedSsnapEventListener;
import com.amazon.mShop.alexa.ssnap.listeners.onboarding.OnBoardingFinishedSsnapEventListener;
import com.amazon.mShop.alexa.ssnap.listeners.onboarding.SplashScreenDisplayedSsnapEventListener;
import com.amazon.mShop.alexa.ssnap.listeners.onboarding.StartWakeWordListeningSsnapEventListener;
import com.amazon.mShop.alexa.ssnap.listeners.onboarding.UserAcceptedWakeWordSsnapEventListener;
import com.amazon.mShop.alexa.ssnap.listeners.permissionsdashboard.AlexaPermissionsSsnapEventListener;
import com.amazon.mShop.alexa.ssnap.listeners.permissionsdashboard.MicrophonePermissionsEventHandler;
import com.amazon.mShop.alexa.ssnap.listeners.permissionsdashboard.PermissionsSsnapEventHandler;
import com.amazon.mShop.alexa.ssnap.listeners.settings.RequestCelebrityVoiceSettingsCriteriaSsnapEventListener;
import com.amazon.mShop.alexa.ssnap.listeners.settings.RequestEndListeningEarConSettingsCriteriaSsnapEventListener;
import com.amazon.mShop.alexa.ssnap.listeners.settings.RequestStartListeningEarConSettingsCriteriaSsnapEventListener;
import com.amazon.mShop.alexa.ssnap.listeners.settings.RequestWakeWordSettingsCriteriaSsnapEventListener;
import com.amazon.mShop.alexa.ssnap.listeners.settings.SettingsClosedSsnapEventListener;
import com.amazon.mShop.alexa.ssnap.listeners.settings.SettingsScreenDisplayedSsnapEventListener;
import com.amazon.mShop.alexa.ssnap.listeners.settings.SettingsSsnapEventListener;
import com.amazon.mShop.alexa.ssnap.listeningbottomsheet.ListeningBottomSheetEventHandler;
import com.amazon.mShop.alexa.ssnap.listeningbottomsheet.ListeningBottomSheetService;
import com.amazon.mShop.alexa.ssnap.listeningbottomsheet.ListeningBottomSheetStateManager;
import com.amazon.mShop.alexa.ssnap.listeningbottomsheet.ListeningBottomSheetUtil;
import com.amazon.mShop.alexa.ssnap.settings.CelebrityVoiceSettingsEventHandler;
import com.amazon.mShop.alexa.ssnap.settings.EndListeningEarConSettingsEventHandler;
import com.amazon.mShop.alexa.ssnap.settings.StartListeningEarConSettingsEventHandler;
import com.amazon.mShop.alexa.ssnap.settings.WakeWordSettingsEventHandler;
import com.amazon.mShop.alexa.storemodes.AlexaOnStoreModesService;
import com.amazon.mShop.alexa.subscribers.AlexaToastTouchEventSubscriber;
import com.amazon.mShop.alexa.subscribers.AlexaToastTouchEventSubscriber_Factory;
import com.amazon.mShop.alexa.ui.AlexaUILoader;
import com.amazon.mShop.alexa.ui.AlexaUIModule;
import com.amazon.mShop.alexa.ui.AlexaUIModule_ProvidesAlexaUILoaderFactory;
import com.amazon.mShop.alexa.ui.bottomsheet.AlexaBottomSheetFragment;
import com.amazon.mShop.alexa.ui.fragment.AlexaAppTutorialFragment;
import com.amazon.mShop.alexa.ui.fragment.AlexaAppTutorialFragment_MembersInjector;
import com.amazon.mShop.alexa.ui.fragment.AlexaErrorFragment;
import com.amazon.mShop.alexa.ui.fragment.AlexaErrorFragment_MembersInjector;
import com.amazon.mShop.alexa.ui.provider.AlexaMusicBarObservable;
import com.amazon.mShop.alexa.ui.provider.MShopSpeechRecognizerUIProvider;
import com.amazon.mShop.alexa.ui.provider.MShopSpeechSynthesizerUIProvider;
import com.amazon.mShop.alexa.ui.provider.OpenErrorBottomSheetUIProvider;
import com.amazon.mShop.alexa.ui.provider.SSnapSpeechRecognizerUIProvider;
import com.amazon.mShop.alexa.ui.provider.ShoppingSSnapContainer;
import com.amazon.mShop.alexa.ui.provider.SsnapSpeechSynthesizerUIProvider;
import com.amazon.mShop.alexa.ui.ssnap.modules.visualresponse.VisualResponseLauncher;
import com.amazon.mShop.alexa.ui.toast.AlexaSearchFilterToast;
import com.amazon.mShop.alexa.ui.toast.AlexaSearchFilterToastDistinguisher;
import com.amazon.mShop.alexa.ui.toast.AlexaSearchFilterToastDistinguisher_Factory;
import com.amazon.mShop.alexa.ui.toast.AlexaSearchFilterToastManager;
import com.amazon.mShop.alexa.ui.toast.AlexaSearchFilterToastManager_Factory;
import com.amazon.mShop.alexa.ui.toast.AlexaSearchFilterToast_Factory;
import com.amazon.mShop.alexa.user.AlexaUserService;
import com.amazon.mShop.alexa.util.CustomerDirectedIdProvider;
import com.amazon.mShop.alexa.views.AlexaCustomToast;
import com.amazon.mShop.alexa.views.AlexaCustomToast_Factory;
import com.amazon.mShop.alexa.views.AlexaMicView;
import com.amazon.mShop.alexa.views.AlexaMicView_MembersInjector;
import com.amazon.mShop.alexa.visuals.SpeechUiVisuals;
import com.amazon.mShop.alexa.visuals.SpeechUiVisuals_MembersInjector;
import com.amazon.mShop.alexa.visuals.VisualsSettings;
import com.amazon.mShop.alexa.visuals.views.AlexaVoiceChromeView;
import com.amazon.mShop.alexa.visuals.views.AlexaVoiceChromeView_MembersInjector;
import com.amazon.mShop.alexa.visuals.views.ListeningThinkingView;
import com.amazon.mShop.alexa.visuals.views.ListeningThinkingView_MembersInjector;
import com.amazon.mShop.alexa.voicechrome.ListeningThinkingFragment;
import com.amazon.mShop.alexa.voicechrome.ListeningThinkingFragment_MembersInjector;
import com.amazon.mShop.alexa.voicechrome.SpeakingFragment;
import com.amazon.mShop.alexa.voicechrome.SpeakingFragment_MembersInjector;
import com.amazon.mShop.alexa.voicefiltering.CachedWebviewUrlResolver;
import com.amazon.mShop.alexa.voicefiltering.WebviewResolver;
import com.amazon.mShop.alexa.wakeword.WakewordHelper;
import com.amazon.mShop.alexa.wakeword.WakewordNotificationHandler;
import com.amazon.mShop.alexa.wakeword.WakewordPreferenceManager;
import com.amazon.mShop.alexa.wakeword.celebrity.CelebrityPersonalitiesParser;
import com.amazon.mShop.alexa.wakeword.celebrity.CelebrityPersonalityService;
import com.amazon.mShop.alexa.wakeword.celebrity.personalities.PersonalityHandler;
import com.amazon.mShop.weblab.RedstoneWeblabController;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;
import dagger.internal.SetFactory;

import java.util.Set;

import javax.inject.Provider;

public final class DaggerAlexaComponent implements AlexaComponent {
    /**
     * Each Provider field is assigned once inside one of the three initialize passes and is only
     * read after that, by later wiring statements, getters and member injectors. Fields typed
     * Provider hand out instances on get(). Fields typed MembersInjector fill the injectable
     * members of objects the caller already created.
     */
    private Provider<A4AReadinessEventDispatcher> a4AReadinessEventDispatcherProvider;
    /**
     * Read only by inject(AlexaActivity). It pulls fifteen dependencies from the shared providers
     * each time an activity instance is injected, among them the launcher service, state manager,
     * onboarding service, wakeword helper and customer eligibility service.
     */
    private MembersInjector<AlexaActivity> alexaActivityMembersInjector;
    private MembersInjector<AlexaAppStartupListener.AlexaAppStartupTaskDelegate> alexaAppStartupTaskDelegateMembersInjector;
    private MembersInjector<AlexaAppTutorialFragment> alexaAppTutorialFragmentMembersInjector;
    private Provider<AlexaCustomToast> alexaCustomToastProvider;
    private MembersInjector<AlexaErrorFragment> alexaErrorFragmentMembersInjector;
    private Provider<AlexaInitializerHandler> alexaInitializerHandlerProvider;
    private MembersInjector<AlexaMicView> alexaMicViewMembersInjector;
    private Provider<AlexaNavigationContext> alexaNavigationContextProvider;
    private Provider<AlexaNavigationManager> alexaNavigationManagerProvider;
    private Provider<AlexaReadinessStateHandler> alexaReadinessStateHandlerProvider;
    /**
     * A memoized provider passed into the audio monitor wiring, the app-view executors and
     * handlers, the simple search executor and navigation, and the local-application handler. All
     * of them therefore report through one AlexaResponseNexusReportingUIProvider instance once it
     * has been built.
     */
    private Provider<AlexaResponseNexusReportingUIProvider> alexaResponseNexusReportingUIProvider;
    private Provider<AlexaSearchFilterToast> alexaSearchFilterToastProvider;
    private Provider<AlexaSearchFilterToastDistinguisher> alexaSearchFilterToastDistinguisherProvider;
    private Provider<AlexaSearchFilterToastManager> alexaSearchFilterToastManagerProvider;
    private MembersInjector<AlexaSettingsFragment> alexaSettingsFragmentMembersInjector;
    private MembersInjector<AlexaSsnapActivity> alexaSsnapActivityMembersInjector;
    private Provider<AlexaToastTouchEventSubscriber> alexaToastTouchEventSubscriberProvider;
    private MembersInjector<AlexaVoiceChromeView> alexaVoiceChromeViewMembersInjector;
    private Provider<AppViewControllerContextHandler> appViewControllerContextHandlerProvider;
    private Provider<AppViewControllerDirectiveHelper> appViewControllerDirectiveHelperProvider;
    /**
     * Not wrapped in DoubleCheck, so every get() runs the AudioMonitor factory again. Its only
     * consumer in this component is the NoisyReceiver members injector.
     */
    private Provider<AudioMonitor> audioMonitorProvider;
    private Provider<BackDirectionHandler> backDirectionHandlerProvider;
    private Provider<BeginningDestinationHandler> beginningDestinationHandlerProvider;
    private Provider<ClickElementDirectiveHandler> clickElementDirectiveHandlerProvider;
    private Provider<DownDestinationHandler> downDestinationHandlerProvider;
    private Provider<EndDestinationHandler> endDestinationHandlerProvider;
    private MembersInjector<EulaFragment> eulaFragmentMembersInjector;
    private Provider<GoToPageDirectiveExecutor> goToPageDirectiveExecutorProvider;
    private Provider<GoToPageDirectiveHandler> goToPageDirectiveHandlerProvider;
    private Provider<GoToVisitedPageDirectiveExecutor> goToVisitedPageDirectiveExecutorProvider;
    private Provider<GoToVisitedPageDirectiveHandler> goToVisitedPageDirectiveHandlerProvider;
    private MembersInjector<LaunchAlexaRoutingHandler> launchAlexaRoutingHandlerMembersInjector;
    private MembersInjector<ListeningThinkingFragment> listeningThinkingFragmentMembersInjector;
    private MembersInjector<ListeningThinkingView> listeningThinkingViewMembersInjector;
    private MembersInjector<MShopAlexaService> mShopAlexaServiceMembersInjector;
    private Provider<MShopLocalApplicationActionHandler> mShopLocalApplicationActionHandlerProvider;
    /**
     * Holds the very same provider object as alexaNavigationContextProvider. Requests typed
     * NavigationContext and AlexaNavigationContext therefore yield one shared instance rather than
     * two.
     */
    private Provider<NavigationContext> navigationContextProvider;
    /**
     * Holds the same provider object as alexaNavigationManagerProvider. getNavigationManager and
     * the action handlers that take a NavigationManager all receive the single
     * AlexaNavigationManager instance.
     */
    private Provider<NavigationManager> navigationManagerProvider;
    private MembersInjector<NoisyReceiver> noisyReceiverMembersInjector;
    private Provider<OpenVisualResponseDirectiveExecutor> openVisualResponseDirectiveExecutorProvider;
    private Provider<OpenVisualResponseDirectiveHandler> openVisualResponseDirectiveHandlerProvider;
    private MembersInjector<PermissionRequestActivity> permissionRequestActivityMembersInjector;
    private Provider<LocalBroadcastManager> provideLocalBroadcastManagerProvider;
    private Provider<A4AMigrationHandler> providesA4AMigrationHandlerProvider;
    private Provider<ASMDServiceClient> providesASMDServiceClientProvider;
    private Provider<AVSSettingsUpdaterService> providesAVSSettingsUpdateServiceProvider;
    private Provider<AccessTokenRefresher> providesAccessTokenRefresherProvider;
    private Provider<AccessibilityService> providesAccessibilityServiceProvider;
    private Provider<ActionHandlerRegistryService> providesActionHandlerRegistryServiceProvider;
    private Provider<AdaptiveHintImpressionsReporter> providesAdaptiveHintImpressionsReporterProvider;
    private Provider<AdaptiveHintsService> providesAdaptiveHintsServiceProvider;
    /**
     * The name mentions a suggestion service, but the bound type is AdaptiveHintsManager. It is
     * consumed by listening-screen hints, AdaptiveHintsService, FAB hint generation and two
     * fragment injectors, so trace usage by this field rather than by its name.
     */
    private Provider<AdaptiveHintsManager> providesAdaptiveHintsSuggestionServiceProvider;
    private Provider<AlexaActivityEventListener> providesAlexaActivityEventListenerProvider;
    private Provider<AlexaBeginningOfSpeechDispatcher> providesAlexaBeginningOfSpeechDispatcherProvider;
    private Provider<AlexaCancelledDispatcher> providesAlexaCancelledDispatcherProvider;
    private Provider<AlexaCancelledSsnapEventListener> providesAlexaCancelledSsnapEventListenerProvider;
    private Provider<AlexaClient> providesAlexaClientProvider;
    private Provider<AlexaFabAnimationService> providesAlexaFabAnimationServiceProvider;
    private Provider<AlexaFabExpandable> providesAlexaFabExpandableProvider;
    private Provider<AlexaFabHintGenerationService> providesAlexaFabHintGenerationServiceProvider;
    private Provider<AlexaFabMetricsRecorder> providesAlexaFabMetricsRecorderProvider;
    private Provider<AlexaFabService> providesAlexaFabServiceProvider;
    private Provider<AlexaFabSettingsFetcher> providesAlexaFabSettingsFetcherProvider;
    private Provider<AlexaFabSettingsProvider> providesAlexaFabSettingsProvider;
    private Provider<AlexaFabViewController> providesAlexaFabViewControllerProvider;
    private Provider<AlexaFinishedProcessingDispatcher> providesAlexaFinishedProcessingDispatcherProvider;
    private Provider<AlexaIngressSsnapEventListener> providesAlexaIngressSsnapEventListenerProvider;
    private Provider<AlexaInteractionIdState> providesAlexaInteractionIdStateProvider;
    private Provider<AlexaInteractionReportingUIProvider> providesAlexaInteractionReportingUIProvider;
    private Provider<AlexaLaunchSsnapEventListener> providesAlexaLaunchSsnapEventListenerProvider;
    private Provider<AlexaLauncherMetadataService> providesAlexaLauncherMetadataServiceProvider;
    private Provider<AlexaLauncherService> providesAlexaLauncherServiceProvider;
    private Provider<AlexaMarketplaceSwitchHandler> providesAlexaMarketplaceSwitchHandlerProvider;
    /**
     * Bound to AlexaRefMarkerReporter, which getAlexaMetricReporter returns. It is built from the
     * metrics recorder and the user service.
     */
    private Provider<AlexaRefMarkerReporter> providesAlexaMetricReporterProvider;
    private Provider<AlexaMusicBarObservable> providesAlexaMusicBarObservableProvider;
    private Provider<AlexaNetworkMonitor> providesAlexaNetworkMonitorProvider;
    private Provider<AlexaNoSpeechDetectedEventDispatcher> providesAlexaNoSpeechDetectedEventDispatcherProvider;
    private Provider<AlexaOnStoreModesService> providesAlexaOnStoreModesServiceProvider;
    private Provider<AlexaOnboardingLauncher> providesAlexaOnboardingLauncherProvider;
    private Provider<OpenVisualResponseActionHandler> providesAlexaOpenVisualResponseActionHandlerProvider;
    private Provider<AlexaPermissionsSsnapEventListener> providesAlexaPermissionsSsnapEventListenerProvider;
    private Provider<AlexaProductKnowledgeContextReceiver> providesAlexaProductKnowledgeContextReceiverProvider;
    private Provider<AlexaSDKInitializer> providesAlexaSDKInitializerProvider;
    private Provider<AlexaSSNAPBroadcastReceiver> providesAlexaSSNAPBroadcastReceiverProvider;
    private Provider<AlexaSettingsFetcher> providesAlexaSettingsFetcherProvider;
    private Provider<AlexaSettingsService> providesAlexaSettingsServiceProvider;
    private Provider<AlexaShoppingContextHandler> providesAlexaShoppingContextHandlerProvider;
    private Provider<AlexaStateManager> providesAlexaStateManagerProvider;
    private Provider<AlexaUILoader> providesAlexaUILoaderProvider;
    private Provider<AlexaUserService> providesAlexaUserServiceProvider;
    private Provider<AlexaWillRecognizeBlockableDispatcher> providesAlexaWillRecognizeBlockableDispatcherProvider;
    private Provider<AppViewCapabilityConfigurationProvider> providesAppViewCapabilityConfigurationProvider;
    private Provider<AppViewCapabilityFeatureChecker> providesAppViewCapabilityFeatureCheckerProvider;
    private Provider<AudioFocusService> providesAudioFocusServiceProvider;
    private Provider<AudioMonitorService> providesAudioMonitorServiceProvider;
    private Provider<AvaPhysicalShoppingHandler> providesAvaPhysicalShoppingHandlerProvider;
    /**
     * One contribution to the visited-page set. It wraps the memoized BackDirectionHandler
     * provider, yields a Set<VisitedPageHandler>, and SetFactory merges that Set into
     * setOfVisitedPageHandlerProvider.
     */
    private Provider<Set<VisitedPageHandler>> providesBackDirectionHandlerProvider;
    /**
     * One of four Set<ScrollHandler> contributions (beginning, end, up and down) merged into
     * setOfScrollHandlerProvider. None of the four contribution providers is memoized itself, but
     * each wraps a memoized handler provider.
     */
    private Provider<Set<ScrollHandler>> providesBeginningDestinationHandlerProvider;
    private Provider<BottomSheetOverlayDetection> providesBottomSheetOverlayDetectionProvider;
    private Provider<BottomSheetSettingsFetcher> providesBottomSheetSettingsFetcherProvider;
    private Provider<BottomSheetSsnapEventHandler> providesBottomSheetSsnapEventHandlerProvider;
    private Provider<BottomSheetSsnapLauncher> providesBottomSheetSsnapLauncherProvider;
    /**
     * The name mentions bottom sheets, but the binding is UnsupportedDeviceModels. The same
     * instance is shared by ListeningBottomSheetUtil, the FAB and bottom sheet settings fetchers,
     * and AlexaFabService.
     */
    private Provider<UnsupportedDeviceModels> providesBottomSheetUnsupportedDevicesProvider;
    private Provider<CachedWebviewUrlResolver> providesCachedUrlResolverProvider;
    private Provider<CapabilityClient> providesCapabilityClientProvider;
    private Provider<CapabilityFactory> providesCapabilityFactoryProvider;
    private Provider<CapabilityService> providesCapabilityServiceProvider;
    private Provider<CapabilityStore> providesCapabilityStoreProvider;
    private Provider<CapabilityWeblabHandler> providesCapabilityWeblabHandlerProvider;
    private Provider<CelebrityPersonalitiesParser> providesCelebrityPersonalityParserProvider;
    private Provider<CelebrityVoiceSettingsCriteriaEventDispatcher> providesCelebrityVoiceSettingsCriteriaEventDispatcherProvider;
    private Provider<CelebrityVoiceSettingsEventHandler> providesCelebrityVoiceSettingsEventHandlerProvider;
    private Provider<ChoiceSelectedSsnapEventListener> providesChoiceSelectedSsnapEventListenerProvider;
    private Provider<ClickElementDirectiveExecutor> providesClickElementDirectiveExecutorProvider;
    private Provider<ClosedSsnapEventListener> providesClosedSsnapEventListenerProvider;
    private Provider<ConfigService> providesConfigServiceProvider;
    private Provider<ContentPlaybackControl> providesContentPlaybackControlProvider;
    private Provider<Context> providesContextProvider;
    private Provider<ContextProviderRegistryService> providesContextProviderRegistryServiceProvider;
    private Provider<CurrentPageHintsManager> providesCurrentPageHintsManagerProvider;
    private Provider<CustomerActivityStateContextEntityHandler> providesCustomerActvityStateContextEntityHandlerProvider;
    private Provider<CustomerDirectedIdProvider> providesCustomerDirectedIdProvider;
    private Provider<CustomerEligibilityService> providesCustomerEligibilityServiceProvider;
    private Provider<DialogPlaybackController> providesDialogPlaybackControllerProvider;
    private Provider<DisambiguationClosedSsnapEventListener> providesDisambiguationClosedSsnapEventListenerProvider;
    private Provider<Set<ScrollHandler>> providesDownDestinationHandlerProvider;
    private Provider<EarconPlayer> providesEarconPlayerProvider;
    private Provider<Set<ScrollHandler>> providesEndDestinationHandlerProvider;
    private Provider<EndListeningEarConSettingsCriteriaEventDispatcher> providesEndListeningEarConSettingsCriteriaEventDispatcherProvider;
    private Provider<EndListeningEarConSettingsEventHandler> providesEndListeningEarConSettingsEventHandlerProvider;
    private Provider<EndpointResolverService> providesEndpointResolverServiceProvider;
    private Provider<ErrorClosedSsnapEventListener> providesErrorClosedSsnapEventListenerProvider;
    private Provider<EulaAcceptedSsnapEventListener> providesEulaAcceptedSsnapEventListenerProvider;
    private Provider<HintShownManager> providesHintShownManagerProvider;
    private Provider<JsStartedSsnapEventListener> providesJsStartedSsnapEventListenerProvider;
    /**
     * The name mentions a metrics recorder, but the field is bound to LatencyReportingUIProvider.
     * getLatencyReportingUIProvider returns it, and it depends on the metrics recorder and the A4A
     * migration handler.
     */
    private Provider<LatencyReportingUIProvider> providesLatencyMetricsRecorderProvider;
    private Provider<ListeningBottomSheetEventHandler> providesListeningBottomSheetEventHandlerProvider;
    private Provider<ListeningBottomSheetService> providesListeningBottomSheetServiceProvider;
    private Provider<ListeningBottomSheetSsnapLauncher> providesListeningBottomSheetSsnapLauncherProvider;
    private Provider<ListeningBottomSheetStateManager> providesListeningBottomSheetStateManagerProvider;
    private Provider<ListeningBottomSheetUtil> providesListeningBottomSheetUtilProvider;
    private Provider<ListeningScreenAdaptiveHintsManager> providesListeningScreenAdaptiveHintsManagerProvider;
    private Provider<ListeningSuggestionFetcher> providesListeningSuggestionFetcherProvider;
    /**
     * Holds ListeningSuggestionService. That service depends on AlexaStateManager, so this field
     * can only be wired in initialize2, after the state manager provider exists.
     */
    private Provider<ListeningSuggestionService> providesListeningSuggestionProvider;
    private Provider<LocalizationContextEntityHandler> providesLocalizationContextEntityHandlerProvider;
    private Provider<MASNSClient> providesMASNSClientProvider;
    private Provider<MShopAlexaCustomerInteractionEventReporter> providesMShopAlexaCustomerInteractionEventReporterProvider;
    private Provider<MShopAlexaSmartNudgeNexusReporter> providesMShopAlexaSmartNudgeNexusReporterProvider;
    private Provider<MShopInteractionMetricsRecorder> providesMShopInteractionMetricsRecorderProvider;
    private Provider<MShopMetricsRecorder> providesMShopMetricsRecorderProvider;
    private Provider<MetricTimerService> providesMetricTimerServiceProvider;
    private Provider<MetricsRecorderRegistry> providesMetricsRecorderRegistryProvider;
    private Provider<MicHardDeniedSsnapEventListener> providesMicHardDeniedSsnapEventListenerProvider;
    private Provider<MicrophonePermissionsEventHandler> providesMicrophonePermissionsEventHandlerProvider;
    private Provider<NavigateToSettingsSsnapEventListener> providesNavigateToSettingsSsnapEventListenerProvider;
    private Provider<NexusAppContextProvider> providesNexusAppContextProvider;
    private Provider<OnBoardingClosedSsnapEventListener> providesOnBoardingClosedSsnapEventListenerProvider;
    private Provider<OnBoardingFinishedSsnapEventListener> providesOnBoardingFinishedSSnapEventListenerProvider;
    private Provider<OnboardingService> providesOnBoardingServiceProvider;
    private Provider<OnBoardingSsnapLauncher> providesOnBoardingSsnapLauncherProvider;
    private Provider<OpenErrorBottomSheetUIProvider> providesOpenErrorBottomSheetUIProvider;
    private Provider<PermissionsSsnapEventHandler> providesPermissionsSsnapEventHandlerProvider;
    private Provider<PersonalityHandler> providesPersonalityHandlerProvider;
    private Provider<CelebrityPersonalityService> providesPersonalityServiceProvider;
    private Provider<PlatformService> providesPlatformServiceProvider;
    private Provider<ProductKnowledgeContextHandler> providesProductKnowledgeContextHandlerProvider;
    private Provider<RecordHintImpressionsService> providesRecordHintImpressionsServiceProvider;
    private Provider<RedstoneWeblabController> providesRedstoneWeblabControllerProvider;
    private Provider<RequestCelebrityVoiceSettingsCriteriaSsnapEventListener> providesRequestCelebrityVoiceSettingsCriteriaSsnapEventListenerProvider;
    private Provider<RequestEndListeningEarConSettingsCriteriaSsnapEventListener> providesRequestEndListeningEarConSettingsCriteriaSsnapEventListenerProvider;
    private Provider<RequestStartListeningEarConSettingsCriteriaSsnapEventListener> providesRequestStartListeningEarConSettingsCriteriaSsnapEventListenerProvider;
    private Provider<RequestWakeWordSettingsCriteriaSsnapEventListener> providesRequestWakeWordSettingsCriteriaSsnapEventListenerProvider;
    private Provider<SSnapSpeechRecognizerUIProvider> providesSSnapSpeechRecognizerUIProvider;
    private Provider<ScreenTypeService> providesScreenTypeServiceProvider;
    private Provider<SearchDirectiveExecutor> providesSearchDirectiveExecutorProvider;
    private Provider<SearchDisambiguationSsnapEventHandler> providesSearchDisambiguationSsnapEventHandlerProvider;
    private Provider<SearchDisambiguationSsnapLauncher> providesSearchDisambiguationSsnapLauncherProvider;
    private Provider<SearchErrorSsnapEventHandler> providesSearchErrorSsnapEventHandlerProvider;
    private Provider<SearchErrorSsnapLauncher> providesSearchErrorSsnapLauncherProvider;
    private Provider<SearchSsnapEventListener> providesSearchSsnapEventListenerProvider;
    private Provider<SettingsClosedSsnapEventListener> providesSettingsClosedSsnapEventListenerProvider;
    private Provider<SettingsScreenDisplayedSsnapEventListener> providesSettingsScreenDisplayedSsnapEventListenerProvider;
    private Provider<SettingsSsnapEventListener> providesSettingsSsnapEventListenerProvider;
    private Provider<SettingsSsnapLauncher> providesSettingsSsnapLauncherProvider;
    private Provider<ShoppingContextUpdaterService> providesShoppingContextUpdaterServiceProvider;
    /**
     * Not memoized. getShoppingSSnapContainer and the AlexaShoppingContextHandler wiring reach the
     * module factory, which calls the module method on every get().
     */
    private Provider<ShoppingSSnapContainer> providesShoppingSSnapContainerProvider;
    private Provider<ShowPreviewActionHandler> providesShowPreviewActionHandlerProvider;
    private Provider<ShowPreviewDirectiveEventDispatcher> providesShowPreviewDirectiveEventDispatcherProvider;
    private Provider<ShowPreviewUIProvider> providesShowPreviewUIProvider;
    private Provider<SimpleSearchExecutor> providesSimpleSearchExecutorProvider;
    private Provider<SimpleSearchMetricEmitter> providesSimpleSearchMetricEmitterProvider;
    private Provider<SimpleSearchStateHandler> providesSimpleSearchStateHandlerProvider;
    private Provider<SpeakingBottomSheetDispatcher> providesSpeakingBottomSheetDispatcherProvider;
    private Provider<SplashScreenDisplayedSsnapEventListener> providesSplashScreenDisplayedSsnapEventListenerProvider;
    /**
     * Not memoized. The listening bottom sheet, settings and onboarding launchers each call get()
     * on it themselves, so whether they share one SsnapEventHandler depends on what the module
     * method returns.
     */
    private Provider<SsnapEventHandler> providesSsnapEventHandlerProvider;
    private Provider<SsnapEventListenersProvider> providesSsnapEventListenersProvider;
    private Provider<SsnapHelper> providesSsnapHelperProvider;
    private Provider<SsnapSpeechSynthesizerUIProvider> providesSsnapSpeechSynthesizerUIProvider;
    private Provider<StartListeningEarConSettingsCriteriaEventDispatcher> providesStartListeningEarConSettingsCriteriaEventDispatcherProvider;
    private Provider<StartListeningEarConSettingsEventHandler> providesStartListeningEarConSettingsEventHandlerProvider;
    private Provider<StartWakeWordListeningSsnapEventListener> providesStartWakeWordListeningSsnapEventListenerProvider;
    private Provider<TapToTalkVADConfigProvider> providesTapToTalkVADConfigProvider;
    private Provider<UIProviderRegistryService> providesUIProviderRegistryServiceProvider;
    private Provider<UXSessionPreference> providesUXSessionPreferenceProvider;
    private Provider<Set<ScrollHandler>> providesUpDestinationHandlerProvider;
    private Provider<UserAcceptedWakeWordSsnapEventListener> providesUserAcceptedWakeWordSsnapEventListenerProvider;
    private Provider<UserSharedPreferences> providesUserSharedPreferencesProvider;
    private Provider<VADConfigProvider> providesVADConfigProvider;
    private Provider<VisualFocusStateContext> providesVisualFocusStateContextProvider;
    private Provider<VisualResponseLauncher> providesVisualResponseLauncherProvider;
    private Provider<VisualsSettings> providesVisualSettingsProvider;
    private Provider<VoiceAutomationProviderRegistryService> providesVoiceAutomationProviderRegistryServiceProvider;
    private Provider<VoiceAutomationWrapper> providesVoiceAutomationWrapperProvider;
    private Provider<WakeWordDetectedEventDispatcher> providesWakeWordDetectedEventDispatcherProvider;
    private Provider<WakeWordSettingsCriteriaEventDispatcher> providesWakeWordSettingsCriteriaEventDispatcherProvider;
    private Provider<WakeWordSettingsEventHandler> providesWakeWordSettingsEventHandlerProvider;
    private Provider<WakewordHelper> providesWakewordHelperProvider;
    private Provider<WakewordPreferenceManager> providesWakewordPreferenceManagerProvider;
    private Provider<WebviewContextEntityHandler> providesWebviewContextEntityHandlerProvider;
    private Provider<WebviewResolver> providesWebviewResolverProvider;
    private Provider<WebviewSsnapEventListener> providesWebviewSsnapEventListenerProvider;
    private Provider<ScrollDirectiveExecutor> scrollDirectiveExecutorProvider;
    private Provider<ScrollDirectiveHandler> scrollDirectiveHandlerProvider;
    private Provider<SearchContextWrapper> searchContextWrapperProvider;
    private Provider<SearchDirectiveHandler> searchDirectiveHandlerProvider;
    private Provider<SearchIntentFactory> searchIntentFactoryProvider;
    /**
     * The merged scroll-handler set used by ScrollDirectiveExecutor. It is a plain SetFactory with
     * no DoubleCheck around it, so every get() rebuilds the Set from its four contributions.
     */
    private Provider<Set<ScrollHandler>> setOfScrollHandlerProvider;
    /**
     * The merged visited-page handler set for GoToVisitedPageDirectiveExecutor. It is rebuilt on
     * each get(), from a single contribution.
     */
    private Provider<Set<VisitedPageHandler>> setOfVisitedPageHandlerProvider;
    private Provider<SimpleSearchAlexaLauncher> simpleSearchAlexaLauncherProvider;
    private Provider<SimpleSearchAlexaUIProvider> simpleSearchAlexaUIProvider;
    /**
     * A plain factory without DoubleCheck. Its only consumer here is the memoized
     * SimpleSearchConfigProvider.
     */
    private Provider<SimpleSearchConfigParser> simpleSearchConfigParserProvider;
    private Provider<SimpleSearchConfigProvider> simpleSearchConfigProvider;
    private Provider<SimpleSearchHapticHandler> simpleSearchHapticHandlerProvider;
    private Provider<SimpleSearchNavigation> simpleSearchNavigationProvider;
    private Provider<SimpleSearchVisualsHandler> simpleSearchVisualsHandlerProvider;
    private MembersInjector<SpeakingFragment> speakingFragmentMembersInjector;
    private MembersInjector<SpeechUiVisuals> speechUiVisualsMembersInjector;
    private MembersInjector<TutorialErrorFragment> tutorialErrorFragmentMembersInjector;
    private Provider<UpDestinationHandler> upDestinationHandlerProvider;
    private Provider<VoiceShortCutActions> voiceShortCutActionsProvider;
    private MembersInjector<WakewordOnboardingFragment> wakewordOnboardingFragmentMembersInjector;

    /**
     * Collects module instances before the component is built. Each setter rejects null through
     * Preconditions.checkNotNull, which throws NullPointerException. To get a default module,
     * leave it unset and let build() create it.
     */
    public static final class Builder {
        private AlexaModule alexaModule;
        private AlexaSimpleSearchModule alexaSimpleSearchModule;
        private AlexaUIModule alexaUIModule;
        private AppViewModule appViewModule;
        private CoreModule coreModule;
        private LegacySDKModule legacySDKModule;

        /**
         * Private, so callers reach the Builder only through builder() or create().
         */
        private Builder() {
        }

        /**
         * Creates a new no-argument instance for each of the core, legacy SDK, Alexa, UI and
         * simple search modules that is still null, then passes the builder to the constructor.
         * For example, builder().coreModule(someCore).build() keeps someCore and creates fresh
         * LegacySDKModule, AlexaModule, AlexaUIModule and AlexaSimpleSearchModule objects.
         */
        public AlexaComponent build() {
            if (this.coreModule == null) {
                this.coreModule = new CoreModule();
            }
            if (this.legacySDKModule == null) {
                this.legacySDKModule = new LegacySDKModule();
            }
            if (this.alexaModule == null) {
                this.alexaModule = new AlexaModule();
            }
            if (this.alexaUIModule == null) {
                this.alexaUIModule = new AlexaUIModule();
            }
            if (this.alexaSimpleSearchModule == null) {
                this.alexaSimpleSearchModule = new AlexaSimpleSearchModule();
            }
            // Returns a new component on each call. Two build() calls give two separate graphs
            // whose DoubleCheck singletons are not shared with each other.
            return new DaggerAlexaComponent(this);
        }

        /**
         * The supplied module is the one every AlexaModule factory below receives during
         * initialization. A null argument throws here, immediately, rather than later in build().
         */
        public Builder alexaModule(AlexaModule alexaModule) {
            this.alexaModule = Preconditions.checkNotNull(alexaModule);
            return this;
        }

        /**
         * The supplied CoreModule backs the context, metrics recorders, user service, config
         * service and the other core bindings. Null is rejected at once.
         */
        public Builder coreModule(CoreModule coreModule) {
            this.coreModule = Preconditions.checkNotNull(coreModule);
            return this;
        }

        /**
         * The supplied LegacySDKModule backs the SDK registries, the Alexa client, the settings
         * service and the audio bindings. Null is rejected at once.
         */
        public Builder legacySDKModule(LegacySDKModule legacySDKModule) {
            this.legacySDKModule = Preconditions.checkNotNull(legacySDKModule);
            return this;
        }

        /**
         * The supplied AlexaUIModule backs the AlexaUILoader binding. Null is rejected at once.
         */
        public Builder alexaUIModule(AlexaUIModule alexaUIModule) {
            this.alexaUIModule = Preconditions.checkNotNull(alexaUIModule);
            return this;
        }

        /**
         * Stores the module after the same null check as the other setters. build() does not
         * create a default for this one.
         */
        public Builder appViewModule(AppViewModule appViewModule) {
            this.appViewModule = Preconditions.checkNotNull(appViewModule);
            return this;
        }

        /**
         * The supplied module backs the simple search state handler, metric emitter and executor
         * bindings. Null is rejected at once.
         */
        public Builder alexaSimpleSearchModule(AlexaSimpleSearchModule alexaSimpleSearchModule) {
            this.alexaSimpleSearchModule = Preconditions.checkNotNull(alexaSimpleSearchModule);
            return this;
        }
    }

    /**
     * The three passes must run in this order. Later passes pass providers assigned by earlier
     * ones into new factories, and a factory keeps the reference it is given at create() time, so
     * a field that is still null then would be captured as null. For example, initialize2 wires
     * AlexaStateManager with simpleSearchAlexaUIProvider, which initialize assigns only in its
     * last statement.
     */
    private DaggerAlexaComponent(Builder builder) {
        initialize(builder);
        initialize2(builder);
        initialize3(builder);
    }

    /**
     * Shortcut for builder().build(), with every module created by default.
     */
    public static AlexaComponent create() {
        return builder().build();
    }

    /**
     * Returns a new, empty Builder. Unset modules are filled in by build().
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * First wiring pass. Its statements are ordered so that every provider is assigned before any
     * later create() call reads it, and moving a statement above one of its inputs would pass
     * null. The core singletons (metrics recorder, context, UI provider registry, user service)
     * come first because most later bindings take them.
     */
    private void initialize(Builder builder) {
        // DoubleCheck.provider makes the first get() build the object under a lock, and every
        // later get() returns that same object. This wrapping is how the component shares one
        // instance per binding.
        this.providesMShopMetricsRecorderProvider = DoubleCheck.provider(CoreModule_ProvidesMShopMetricsRecorderFactory.create(builder.coreModule));
        // The Context singleton. The platform service, shared preferences, config service,
        // customer id provider and several handlers all read it through this one provider.
        this.providesContextProvider = DoubleCheck.provider(CoreModule_ProvidesContextFactory.create(builder.coreModule));
        this.providesUIProviderRegistryServiceProvider = DoubleCheck.provider(LegacySDKModule_ProvidesUIProviderRegistryServiceFactory.create(builder.legacySDKModule));
        this.providesEarconPlayerProvider = DoubleCheck.provider(AlexaModule_ProvidesEarconPlayerFactory.create(builder.alexaModule));
        this.providesAlexaUserServiceProvider = DoubleCheck.provider(CoreModule_ProvidesAlexaUserServiceFactory.create(builder.coreModule));
        this.providesAlexaInteractionIdStateProvider = DoubleCheck.provider(CoreModule_ProvidesAlexaInteractionIdStateFactory.create(builder.coreModule));
        // Takes the metrics recorder, user service and interaction-id state providers. This
        // statement must therefore stay after all three of those assignments.
        this.providesMShopInteractionMetricsRecorderProvider = DoubleCheck.provider(CoreModule_ProvidesMShopInteractionMetricsRecorderFactory.create(builder.coreModule, this.providesMShopMetricsRecorderProvider, this.providesAlexaUserServiceProvider, this.providesAlexaInteractionIdStateProvider));
        this.providesMetricTimerServiceProvider = DoubleCheck.provider(CoreModule_ProvidesMetricTimerServiceFactory.create(builder.coreModule));
        // The UI loader depends on the context and the UI provider registry. Navigation and scroll
        // handlers, the simple search executor and several fragment injectors all receive this one
        // loader.
        this.providesAlexaUILoaderProvider = DoubleCheck.provider(AlexaUIModule_ProvidesAlexaUILoaderFactory.create(builder.alexaUIModule, this.providesContextProvider, this.providesUIProviderRegistryServiceProvider));
        this.providesActionHandlerRegistryServiceProvider = DoubleCheck.provider(LegacySDKModule_ProvidesActionHandlerRegistryServiceFactory.create(builder.legacySDKModule));
        this.providesContextProviderRegistryServiceProvider = DoubleCheck.provider(AlexaModule_ProvidesContextProviderRegistryServiceFactory.create(builder.alexaModule));
        this.providesVoiceAutomationProviderRegistryServiceProvider = DoubleCheck.provider(LegacySDKModule_ProvidesVoiceAutomationProviderRegistryServiceFactory.create(builder.legacySDKModule));
        this.providesVoiceAutomationWrapperProvider = DoubleCheck.provider(LegacySDKModule_ProvidesVoiceAutomationWrapperFactory.create(builder.legacySDKModule));
        this.providesPlatformServiceProvider = DoubleCheck.provider(CoreModule_ProvidesPlatformServiceFactory.create(builder.coreModule, this.providesContextProvider));
        this.providesAlexaSettingsServiceProvider = DoubleCheck.provider(LegacySDKModule_ProvidesAlexaSettingsServiceFactory.create(builder.legacySDKModule));
        this.providesMetricsRecorderRegistryProvider = DoubleCheck.provider(LegacySDKModule_ProvidesMetricsRecorderRegistryFactory.create(builder.legacySDKModule, this.providesMShopMetricsRecorderProvider));
        this.providesEndpointResolverServiceProvider = DoubleCheck.provider(AlexaModule_ProvidesEndpointResolverServiceFactory.create(builder.alexaModule));
        // The ASMD client takes the settings service, metrics registry, timer service and endpoint
        // resolver, all assigned just above. Onboarding, the personality service and customer
        // eligibility later share the same client.
        this.providesASMDServiceClientProvider = DoubleCheck.provider(AlexaModule_ProvidesASMDServiceClientFactory.create(builder.alexaModule, this.providesAlexaSettingsServiceProvider, this.providesMetricsRecorderRegistryProvider, this.providesMetricTimerServiceProvider, this.providesEndpointResolverServiceProvider));
        // User preferences need the context, platform service and metrics recorder. ConfigService
        // on the next statement needs these preferences in turn, so the two statements must keep
        // this order.
        this.providesUserSharedPreferencesProvider = DoubleCheck.provider(CoreModule_ProvidesUserSharedPreferencesFactory.create(builder.coreModule, this.providesContextProvider, this.providesPlatformServiceProvider, this.providesMShopMetricsRecorderProvider));
        // A trace of lazy creation: the first getConfigService() asks this provider, whose factory
        // asks for the context, user service and preferences. Preferences ask for the context and
        // platform service, and platform service asks for the context again. DoubleCheck returns
        // the Context built on the first request, so three requests produce one Context instance.
        this.providesConfigServiceProvider = DoubleCheck.provider(CoreModule_ProvidesConfigServiceFactory.create(builder.coreModule, this.providesContextProvider, this.providesAlexaUserServiceProvider, this.providesUserSharedPreferencesProvider));
        this.providesWakewordPreferenceManagerProvider = DoubleCheck.provider(AlexaModule_ProvidesWakewordPreferenceManagerFactory.create(builder.alexaModule, this.providesPlatformServiceProvider, this.providesConfigServiceProvider));
        this.providesAccessTokenRefresherProvider = DoubleCheck.provider(LegacySDKModule_ProvidesAccessTokenRefresherFactory.create(builder.legacySDKModule, this.providesAlexaSettingsServiceProvider));
        this.providesCapabilityClientProvider = DoubleCheck.provider(LegacySDKModule_ProvidesCapabilityClientFactory.create(builder.legacySDKModule, this.providesAccessTokenRefresherProvider, this.providesMetricsRecorderRegistryProvider, this.providesMetricTimerServiceProvider));
        this.providesCapabilityWeblabHandlerProvider = DoubleCheck.provider(AlexaModule_ProvidesCapabilityWeblabHandlerFactory.create(builder.alexaModule));
        this.providesAppViewCapabilityConfigurationProvider = DoubleCheck.provider(AlexaModule_ProvidesAppViewCapabilityConfigurationProviderFactory.create(builder.alexaModule));
        this.providesAppViewCapabilityFeatureCheckerProvider = DoubleCheck.provider(AlexaModule_ProvidesAppViewCapabilityFeatureCheckerFactory.create(builder.alexaModule));
        this.providesCapabilityFactoryProvider = DoubleCheck.provider(AlexaModule_ProvidesCapabilityFactoryFactory.create(builder.alexaModule, this.providesAlexaSettingsServiceProvider, this.providesCapabilityWeblabHandlerProvider, this.providesAppViewCapabilityConfigurationProvider, this.providesAppViewCapabilityFeatureCheckerProvider));
        this.providesCapabilityStoreProvider = DoubleCheck.provider(AlexaModule_ProvidesCapabilityStoreFactory.create(builder.alexaModule, this.providesPlatformServiceProvider));
        this.providesA4AMigrationHandlerProvider = DoubleCheck.provider(AlexaModule_ProvidesA4AMigrationHandlerFactory.create(builder.alexaModule));
        // CapabilityService gathers the client, factory, config, store, metrics recorder and A4A
        // migration handler. Its capability factory in turn uses the settings service, the weblab
        // handler, and the app-view configuration and feature checker bound just above.
        this.providesCapabilityServiceProvider = DoubleCheck.provider(AlexaModule_ProvidesCapabilityServiceFactory.create(builder.alexaModule, this.providesCapabilityClientProvider, this.providesCapabilityFactoryProvider, this.providesConfigServiceProvider, this.providesCapabilityStoreProvider, this.providesMShopMetricsRecorderProvider, this.providesA4AMigrationHandlerProvider));
        this.providesSsnapHelperProvider = DoubleCheck.provider(AlexaModule_ProvidesSsnapHelperFactory.create(builder.alexaModule, this.providesMShopMetricsRecorderProvider));
        this.providesAlexaOnboardingLauncherProvider = DoubleCheck.provider(AlexaModule_ProvidesAlexaOnboardingLauncherFactory.create(builder.alexaModule, this.providesSsnapHelperProvider));
        // Onboarding needs ten inputs, including the capability service and the onboarding
        // launcher, so it is placed after both. The wakeword helper, state manager, settings
        // handlers, eligibility checks and several fragment injectors then share this one
        // instance.
        this.providesOnBoardingServiceProvider = DoubleCheck.provider(AlexaModule_ProvidesOnBoardingServiceFactory.create(builder.alexaModule, this.providesContextProvider, this.providesPlatformServiceProvider, this.providesASMDServiceClientProvider, this.providesMShopMetricsRecorderProvider, this.providesAlexaUserServiceProvider, this.providesUserSharedPreferencesProvider, this.providesWakewordPreferenceManagerProvider, this.providesCapabilityServiceProvider, this.providesAlexaOnboardingLauncherProvider, this.providesConfigServiceProvider));
        this.providesAudioFocusServiceProvider = DoubleCheck.provider(LegacySDKModule_ProvidesAudioFocusServiceFactory.create(builder.legacySDKModule));
        this.providesCustomerDirectedIdProvider = DoubleCheck.provider(CoreModule_ProvidesCustomerDirectedIdFactory.create(builder.coreModule, this.providesContextProvider));
        this.providesUXSessionPreferenceProvider = DoubleCheck.provider(CoreModule_ProvidesUXSessionPreferenceFactory.create(builder.coreModule, this.providesPlatformServiceProvider));
        // Assigned before the audio monitor service on the next statement, because that service
        // takes it as an input. From here on, the same provider is handed to the executors,
        // directive handlers and action handlers.
        this.alexaResponseNexusReportingUIProvider = DoubleCheck.provider(AlexaResponseNexusReportingUIProvider_Factory.create(this.providesConfigServiceProvider, this.providesMShopMetricsRecorderProvider, this.providesCustomerDirectedIdProvider, this.providesAlexaInteractionIdStateProvider, this.providesUXSessionPreferenceProvider));
        // The legacy module builds this service from the same inputs that AudioMonitor_Factory
        // receives in initialize3. They are separate providers, so the AudioMonitor given to
        // NoisyReceiver does not come from this singleton.
        this.providesAudioMonitorServiceProvider = DoubleCheck.provider(LegacySDKModule_ProvidesAudioMonitorServiceFactory.create(builder.legacySDKModule, this.providesContextProvider, this.providesAudioFocusServiceProvider, this.providesConfigServiceProvider, this.providesMShopMetricsRecorderProvider, this.providesMShopInteractionMetricsRecorderProvider, this.providesAlexaUserServiceProvider, this.alexaResponseNexusReportingUIProvider));
        this.providesAlexaActivityEventListenerProvider = DoubleCheck.provider(AlexaModule_ProvidesAlexaActivityEventListenerFactory.create(builder.alexaModule));
        this.providesAlexaLauncherServiceProvider = DoubleCheck.provider(AlexaModule_ProvidesAlexaLauncherServiceFactory.create(builder.alexaModule, this.providesA4AMigrationHandlerProvider, this.providesMShopInteractionMetricsRecorderProvider));
        this.providesWakeWordDetectedEventDispatcherProvider = DoubleCheck.provider(AlexaModule_ProvidesWakeWordDetectedEventDispatcherFactory.create(builder.alexaModule, this.providesSsnapHelperProvider));
        this.providesAccessibilityServiceProvider = DoubleCheck.provider(AlexaModule_ProvidesAccessibilityServiceFactory.create(builder.alexaModule, this.providesContextProvider));
        this.providesListeningBottomSheetStateManagerProvider = DoubleCheck.provider(AlexaModule_ProvidesListeningBottomSheetStateManagerFactory.create(builder.alexaModule));
        this.providesCelebrityPersonalityParserProvider = DoubleCheck.provider(AlexaModule_ProvidesCelebrityPersonalityParserFactory.create(builder.alexaModule, this.providesMShopMetricsRecorderProvider));
        this.providesPersonalityServiceProvider = DoubleCheck.provider(AlexaModule_ProvidesPersonalityServiceFactory.create(builder.alexaModule, this.providesASMDServiceClientProvider, this.providesCelebrityPersonalityParserProvider, this.providesMShopMetricsRecorderProvider, this.providesWakewordPreferenceManagerProvider, this.providesConfigServiceProvider));
        this.providesAlexaNoSpeechDetectedEventDispatcherProvider = DoubleCheck.provider(AlexaModule_ProvidesAlexaNoSpeechDetectedEventDispatcherFactory.create(builder.alexaModule, this.providesSsnapHelperProvider));
        this.providesAlexaCancelledDispatcherProvider = DoubleCheck.provider(AlexaModule_ProvidesAlexaCancelledDispatcherFactory.create(builder.alexaModule, this.providesSsnapHelperProvider));
        this.providesAlexaWillRecognizeBlockableDispatcherProvider = DoubleCheck.provider(AlexaModule_ProvidesAlexaWillRecognizeBlockableDispatcherFactory.create(builder.alexaModule, this.providesSsnapHelperProvider));
        this.providesAlexaFinishedProcessingDispatcherProvider = DoubleCheck.provider(AlexaModule_ProvidesAlexaFinishedProcessingDispatcherFactory.create(builder.alexaModule, this.providesSsnapHelperProvider));
        this.providesAlexaBeginningOfSpeechDispatcherProvider = DoubleCheck.provider(AlexaModule_ProvidesAlexaBeginningOfSpeechDispatcherFactory.create(builder.alexaModule, this.providesSsnapHelperProvider));
        // The speech recognizer UI provider takes the five speech-event dispatchers created just
        // above. Each of those dispatchers wraps the shared SsnapHelper singleton.
        this.providesSSnapSpeechRecognizerUIProvider = DoubleCheck.provider(AlexaModule_ProvidesSSnapSpeechRecognizerUIProviderFactory.create(builder.alexaModule, this.providesAlexaNoSpeechDetectedEventDispatcherProvider, this.providesAlexaCancelledDispatcherProvider, this.providesAlexaWillRecognizeBlockableDispatcherProvider, this.providesAlexaFinishedProcessingDispatcherProvider, this.providesAlexaBeginningOfSpeechDispatcherProvider));
        // WakewordHelper takes sixteen providers, the longest input list in this pass, and is
        // placed after all of them, including the speech recognizer UI provider. The VAD config
        // providers, settings handlers, the SDK initializer and the activity injector depend on it
        // later.
        this.providesWakewordHelperProvider = DoubleCheck.provider(AlexaModule_ProvidesWakewordHelperFactory.create(builder.alexaModule, this.providesAlexaActivityEventListenerProvider, this.providesAlexaLauncherServiceProvider, this.providesConfigServiceProvider, this.providesMShopMetricsRecorderProvider, this.providesMShopInteractionMetricsRecorderProvider, this.providesOnBoardingServiceProvider, this.providesWakeWordDetectedEventDispatcherProvider, this.providesAccessibilityServiceProvider, this.providesAlexaUserServiceProvider, this.providesWakewordPreferenceManagerProvider, this.providesMetricTimerServiceProvider, this.providesListeningBottomSheetStateManagerProvider, this.providesA4AMigrationHandlerProvider, this.providesPersonalityServiceProvider, this.providesUIProviderRegistryServiceProvider, this.providesSSnapSpeechRecognizerUIProvider));
        // A constructor-built navigation context with no inputs. DoubleCheck makes it a single
        // shared instance.
        this.alexaNavigationContextProvider = DoubleCheck.provider(AlexaNavigationContext_Factory.create());
        // An alias: the field stores the same provider object, so consumers typed
        // NavigationContext share the AlexaNavigationContext singleton instead of getting a second
        // one.
        this.navigationContextProvider = this.alexaNavigationContextProvider;
        // The speaking bottom sheet dispatcher wraps SsnapHelper. The synthesizer UI provider on
        // the next statement takes it together with the interaction metrics recorder.
        this.providesSpeakingBottomSheetDispatcherProvider = DoubleCheck.provider(AlexaModule_ProvidesSpeakingBottomSheetDispatcherFactory.create(builder.alexaModule, this.providesSsnapHelperProvider));
        this.providesSsnapSpeechSynthesizerUIProvider = DoubleCheck.provider(AlexaModule_ProvidesSsnapSpeechSynthesizerUIProviderFactory.create(builder.alexaModule, this.providesSpeakingBottomSheetDispatcherProvider, this.providesMShopInteractionMetricsRecorderProvider));
        this.providesBottomSheetUnsupportedDevicesProvider = DoubleCheck.provider(AlexaModule_ProvidesBottomSheetUnsupportedDevicesFactory.create(builder.alexaModule, this.providesPlatformServiceProvider, this.providesMShopMetricsRecorderProvider));
        // The toast chain is built from the bottom up: the custom toast first, then the manager
        // that uses it, the touch subscriber that uses the manager, the distinguisher, and finally
        // AlexaSearchFilterToast, which combines them.
        this.alexaCustomToastProvider = DoubleCheck.provider(AlexaCustomToast_Factory.create());
        this.alexaSearchFilterToastManagerProvider = DoubleCheck.provider(AlexaSearchFilterToastManager_Factory.create(this.alexaCustomToastProvider, this.providesMShopMetricsRecorderProvider));
        this.alexaToastTouchEventSubscriberProvider = DoubleCheck.provider(AlexaToastTouchEventSubscriber_Factory.create(this.alexaSearchFilterToastManagerProvider));
        this.alexaSearchFilterToastDistinguisherProvider = DoubleCheck.provider(AlexaSearchFilterToastDistinguisher_Factory.create());
        // getAlexaSearchFilterToast returns this toast, and it is also fed into
        // AppViewControllerDirectiveHelper on the next statement, so both see the same toast
        // instance.
        this.alexaSearchFilterToastProvider = DoubleCheck.provider(AlexaSearchFilterToast_Factory.create(this.alexaSearchFilterToastManagerProvider, this.alexaToastTouchEventSubscriberProvider, this.alexaSearchFilterToastDistinguisherProvider, this.providesMShopMetricsRecorderProvider));
        // The directive helper is shared by the search, go-to-page, click, visited-page and scroll
        // executors below.
        this.appViewControllerDirectiveHelperProvider = DoubleCheck.provider(AppViewControllerDirectiveHelper_Factory.create(this.providesMShopMetricsRecorderProvider, this.providesAlexaUserServiceProvider, this.alexaSearchFilterToastProvider));
        this.searchContextWrapperProvider = DoubleCheck.provider(SearchContextWrapper_Factory.create());
        this.searchIntentFactoryProvider = DoubleCheck.provider(SearchIntentFactory_Factory.create());
        // The simple search state handler is built from the interaction-id state singleton. The
        // search, go-to-page and visual response executors, the simple search executor and its UI
        // provider all hold this one handler, so any state it keeps is shared among them.
        this.providesSimpleSearchStateHandlerProvider = DoubleCheck.provider(AlexaSimpleSearchModule_ProvidesSimpleSearchStateHandlerFactory.create(builder.alexaSimpleSearchModule, this.providesAlexaInteractionIdStateProvider));
        this.providesSimpleSearchMetricEmitterProvider = DoubleCheck.provider(AlexaSimpleSearchModule_ProvidesSimpleSearchMetricEmitterFactory.create(builder.alexaSimpleSearchModule, this.providesMShopMetricsRecorderProvider, this.providesMetricTimerServiceProvider));
        // The search executor takes nine inputs, including the navigation context alias, the state
        // handler and the metric emitter. The simple search executor and the search directive
        // handler both reuse this one executor.
        this.providesSearchDirectiveExecutorProvider = DoubleCheck.provider(AppViewModule_ProvidesSearchDirectiveExecutorFactory.create(this.appViewControllerDirectiveHelperProvider, this.navigationContextProvider, this.searchContextWrapperProvider, this.searchIntentFactoryProvider, this.providesUIProviderRegistryServiceProvider, this.providesSimpleSearchStateHandlerProvider, this.providesSimpleSearchMetricEmitterProvider, this.providesMShopInteractionMetricsRecorderProvider, this.alexaResponseNexusReportingUIProvider));
        // MembersInjectors.noOp() means the executor receives no field injection after
        // construction. Every input it has arrives through the providers listed after the no-op
        // injector.
        this.goToPageDirectiveExecutorProvider = DoubleCheck.provider(GoToPageDirectiveExecutor_Factory.create(MembersInjectors.<GoToPageDirectiveExecutor>noOp(), this.appViewControllerDirectiveHelperProvider, this.providesMetricTimerServiceProvider, this.providesUIProviderRegistryServiceProvider, this.providesSimpleSearchStateHandlerProvider, this.providesSimpleSearchMetricEmitterProvider, this.providesMShopInteractionMetricsRecorderProvider, this.alexaResponseNexusReportingUIProvider));
        // Simple search navigation wraps the go-to-page executor assigned just above. It must
        // therefore follow that executor and precede the simple search executor that takes it.
        this.simpleSearchNavigationProvider = DoubleCheck.provider(SimpleSearchNavigation_Factory.create(this.goToPageDirectiveExecutorProvider, this.providesSimpleSearchMetricEmitterProvider, this.alexaResponseNexusReportingUIProvider));
        // Left without DoubleCheck, so each get() produces a parser from the factory. Only the
        // memoized SimpleSearchConfigProvider below consumes it.
        this.simpleSearchConfigParserProvider = SimpleSearchConfigParser_Factory.create(this.providesSimpleSearchMetricEmitterProvider);
        // Config provider built from the metric emitter and the parser factory. It is shared by
        // the simple search executor and the MShopAlexaService injector.
        this.simpleSearchConfigProvider = DoubleCheck.provider(SimpleSearchConfigProvider_Factory.create(this.providesSimpleSearchMetricEmitterProvider, this.simpleSearchConfigParserProvider));
        // Ties together the UI loader, launcher service, search executor, state handler, metric
        // emitter, interaction recorder, navigation, config provider and nexus reporter. It must
        // follow the navigation and config provider, and is later shared by the bottom sheet util,
        // state manager, show-preview handler, UI provider and MShopAlexaService injection.
        this.providesSimpleSearchExecutorProvider = DoubleCheck.provider(AlexaSimpleSearchModule_ProvidesSimpleSearchExecutorFactory.create(builder.alexaSimpleSearchModule, this.providesAlexaUILoaderProvider, this.providesAlexaLauncherServiceProvider, this.providesSearchDirectiveExecutorProvider, this.providesSimpleSearchStateHandlerProvider, this.providesSimpleSearchMetricEmitterProvider, this.providesMShopInteractionMetricsRecorderProvider, this.simpleSearchNavigationProvider, this.simpleSearchConfigProvider, this.alexaResponseNexusReportingUIProvider));
        // The bottom sheet util uses the unsupported device models and the simple search executor.
        // The state manager, the listening bottom sheet event handler and the activity injector
        // all share it.
        this.providesListeningBottomSheetUtilProvider = DoubleCheck.provider(AlexaModule_ProvidesListeningBottomSheetUtilFactory.create(builder.alexaModule, this.providesBottomSheetUnsupportedDevicesProvider, this.providesSimpleSearchExecutorProvider));
        this.providesShowPreviewUIProvider = DoubleCheck.provider(AlexaModule_ProvidesShowPreviewUIProviderFactory.create(builder.alexaModule));
        this.voiceShortCutActionsProvider = DoubleCheck.provider(VoiceShortCutActions_Factory.create());
        // The click executor has no handler set. It works only with the directive helper and the
        // UI loader.
        this.providesClickElementDirectiveExecutorProvider = DoubleCheck.provider(AppViewModule_ProvidesClickElementDirectiveExecutorFactory.create(this.appViewControllerDirectiveHelperProvider, this.providesAlexaUILoaderProvider));
        this.backDirectionHandlerProvider = DoubleCheck.provider(BackDirectionHandler_Factory.create(this.providesMShopMetricsRecorderProvider, this.providesAlexaUserServiceProvider));
        // Turns the singleton BackDirectionHandler into a Set<VisitedPageHandler> contribution.
        // This wrapper is not memoized, but the handler inside it is, so every Set built from it
        // holds the same handler object.
        this.providesBackDirectionHandlerProvider = AppViewModule_ProvidesBackDirectionHandlerFactory.create(this.backDirectionHandlerProvider);
        // SetFactory merges all contributions into one Set, and here there is a single
        // contribution. With no DoubleCheck around it, each get() assembles the Set again.
        this.setOfVisitedPageHandlerProvider = SetFactory.create(this.providesBackDirectionHandlerProvider);
        // The visited-page executor receives the Set provider rather than a Set. The Set is
        // therefore assembled only when the executor's factory calls get() on it.
        this.goToVisitedPageDirectiveExecutorProvider = DoubleCheck.provider(GoToVisitedPageDirectiveExecutor_Factory.create(this.appViewControllerDirectiveHelperProvider, this.setOfVisitedPageHandlerProvider));
        this.providesVisualResponseLauncherProvider = DoubleCheck.provider(AlexaModule_ProvidesVisualResponseLauncherFactory.create(builder.alexaModule, this.providesSsnapHelperProvider));
        // The visual response executor shares the simple search state handler, the visual response
        // launcher, the interaction recorder and the nexus reporter with the other app-view code.
        this.openVisualResponseDirectiveExecutorProvider = DoubleCheck.provider(OpenVisualResponseDirectiveExecutor_Factory.create(this.providesSimpleSearchStateHandlerProvider, this.providesVisualResponseLauncherProvider, this.providesMShopInteractionMetricsRecorderProvider, this.alexaResponseNexusReportingUIProvider));
        // The four scroll destination handlers share one shape: no-op members injection plus the
        // metrics recorder, user service and UI loader. Each handler is memoized and then wrapped
        // as a Set contribution on the statement that follows it.
        this.beginningDestinationHandlerProvider = DoubleCheck.provider(BeginningDestinationHandler_Factory.create(MembersInjectors.<BeginningDestinationHandler>noOp(), this.providesMShopMetricsRecorderProvider, this.providesAlexaUserServiceProvider, this.providesAlexaUILoaderProvider));
        this.providesBeginningDestinationHandlerProvider = AppViewModule_ProvidesBeginningDestinationHandlerFactory.create(this.beginningDestinationHandlerProvider);
        this.endDestinationHandlerProvider = DoubleCheck.provider(EndDestinationHandler_Factory.create(MembersInjectors.<EndDestinationHandler>noOp(), this.providesMShopMetricsRecorderProvider, this.providesAlexaUserServiceProvider, this.providesAlexaUILoaderProvider));
        this.providesEndDestinationHandlerProvider = AppViewModule_ProvidesEndDestinationHandlerFactory.create(this.endDestinationHandlerProvider);
        this.upDestinationHandlerProvider = DoubleCheck.provider(UpDestinationHandler_Factory.create(MembersInjectors.<UpDestinationHandler>noOp(), this.providesMShopMetricsRecorderProvider, this.providesAlexaUserServiceProvider, this.providesAlexaUILoaderProvider));
        this.providesUpDestinationHandlerProvider = AppViewModule_ProvidesUpDestinationHandlerFactory.create(this.upDestinationHandlerProvider);
        this.downDestinationHandlerProvider = DoubleCheck.provider(DownDestinationHandler_Factory.create(MembersInjectors.<DownDestinationHandler>noOp(), this.providesMShopMetricsRecorderProvider, this.providesAlexaUserServiceProvider, this.providesAlexaUILoaderProvider));
        this.providesDownDestinationHandlerProvider = AppViewModule_ProvidesDownDestinationHandlerFactory.create(this.downDestinationHandlerProvider);
        // The union of the beginning, end, up and down contributions. Because the underlying
        // handlers are singletons, each get() yields a Set holding the same handler objects, and
        // equal elements collapse as usual for a Set.
        this.setOfScrollHandlerProvider = SetFactory.create(this.providesBeginningDestinationHandlerProvider, this.providesEndDestinationHandlerProvider, this.providesUpDestinationHandlerProvider, this.providesDownDestinationHandlerProvider);
        // The scroll executor takes the directive helper and the merged handler Set provider. Each
        // time it asks for the Set, it gets a newly assembled one.
        this.scrollDirectiveExecutorProvider = DoubleCheck.provider(ScrollDirectiveExecutor_Factory.create(this.appViewControllerDirectiveHelperProvider, this.setOfScrollHandlerProvider));
        // AlexaNavigationManager needs the navigation context, voice shortcut actions and the six
        // app-view executors (click, go-to-page, visited-page, visual response, scroll, search).
        // It therefore comes after every one of them is assigned.
        this.alexaNavigationManagerProvider = DoubleCheck.provider(AlexaNavigationManager_Factory.create(this.providesMShopMetricsRecorderProvider, this.providesAlexaUserServiceProvider, this.navigationContextProvider, this.providesConfigServiceProvider, this.providesAlexaUILoaderProvider, this.voiceShortCutActionsProvider, this.providesClickElementDirectiveExecutorProvider, this.goToPageDirectiveExecutorProvider, this.goToVisitedPageDirectiveExecutorProvider, this.openVisualResponseDirectiveExecutorProvider, this.scrollDirectiveExecutorProvider, this.providesSearchDirectiveExecutorProvider));
        // An alias for the manager just built. Every NavigationManager consumer and
        // getNavigationManager receive the same AlexaNavigationManager instance.
        this.navigationManagerProvider = this.alexaNavigationManagerProvider;
        // OpenVisualResponseActionHandler reads the NavigationManager alias, so it must follow it.
        // The local-application handler on the next statement takes this handler in turn.
        this.providesAlexaOpenVisualResponseActionHandlerProvider = DoubleCheck.provider(AlexaModule_ProvidesAlexaOpenVisualResponseActionHandlerFactory.create(builder.alexaModule, this.providesContextProvider, this.navigationManagerProvider, this.alexaResponseNexusReportingUIProvider));
        // No-op members injection, then seven providers. Both the state manager and the SDK
        // initializer in initialize2 take this handler, so it has to be assigned in this pass.
        this.mShopLocalApplicationActionHandlerProvider = DoubleCheck.provider(MShopLocalApplicationActionHandler_Factory.create(MembersInjectors.<MShopLocalApplicationActionHandler>noOp(), this.providesContextProvider, this.navigationManagerProvider, this.providesUIProviderRegistryServiceProvider, this.providesMShopMetricsRecorderProvider, this.providesMShopInteractionMetricsRecorderProvider, this.providesAlexaOpenVisualResponseActionHandlerProvider, this.alexaResponseNexusReportingUIProvider));
        this.simpleSearchVisualsHandlerProvider = DoubleCheck.provider(SimpleSearchVisualsHandler_Factory.create(this.providesSimpleSearchMetricEmitterProvider));
        this.simpleSearchHapticHandlerProvider = DoubleCheck.provider(SimpleSearchHapticHandler_Factory.create());
        // The last statement of the first pass. AlexaStateManager in initialize2 takes this
        // provider, so it must already be assigned when that pass starts.
        this.simpleSearchAlexaUIProvider = DoubleCheck.provider(SimpleSearchAlexaUIProvider_Factory.create(MembersInjectors.<SimpleSearchAlexaUIProvider>noOp(), this.providesSimpleSearchExecutorProvider, this.providesSimpleSearchMetricEmitterProvider, this.providesAlexaUILoaderProvider, this.simpleSearchVisualsHandlerProvider, this.providesSimpleSearchStateHandlerProvider, this.providesMShopInteractionMetricsRecorderProvider, this.simpleSearchHapticHandlerProvider));
    }

    /**
     * Second pass. It relies on fields set by initialize and adds the state manager, SSNAP event
     * handling, hints, FAB services, context entity handlers, directive handlers and the SDK
     * initializer.
     */
    private void initialize2(Builder builder) {
        // AlexaStateManager takes twenty-seven providers, all assigned in initialize, which is why
        // it opens this pass. The shopping container, listening suggestion service,
        // listening-screen hints and several injectors wired afterwards depend on it.
        this.providesAlexaStateManagerProvider = DoubleCheck.provider(AlexaModule_ProvidesAlexaStateManagerFactory.create(builder.alexaModule, this.providesContextProvider, this.providesUIProviderRegistryServiceProvider, this.providesEarconPlayerProvider, this.providesMShopMetricsRecorderProvider, this.providesMShopInteractionMetricsRecorderProvider, this.providesMetricTimerServiceProvider, this.providesAlexaUILoaderProvider, this.providesActionHandlerRegistryServiceProvider, this.providesContextProviderRegistryServiceProvider, this.providesVoiceAutomationProviderRegistryServiceProvider, this.providesVoiceAutomationWrapperProvider, this.providesAlexaUserServiceProvider, this.providesOnBoardingServiceProvider, this.providesAudioMonitorServiceProvider, this.providesWakewordHelperProvider, this.navigationContextProvider, this.providesAlexaLauncherServiceProvider, this.providesSSnapSpeechRecognizerUIProvider, this.providesSsnapSpeechSynthesizerUIProvider, this.providesListeningBottomSheetUtilProvider, this.providesA4AMigrationHandlerProvider, this.providesUserSharedPreferencesProvider, this.providesShowPreviewUIProvider, this.mShopLocalApplicationActionHandlerProvider, this.alexaResponseNexusReportingUIProvider, this.providesSimpleSearchExecutorProvider, this.simpleSearchAlexaUIProvider));
        // Not wrapped in DoubleCheck: each get() runs the module method again with the metrics
        // recorder, state manager and settings service.
        this.providesShoppingSSnapContainerProvider = AlexaModule_ProvidesShoppingSSnapContainerFactory.create(builder.alexaModule, this.providesMShopMetricsRecorderProvider, this.providesAlexaStateManagerProvider, this.providesAlexaSettingsServiceProvider);
        this.providesOpenErrorBottomSheetUIProvider = DoubleCheck.provider(AlexaModule_ProvidesOpenErrorBottomSheetUIProviderFactory.create(builder.alexaModule, this.providesAlexaUILoaderProvider, this.providesMShopMetricsRecorderProvider));
        this.providesAlexaClientProvider = DoubleCheck.provider(LegacySDKModule_ProvidesAlexaClientFactory.create(builder.legacySDKModule));
        this.providesAlexaNetworkMonitorProvider = DoubleCheck.provider(AlexaModule_ProvidesAlexaNetworkMonitorFactory.create(builder.alexaModule));
        this.providesProductKnowledgeContextHandlerProvider = DoubleCheck.provider(AlexaModule_ProvidesProductKnowledgeContextHandlerFactory.create(builder.alexaModule, this.providesContextProviderRegistryServiceProvider));
        this.providesAlexaProductKnowledgeContextReceiverProvider = DoubleCheck.provider(AlexaModule_ProvidesAlexaProductKnowledgeContextReceiverFactory.create(builder.alexaModule, this.providesMShopMetricsRecorderProvider, this.providesProductKnowledgeContextHandlerProvider));
        // LocalBroadcastManager is obtained through the module from the shared Context and
        // memoized here. getLocalBroadcastManager returns that same instance.
        this.provideLocalBroadcastManagerProvider = DoubleCheck.provider(AlexaModule_ProvideLocalBroadcastManagerFactory.create(builder.alexaModule, this.providesContextProvider));
        this.providesRedstoneWeblabControllerProvider = DoubleCheck.provider(AlexaModule_ProvidesRedstoneWeblabControllerFactory.create(builder.alexaModule));
        this.providesContentPlaybackControlProvider = DoubleCheck.provider(AlexaModule_ProvidesContentPlaybackControlFactory.create(builder.alexaModule, this.providesA4AMigrationHandlerProvider));
        this.providesDialogPlaybackControllerProvider = DoubleCheck.provider(LegacySDKModule_ProvidesDialogPlaybackControllerFactory.create(builder.legacySDKModule));
        // SSNAP event handler factory with no inputs and no DoubleCheck. The launchers that
        // receive it decide how often it is asked.
        this.providesSsnapEventHandlerProvider = AlexaModule_ProvidesSsnapEventHandlerFactory.create(builder.alexaModule);
        this.providesCachedUrlResolverProvider = DoubleCheck.provider(AlexaModule_ProvidesCachedUrlResolverFactory.create(builder.alexaModule, this.providesMShopMetricsRecorderProvider));
        this.providesSearchSsnapEventListenerProvider = DoubleCheck.provider(AlexaModule_ProvidesSearchSsnapEventListenerFactory.create(builder.alexaModule, this.providesMShopMetricsRecorderProvider));
        this.providesWebviewSsnapEventListenerProvider = DoubleCheck.provider(AlexaModule_ProvidesWebviewSsnapEventListenerFactory.create(builder.alexaModule, this.providesMShopMetricsRecorderProvider));
        this.providesClosedSsnapEventListenerProvider = DoubleCheck.provider(AlexaModule_ProvidesClosedSsnapEventListenerFactory.create(builder.alexaModule, this.providesMShopMetricsRecorderProvider));
        this.providesAlexaIngressSsnapEventListenerProvider = DoubleCheck.provider(AlexaModule_ProvidesAlexaIngressSsnapEventListenerFactory.create(builder.alexaModule, this.providesMShopMetricsRecorderProvider));
        this.providesAlexaCancelledSsnapEventListenerProvider = DoubleCheck.provider(AlexaModule_ProvidesAlexaCancelledSsnapEventListenerFactory.create(builder.alexaModule, this.providesMShopMetricsRecorderProvider));
        // The bottom sheet event handler bundles SsnapHelper with the five bottom-sheet listeners
        // created just above. The launcher after it takes this handler.
        this.providesBottomSheetSsnapEventHandlerProvider = DoubleCheck.provider(AlexaModule_ProvidesBottomSheetSsnapEventHandlerFactory.create(builder.alexaModule, this.providesSsnapHelperProvider, this.providesSearchSsnapEventListenerProvider, this.providesWebviewSsnapEventListenerProvider, this.providesClosedSsnapEventListenerProvider, this.providesAlexaIngressSsnapEventListenerProvider, this.providesAlexaCancelledSsnapEventListenerProvider));
        this.providesBottomSheetSsnapLauncherProvider = DoubleCheck.provider(AlexaModule_ProvidesBottomSheetSsnapLauncherFactory.create(builder.alexaModule, this.providesSsnapHelperProvider, this.providesBottomSheetSsnapEventHandlerProvider, this.providesMShopMetricsRecorderProvider));
        // WebviewResolver needs the cached URL resolver and the bottom sheet launcher, both built
        // above. Current-page hints, the webview context entity handler, the shopping context
        // updater, FAB hint generation and wakeword settings then share it.
        this.providesWebviewResolverProvider = DoubleCheck.provider(AlexaModule_ProvidesWebviewResolverFactory.create(builder.alexaModule, this.providesMShopMetricsRecorderProvider, this.providesAlexaUILoaderProvider, this.providesCachedUrlResolverProvider, this.providesBottomSheetSsnapLauncherProvider));
        this.providesHintShownManagerProvider = DoubleCheck.provider(AlexaModule_ProvidesHintShownManagerFactory.create(builder.alexaModule, this.providesPlatformServiceProvider));
        this.providesCurrentPageHintsManagerProvider = DoubleCheck.provider(AlexaModule_ProvidesCurrentPageHintsManagerFactory.create(builder.alexaModule, this.providesWebviewResolverProvider, this.providesMShopMetricsRecorderProvider, this.providesHintShownManagerProvider));
        this.providesAdaptiveHintsSuggestionServiceProvider = DoubleCheck.provider(AlexaModule_ProvidesAdaptiveHintsSuggestionServiceFactory.create(builder.alexaModule, this.providesPlatformServiceProvider, this.providesConfigServiceProvider, this.providesCurrentPageHintsManagerProvider));
        // The listening suggestion service depends on the state manager assigned at the start of
        // this pass. Listening-screen hints, the suggestion fetcher and the listening fragment
        // injector consume it.
        this.providesListeningSuggestionProvider = DoubleCheck.provider(AlexaModule_ProvidesListeningSuggestionFactory.create(builder.alexaModule, this.providesPlatformServiceProvider, this.providesAlexaStateManagerProvider));
        this.providesMShopAlexaSmartNudgeNexusReporterProvider = DoubleCheck.provider(AlexaModule_ProvidesMShopAlexaSmartNudgeNexusReporterFactory.create(builder.alexaModule, this.providesMShopMetricsRecorderProvider, this.providesCustomerDirectedIdProvider));
        this.providesMASNSClientProvider = DoubleCheck.provider(AlexaModule_ProvidesMASNSClientFactory.create(builder.alexaModule, this.providesAccessTokenRefresherProvider, this.providesMetricsRecorderRegistryProvider, this.providesMetricTimerServiceProvider));
        this.providesRecordHintImpressionsServiceProvider = DoubleCheck.provider(AlexaModule_ProvidesRecordHintImpressionsServiceFactory.create(builder.alexaModule, this.providesMASNSClientProvider, this.providesMShopMetricsRecorderProvider));
        this.providesAdaptiveHintImpressionsReporterProvider = DoubleCheck.provider(AlexaModule_ProvidesAdaptiveHintImpressionsReporterFactory.create(builder.alexaModule, this.providesMShopAlexaSmartNudgeNexusReporterProvider, this.providesRecordHintImpressionsServiceProvider, this.providesConfigServiceProvider, this.providesMShopMetricsRecorderProvider, this.providesCustomerDirectedIdProvider));
        // Listening-screen hints combine the AdaptiveHintsManager, listening suggestion service,
        // metrics recorder, state manager and impressions reporter. The reporter depends on the
        // hint impressions service, which depends on the MASNS client, and all of these are
        // assigned just above.
        this.providesListeningScreenAdaptiveHintsManagerProvider = DoubleCheck.provider(AlexaModule_ProvidesListeningScreenAdaptiveHintsManagerFactory.create(builder.alexaModule, this.providesAdaptiveHintsSuggestionServiceProvider, this.providesListeningSuggestionProvider, this.providesMShopMetricsRecorderProvider, this.providesAlexaStateManagerProvider, this.providesAdaptiveHintImpressionsReporterProvider));
        this.providesListeningBottomSheetEventHandlerProvider = DoubleCheck.provider(AlexaModule_ProvidesListeningBottomSheetEventHandlerFactory.create(builder.alexaModule, this.providesAlexaLauncherServiceProvider, this.providesListeningBottomSheetUtilProvider, this.providesMShopMetricsRecorderProvider, this.alexaResponseNexusReportingUIProvider));
        // The listening bottom sheet launcher takes the unmemoized SSNAP event handler, the hints
        // manager, config and the bottom sheet event handler. The listening bottom sheet service
        // on the next statement wraps it.
        this.providesListeningBottomSheetSsnapLauncherProvider = DoubleCheck.provider(AlexaModule_ProvidesListeningBottomSheetSsnapLauncherFactory.create(builder.alexaModule, this.providesSsnapHelperProvider, this.providesSsnapEventHandlerProvider, this.providesListeningScreenAdaptiveHintsManagerProvider, this.providesConfigServiceProvider, this.providesListeningBottomSheetEventHandlerProvider));
        this.providesListeningBottomSheetServiceProvider = DoubleCheck.provider(AlexaModule_ProvidesListeningBottomSheetServiceFactory.create(builder.alexaModule, this.providesListeningBottomSheetSsnapLauncherProvider, this.providesConfigServiceProvider, this.providesMShopMetricsRecorderProvider));
        this.providesAlexaFabSettingsProvider = DoubleCheck.provider(AlexaModule_ProvidesAlexaFabSettingsProviderFactory.create(builder.alexaModule, this.providesPlatformServiceProvider));
        this.providesAlexaFabSettingsFetcherProvider = DoubleCheck.provider(AlexaModule_ProvidesAlexaFabSettingsFetcherFactory.create(builder.alexaModule, this.providesPlatformServiceProvider, this.providesMetricsRecorderRegistryProvider, this.providesMetricTimerServiceProvider, this.providesAlexaFabSettingsProvider, this.providesBottomSheetUnsupportedDevicesProvider));
        this.providesScreenTypeServiceProvider = DoubleCheck.provider(AlexaModule_ProvidesScreenTypeServiceFactory.create(builder.alexaModule));
        this.providesAlexaLauncherMetadataServiceProvider = DoubleCheck.provider(AlexaModule_ProvidesAlexaLauncherMetadataServiceFactory.create(builder.alexaModule, this.providesAlexaLauncherServiceProvider, this.providesScreenTypeServiceProvider));
        // AlexaFabService comes after the settings provider, settings fetcher, screen type service
        // and launcher metadata service, all of which it takes. Eligibility, overlay detection,
        // the SSNAP broadcast receiver, FAB metrics and the FAB view controller consume it
        // afterwards.
        this.providesAlexaFabServiceProvider = DoubleCheck.provider(AlexaModule_ProvidesAlexaFabServiceFactory.create(builder.alexaModule, this.providesAlexaFabSettingsProvider, this.providesAlexaFabSettingsFetcherProvider, this.providesScreenTypeServiceProvider, this.providesConfigServiceProvider, this.providesAlexaLauncherMetadataServiceProvider, this.providesBottomSheetUnsupportedDevicesProvider));
        // Customer eligibility needs the FAB service as well as the ASMD client, preferences,
        // config and user service. The activity injector and getCustomerEligibilityService share
        // this instance.
        this.providesCustomerEligibilityServiceProvider = DoubleCheck.provider(AlexaModule_ProvidesCustomerEligibilityServiceFactory.create(builder.alexaModule, this.providesASMDServiceClientProvider, this.providesMShopMetricsRecorderProvider, this.providesUserSharedPreferencesProvider, this.providesConfigServiceProvider, this.providesAlexaUserServiceProvider, this.providesAlexaFabServiceProvider));
        this.providesAVSSettingsUpdateServiceProvider = DoubleCheck.provider(LegacySDKModule_ProvidesAVSSettingsUpdateServiceFactory.create(builder.legacySDKModule, this.providesConfigServiceProvider, this.providesAlexaClientProvider, this.providesMShopMetricsRecorderProvider));
        this.providesAvaPhysicalShoppingHandlerProvider = DoubleCheck.provider(AlexaModule_ProvidesAvaPhysicalShoppingHandlerFactory.create(builder.alexaModule, this.providesContextProviderRegistryServiceProvider));
        this.appViewControllerContextHandlerProvider = DoubleCheck.provider(AppViewControllerContextHandler_Factory.create(this.providesContextProviderRegistryServiceProvider));
        this.providesVisualFocusStateContextProvider = DoubleCheck.provider(AlexaModule_ProvidesVisualFocusStateContextFactory.create(builder.alexaModule));
        this.providesWebviewContextEntityHandlerProvider = DoubleCheck.provider(AlexaModule_ProvidesWebviewContextEntityHandlerFactory.create(builder.alexaModule, this.providesWebviewResolverProvider, this.providesMShopMetricsRecorderProvider));
        this.providesLocalizationContextEntityHandlerProvider = DoubleCheck.provider(AlexaModule_ProvidesLocalizationContextEntityHandlerFactory.create(builder.alexaModule, this.providesMShopMetricsRecorderProvider));
        this.providesCustomerActvityStateContextEntityHandlerProvider = DoubleCheck.provider(AlexaModule_ProvidesCustomerActvityStateContextEntityHandlerFactory.create(builder.alexaModule, this.providesMShopMetricsRecorderProvider, this.providesConfigServiceProvider));
        // The shopping context updater aggregates ten providers: the physical-shopping and
        // app-view context handlers, webview resolver, screen type, metrics, visual focus, the
        // app-view feature checker and the three context entity handlers built just above.
        this.providesShoppingContextUpdaterServiceProvider = DoubleCheck.provider(AlexaModule_ProvidesShoppingContextUpdaterServiceFactory.create(builder.alexaModule, this.providesAvaPhysicalShoppingHandlerProvider, this.appViewControllerContextHandlerProvider, this.providesWebviewResolverProvider, this.providesScreenTypeServiceProvider, this.providesMShopMetricsRecorderProvider, this.providesVisualFocusStateContextProvider, this.providesAppViewCapabilityFeatureCheckerProvider, this.providesWebviewContextEntityHandlerProvider, this.providesLocalizationContextEntityHandlerProvider, this.providesCustomerActvityStateContextEntityHandlerProvider));
        // Both VAD config providers here are built from the WakewordHelper singleton alone.
        this.providesVADConfigProvider = DoubleCheck.provider(AlexaModule_ProvidesVADConfigProviderFactory.create(builder.alexaModule, this.providesWakewordHelperProvider));
        this.providesTapToTalkVADConfigProvider = DoubleCheck.provider(AlexaModule_ProvidesTapToTalkVADConfigProviderFactory.create(builder.alexaModule, this.providesWakewordHelperProvider));
        this.providesChoiceSelectedSsnapEventListenerProvider = DoubleCheck.provider(AlexaModule_ProvidesChoiceSelectedSsnapEventListenerFactory.create(builder.alexaModule, this.providesMShopMetricsRecorderProvider));
        this.providesDisambiguationClosedSsnapEventListenerProvider = DoubleCheck.provider(AlexaModule_ProvidesDisambiguationClosedSsnapEventListenerFactory.create(builder.alexaModule, this.providesMShopMetricsRecorderProvider));
        this.providesSearchDisambiguationSsnapEventHandlerProvider = DoubleCheck.provider(AlexaModule_ProvidesSearchDisambiguationSsnapEventHandlerFactory.create(builder.alexaModule, this.providesSsnapHelperProvider, this.providesChoiceSelectedSsnapEventListenerProvider, this.providesDisambiguationClosedSsnapEventListenerProvider));
        // The disambiguation launcher follows the same pattern as the bottom-sheet one: listeners
        // first, then an event handler bundling them with SsnapHelper, then a launcher taking that
        // handler.
        this.providesSearchDisambiguationSsnapLauncherProvider = DoubleCheck.provider(AlexaModule_ProvidesSearchDisambiguationSsnapLauncherFactory.create(builder.alexaModule, this.providesSsnapHelperProvider, this.providesSearchDisambiguationSsnapEventHandlerProvider, this.providesMShopMetricsRecorderProvider));
        this.providesErrorClosedSsnapEventListenerProvider = DoubleCheck.provider(AlexaModule_ProvidesErrorClosedSsnapEventListenerFactory.create(builder.alexaModule, this.providesMShopMetricsRecorderProvider));
        this.providesSearchErrorSsnapEventHandlerProvider = DoubleCheck.provider(AlexaModule_ProvidesSearchErrorSsnapEventHandlerFactory.create(builder.alexaModule, this.providesSsnapHelperProvider, this.providesErrorClosedSsnapEventListenerProvider));
        this.providesSearchErrorSsnapLauncherProvider = DoubleCheck.provider(AlexaModule_ProvidesSearchErrorSsnapLauncherFactory.create(builder.alexaModule, this.providesSsnapHelperProvider, this.providesSearchErrorSsnapEventHandlerProvider, this.providesMShopMetricsRecorderProvider));
        this.providesAlexaMetricReporterProvider = DoubleCheck.provider(AlexaModule_ProvidesAlexaMetricReporterFactory.create(builder.alexaModule, this.providesMShopMetricsRecorderProvider, this.providesAlexaUserServiceProvider));
        this.providesListeningSuggestionFetcherProvider = DoubleCheck.provider(AlexaModule_ProvidesListeningSuggestionFetcherFactory.create(builder.alexaModule, this.providesPlatformServiceProvider, this.providesMetricsRecorderRegistryProvider, this.providesMetricTimerServiceProvider, this.providesListeningSuggestionProvider));
        this.providesAdaptiveHintsServiceProvider = DoubleCheck.provider(AlexaModule_ProvidesAdaptiveHintsServiceFactory.create(builder.alexaModule, this.providesMASNSClientProvider, this.providesAdaptiveHintsSuggestionServiceProvider, this.providesPlatformServiceProvider, this.providesMShopMetricsRecorderProvider, this.providesConfigServiceProvider, this.providesListeningSuggestionFetcherProvider, this.providesCustomerDirectedIdProvider));
        this.providesMShopAlexaCustomerInteractionEventReporterProvider = DoubleCheck.provider(AlexaModule_ProvidesMShopAlexaCustomerInteractionEventReporterFactory.create(builder.alexaModule, this.providesConfigServiceProvider, this.providesMShopMetricsRecorderProvider, this.providesCustomerDirectedIdProvider));
        this.providesAlexaSettingsFetcherProvider = DoubleCheck.provider(AlexaModule_ProvidesAlexaSettingsFetcherFactory.create(builder.alexaModule, this.providesMetricsRecorderRegistryProvider, this.providesMetricTimerServiceProvider));
        this.providesAlexaMusicBarObservableProvider = DoubleCheck.provider(AlexaModule_ProvidesAlexaMusicBarObservableFactory.create(builder.alexaModule));
        // No-op members injection plus SsnapHelper. The readiness state handler on the next
        // statement wraps this dispatcher, together with the metrics recorder and config.
        this.a4AReadinessEventDispatcherProvider = DoubleCheck.provider(A4AReadinessEventDispatcher_Factory.create(MembersInjectors.<A4AReadinessEventDispatcher>noOp(), this.providesSsnapHelperProvider));
        this.alexaReadinessStateHandlerProvider = DoubleCheck.provider(AlexaReadinessStateHandler_Factory.create(this.a4AReadinessEventDispatcherProvider, this.providesMShopMetricsRecorderProvider, this.providesConfigServiceProvider));
        this.providesAlexaFabExpandableProvider = DoubleCheck.provider(AlexaModule_ProvidesAlexaFabExpandableFactory.create(builder.alexaModule));
        this.providesBottomSheetOverlayDetectionProvider = DoubleCheck.provider(AlexaModule_ProvidesBottomSheetOverlayDetectionFactory.create(builder.alexaModule, this.providesAlexaFabServiceProvider));
        this.providesAlexaSSNAPBroadcastReceiverProvider = DoubleCheck.provider(AlexaModule_ProvidesAlexaSSNAPBroadcastReceiverFactory.create(builder.alexaModule, this.providesAlexaFabServiceProvider));
        this.providesAlexaFabHintGenerationServiceProvider = DoubleCheck.provider(AlexaModule_ProvidesAlexaFabHintGenerationServiceFactory.create(builder.alexaModule, this.providesAdaptiveHintsSuggestionServiceProvider, this.providesMShopMetricsRecorderProvider, this.providesAlexaFabSettingsProvider, this.providesWebviewResolverProvider, this.providesAdaptiveHintImpressionsReporterProvider));
        // Directive handlers mirror the executors from the first pass. Each one takes the UI
        // provider registry, one or both metrics recorders, the matching executor and the nexus
        // reporter, and all six are passed into the SDK initializer below.
        this.clickElementDirectiveHandlerProvider = DoubleCheck.provider(ClickElementDirectiveHandler_Factory.create(MembersInjectors.<ClickElementDirectiveHandler>noOp(), this.providesUIProviderRegistryServiceProvider, this.providesMShopMetricsRecorderProvider, this.providesMShopInteractionMetricsRecorderProvider, this.providesClickElementDirectiveExecutorProvider, this.alexaResponseNexusReportingUIProvider));
        this.goToPageDirectiveHandlerProvider = DoubleCheck.provider(GoToPageDirectiveHandler_Factory.create(MembersInjectors.<GoToPageDirectiveHandler>noOp(), this.providesUIProviderRegistryServiceProvider, this.providesMShopMetricsRecorderProvider, this.goToPageDirectiveExecutorProvider, this.alexaResponseNexusReportingUIProvider));
        this.goToVisitedPageDirectiveHandlerProvider = DoubleCheck.provider(GoToVisitedPageDirectiveHandler_Factory.create(MembersInjectors.<GoToVisitedPageDirectiveHandler>noOp(), this.providesUIProviderRegistryServiceProvider, this.providesMShopMetricsRecorderProvider, this.providesMShopInteractionMetricsRecorderProvider, this.goToVisitedPageDirectiveExecutorProvider, this.alexaResponseNexusReportingUIProvider));
        this.openVisualResponseDirectiveHandlerProvider = DoubleCheck.provider(OpenVisualResponseDirectiveHandler_Factory.create(MembersInjectors.<OpenVisualResponseDirectiveHandler>noOp(), this.providesUIProviderRegistryServiceProvider, this.providesMShopMetricsRecorderProvider, this.openVisualResponseDirectiveExecutorProvider, this.alexaResponseNexusReportingUIProvider));
        this.scrollDirectiveHandlerProvider = DoubleCheck.provider(ScrollDirectiveHandler_Factory.create(MembersInjectors.<ScrollDirectiveHandler>noOp(), this.providesUIProviderRegistryServiceProvider, this.providesMShopMetricsRecorderProvider, this.providesMShopInteractionMetricsRecorderProvider, this.scrollDirectiveExecutorProvider, this.alexaResponseNexusReportingUIProvider));
        // The search directive handler also receives the Context. It shares the same search
        // executor that the simple search executor uses.
        this.searchDirectiveHandlerProvider = DoubleCheck.provider(SearchDirectiveHandler_Factory.create(MembersInjectors.<SearchDirectiveHandler>noOp(), this.providesUIProviderRegistryServiceProvider, this.providesContextProvider, this.providesMShopMetricsRecorderProvider, this.providesSearchDirectiveExecutorProvider, this.alexaResponseNexusReportingUIProvider));
        this.providesAlexaFabAnimationServiceProvider = DoubleCheck.provider(AlexaModule_ProvidesAlexaFabAnimationServiceFactory.create(builder.alexaModule));
        this.providesAlexaOnStoreModesServiceProvider = DoubleCheck.provider(AlexaModule_ProvidesAlexaOnStoreModesServiceFactory.create(builder.alexaModule));
        this.providesShowPreviewDirectiveEventDispatcherProvider = DoubleCheck.provider(AlexaModule_ProvidesShowPreviewDirectiveEventDispatcherFactory.create(builder.alexaModule, this.providesSsnapHelperProvider, this.providesMShopMetricsRecorderProvider));
        this.providesShowPreviewActionHandlerProvider = DoubleCheck.provider(AlexaModule_ProvidesShowPreviewActionHandlerFactory.create(builder.alexaModule, this.providesUIProviderRegistryServiceProvider, this.providesShowPreviewDirectiveEventDispatcherProvider, this.providesConfigServiceProvider, this.providesMShopMetricsRecorderProvider, this.providesSimpleSearchExecutorProvider, this.providesSimpleSearchMetricEmitterProvider, this.alexaResponseNexusReportingUIProvider));
        // FAB metrics need the store-modes service assigned just above, plus screen type, the FAB
        // service and the customer interaction reporter. The view controller on the next statement
        // takes these metrics.
        this.providesAlexaFabMetricsRecorderProvider = DoubleCheck.provider(AlexaModule_ProvidesAlexaFabMetricsRecorderFactory.create(builder.alexaModule, this.providesMShopMetricsRecorderProvider, this.providesMetricTimerServiceProvider, this.providesAlexaUserServiceProvider, this.providesAlexaOnStoreModesServiceProvider, this.providesScreenTypeServiceProvider, this.providesAlexaFabServiceProvider, this.providesMShopAlexaCustomerInteractionEventReporterProvider));
        this.providesAlexaFabViewControllerProvider = DoubleCheck.provider(AlexaModule_ProvidesAlexaFabViewControllerFactory.create(builder.alexaModule, this.providesAlexaFabMetricsRecorderProvider, this.providesAlexaFabServiceProvider));
        this.providesPersonalityHandlerProvider = DoubleCheck.provider(AlexaModule_ProvidesPersonalityHandlerFactory.create(builder.alexaModule, this.providesWakewordPreferenceManagerProvider));
        this.providesMicrophonePermissionsEventHandlerProvider = DoubleCheck.provider(AlexaModule_ProvidesMicrophonePermissionsEventHandlerFactory.create(builder.alexaModule, this.providesContextProvider, this.providesWakewordHelperProvider));
        this.providesAlexaPermissionsSsnapEventListenerProvider = DoubleCheck.provider(AlexaModule_ProvidesAlexaPermissionsSsnapEventListenerFactory.create(builder.alexaModule, this.providesMShopMetricsRecorderProvider, this.providesMicrophonePermissionsEventHandlerProvider));
        this.providesPermissionsSsnapEventHandlerProvider = DoubleCheck.provider(AlexaModule_ProvidesPermissionsSsnapEventHandlerFactory.create(builder.alexaModule, this.providesSsnapHelperProvider, this.providesAlexaPermissionsSsnapEventListenerProvider));
        // Takes the unmemoized SSNAP container provider, while this handler itself is memoized.
        // How many container instances it ends up with depends on how often it calls get().
        this.providesAlexaShoppingContextHandlerProvider = DoubleCheck.provider(AlexaModule_ProvidesAlexaShoppingContextHandlerFactory.create(builder.alexaModule, this.providesContextProviderRegistryServiceProvider, this.providesAlexaSettingsServiceProvider, this.providesShoppingSSnapContainerProvider, this.providesMetricsRecorderRegistryProvider));
        this.alexaInitializerHandlerProvider = DoubleCheck.provider(AlexaInitializerHandler_Factory.create(this.providesMShopMetricsRecorderProvider));
        // The SDK initializer takes twenty-six providers, including all six directive handlers,
        // the context handlers and the initializer handler. Every one of them is assigned before
        // this statement.
        this.providesAlexaSDKInitializerProvider = DoubleCheck.provider(AlexaModule_ProvidesAlexaSDKInitializerFactory.create(builder.alexaModule, this.providesConfigServiceProvider, this.providesWakewordHelperProvider, this.providesPersonalityServiceProvider, this.providesPersonalityHandlerProvider, this.providesPermissionsSsnapEventHandlerProvider, this.providesAlexaLauncherServiceProvider, this.providesSsnapHelperProvider, this.providesA4AMigrationHandlerProvider, this.mShopLocalApplicationActionHandlerProvider, this.providesShowPreviewActionHandlerProvider, this.providesOnBoardingServiceProvider, this.clickElementDirectiveHandlerProvider, this.goToPageDirectiveHandlerProvider, this.goToVisitedPageDirectiveHandlerProvider, this.openVisualResponseDirectiveHandlerProvider, this.scrollDirectiveHandlerProvider, this.searchDirectiveHandlerProvider, this.providesAlexaClientProvider, this.providesContextProviderRegistryServiceProvider, this.providesMetricTimerServiceProvider, this.providesMShopMetricsRecorderProvider, this.providesProductKnowledgeContextHandlerProvider, this.providesAvaPhysicalShoppingHandlerProvider, this.providesAlexaShoppingContextHandlerProvider, this.appViewControllerContextHandlerProvider, this.alexaInitializerHandlerProvider));
        // The marketplace switch handler depends on the SDK initializer, the AVS settings update
        // service and the listening bottom sheet service, so it follows all three.
        this.providesAlexaMarketplaceSwitchHandlerProvider = DoubleCheck.provider(AlexaModule_ProvidesAlexaMarketplaceSwitchHandlerFactory.create(builder.alexaModule, this.providesConfigServiceProvider, this.providesOnBoardingServiceProvider, this.providesAlexaSettingsFetcherProvider, this.providesA4AMigrationHandlerProvider, this.providesListeningBottomSheetServiceProvider, this.providesVisualResponseLauncherProvider, this.providesAlexaSDKInitializerProvider, this.providesAVSSettingsUpdateServiceProvider, this.providesWakewordHelperProvider));
        // Members injectors are not memoized. injectMembers reads each provider at injection time,
        // so an activity injected after a singleton exists receives that existing instance.
        this.alexaActivityMembersInjector = AlexaActivity_MembersInjector.create(this.providesAlexaLauncherServiceProvider, this.providesAlexaStateManagerProvider, this.providesMShopMetricsRecorderProvider, this.providesMShopInteractionMetricsRecorderProvider, this.providesAudioMonitorServiceProvider, this.providesOnBoardingServiceProvider, this.providesAlexaUserServiceProvider, this.providesConfigServiceProvider, this.providesWakewordHelperProvider, this.navigationContextProvider, this.providesListeningBottomSheetUtilProvider, this.providesListeningBottomSheetEventHandlerProvider, this.providesListeningBottomSheetStateManagerProvider, this.providesAlexaUILoaderProvider, this.providesCustomerEligibilityServiceProvider);
        this.providesEulaAcceptedSsnapEventListenerProvider = DoubleCheck.provider(AlexaModule_ProvidesEulaAcceptedSsnapEventListenerFactory.create(builder.alexaModule, this.providesOnBoardingServiceProvider));
        this.providesMicHardDeniedSsnapEventListenerProvider = DoubleCheck.provider(AlexaModule_ProvidesMicHardDeniedSsnapEventListenerFactory.create(builder.alexaModule, this.providesAlexaUILoaderProvider));
        this.providesOnBoardingClosedSsnapEventListenerProvider = DoubleCheck.provider(AlexaModule_ProvidesOnBoardingClosedSsnapEventListenerFactory.create(builder.alexaModule, this.providesOnBoardingServiceProvider));
        this.providesOnBoardingFinishedSSnapEventListenerProvider = DoubleCheck.provider(AlexaModule_ProvidesOnBoardingFinishedSSnapEventListenerFactory.create(builder.alexaModule, this.providesOnBoardingServiceProvider));
        this.providesSettingsScreenDisplayedSsnapEventListenerProvider = DoubleCheck.provider(AlexaModule_ProvidesSettingsScreenDisplayedSsnapEventListenerFactory.create(builder.alexaModule));
        this.providesSplashScreenDisplayedSsnapEventListenerProvider = DoubleCheck.provider(AlexaModule_ProvidesSplashScreenDisplayedSsnapEventListenerFactory.create(builder.alexaModule, this.providesMetricTimerServiceProvider, this.providesMShopMetricsRecorderProvider));
        this.providesStartWakeWordListeningSsnapEventListenerProvider = DoubleCheck.provider(AlexaModule_ProvidesStartWakeWordListeningSsnapEventListenerFactory.create(builder.alexaModule, this.providesWakewordHelperProvider, this.providesContextProvider));
        // The wakeword, celebrity voice, start-earcon and end-earcon settings handlers at the end
        // of this pass are the inputs of the settings listener that opens initialize3.
        this.providesWakeWordSettingsEventHandlerProvider = DoubleCheck.provider(AlexaModule_ProvidesWakeWordSettingsEventHandlerFactory.create(builder.alexaModule, this.providesContextProvider, this.providesWakewordHelperProvider, this.providesOnBoardingServiceProvider, this.providesWakewordPreferenceManagerProvider, this.providesWebviewResolverProvider));
        this.providesCelebrityVoiceSettingsEventHandlerProvider = DoubleCheck.provider(AlexaModule_ProvidesCelebrityVoiceSettingsEventHandlerFactory.create(builder.alexaModule, this.providesContextProvider, this.providesWakewordHelperProvider, this.providesOnBoardingServiceProvider, this.providesWakewordPreferenceManagerProvider, this.providesA4AMigrationHandlerProvider, this.providesPersonalityServiceProvider));
        this.providesStartListeningEarConSettingsEventHandlerProvider = DoubleCheck.provider(AlexaModule_ProvidesStartListeningEarConSettingsEventHandlerFactory.create(builder.alexaModule, this.providesWakewordPreferenceManagerProvider, this.providesA4AMigrationHandlerProvider, this.providesWakewordHelperProvider));
        this.providesEndListeningEarConSettingsEventHandlerProvider = DoubleCheck.provider(AlexaModule_ProvidesEndListeningEarConSettingsEventHandlerFactory.create(builder.alexaModule, this.providesWakewordPreferenceManagerProvider, this.providesA4AMigrationHandlerProvider, this.providesWakewordHelperProvider));
    }

    /**
     * Third pass. It wires the settings and onboarding SSNAP listeners, their launchers, the
     * remaining members injectors, and the last reporting providers.
     */
    private void initialize3(Builder builder) {
        // The settings listener takes the four settings handlers from the end of initialize2 plus
        // config. It is one of the inputs to the aggregated listener provider below.
        this.providesSettingsSsnapEventListenerProvider = DoubleCheck.provider(AlexaModule_ProvidesSettingsSsnapEventListenerFactory.create(builder.alexaModule, this.providesWakeWordSettingsEventHandlerProvider, this.providesCelebrityVoiceSettingsEventHandlerProvider, this.providesStartListeningEarConSettingsEventHandlerProvider, this.providesEndListeningEarConSettingsEventHandlerProvider, this.providesConfigServiceProvider));
        this.providesNavigateToSettingsSsnapEventListenerProvider = DoubleCheck.provider(AlexaModule_ProvidesNavigateToSettingsSsnapEventListenerFactory.create(builder.alexaModule, this.providesContextProvider));
        this.providesJsStartedSsnapEventListenerProvider = DoubleCheck.provider(AlexaModule_ProvidesJsStartedSsnapEventListenerFactory.create(builder.alexaModule));
        this.providesSettingsClosedSsnapEventListenerProvider = DoubleCheck.provider(AlexaModule_ProvidesSettingsClosedSsnapEventListenerFactory.create(builder.alexaModule));
        // The wakeword criteria dispatcher is wired before the listener on the next statement,
        // which wraps it. The wakeword onboarding fragment injector also reads this dispatcher
        // directly.
        this.providesWakeWordSettingsCriteriaEventDispatcherProvider = DoubleCheck.provider(AlexaModule_ProvidesWakeWordSettingsCriteriaEventDispatcherFactory.create(builder.alexaModule, this.providesContextProvider, this.providesSsnapHelperProvider, this.providesOnBoardingServiceProvider, this.providesAccessibilityServiceProvider, this.providesWakewordPreferenceManagerProvider));
        this.providesRequestWakeWordSettingsCriteriaSsnapEventListenerProvider = DoubleCheck.provider(AlexaModule_ProvidesRequestWakeWordSettingsCriteriaSsnapEventListenerFactory.create(builder.alexaModule, this.providesWakeWordSettingsCriteriaEventDispatcherProvider));
        this.providesCelebrityVoiceSettingsCriteriaEventDispatcherProvider = DoubleCheck.provider(AlexaModule_ProvidesCelebrityVoiceSettingsCriteriaEventDispatcherFactory.create(builder.alexaModule, this.providesSsnapHelperProvider, this.providesOnBoardingServiceProvider, this.providesWakewordPreferenceManagerProvider));
        this.providesRequestCelebrityVoiceSettingsCriteriaSsnapEventListenerProvider = DoubleCheck.provider(AlexaModule_ProvidesRequestCelebrityVoiceSettingsCriteriaSsnapEventListenerFactory.create(builder.alexaModule, this.providesCelebrityVoiceSettingsCriteriaEventDispatcherProvider));
        this.providesUserAcceptedWakeWordSsnapEventListenerProvider = DoubleCheck.provider(AlexaModule_ProvidesUserAcceptedWakeWordSsnapEventListenerFactory.create(builder.alexaModule, this.providesWakewordPreferenceManagerProvider));
        this.providesAlexaLaunchSsnapEventListenerProvider = DoubleCheck.provider(AlexaModule_ProvidesAlexaLaunchSsnapEventListenerFactory.create(builder.alexaModule));
        this.providesStartListeningEarConSettingsCriteriaEventDispatcherProvider = DoubleCheck.provider(AlexaModule_ProvidesStartListeningEarConSettingsCriteriaEventDispatcherFactory.create(builder.alexaModule, this.providesSsnapHelperProvider, this.providesWakewordPreferenceManagerProvider, this.providesMShopMetricsRecorderProvider));
        this.providesRequestStartListeningEarConSettingsCriteriaSsnapEventListenerProvider = DoubleCheck.provider(AlexaModule_ProvidesRequestStartListeningEarConSettingsCriteriaSsnapEventListenerFactory.create(builder.alexaModule, this.providesStartListeningEarConSettingsCriteriaEventDispatcherProvider));
        this.providesEndListeningEarConSettingsCriteriaEventDispatcherProvider = DoubleCheck.provider(AlexaModule_ProvidesEndListeningEarConSettingsCriteriaEventDispatcherFactory.create(builder.alexaModule, this.providesSsnapHelperProvider, this.providesWakewordPreferenceManagerProvider, this.providesMShopMetricsRecorderProvider));
        this.providesRequestEndListeningEarConSettingsCriteriaSsnapEventListenerProvider = DoubleCheck.provider(AlexaModule_ProvidesRequestEndListeningEarConSettingsCriteriaSsnapEventListenerFactory.create(builder.alexaModule, this.providesEndListeningEarConSettingsCriteriaEventDispatcherProvider));
        // Aggregates seventeen listener providers, each assigned earlier in this pass or at the
        // end of initialize2. It must therefore stay after the last request-criteria listener.
        this.providesSsnapEventListenersProvider = DoubleCheck.provider(AlexaModule_ProvidesSsnapEventListenersProviderFactory.create(builder.alexaModule, this.providesEulaAcceptedSsnapEventListenerProvider, this.providesMicHardDeniedSsnapEventListenerProvider, this.providesOnBoardingClosedSsnapEventListenerProvider, this.providesOnBoardingFinishedSSnapEventListenerProvider, this.providesSettingsScreenDisplayedSsnapEventListenerProvider, this.providesSplashScreenDisplayedSsnapEventListenerProvider, this.providesStartWakeWordListeningSsnapEventListenerProvider, this.providesSettingsSsnapEventListenerProvider, this.providesNavigateToSettingsSsnapEventListenerProvider, this.providesJsStartedSsnapEventListenerProvider, this.providesSettingsClosedSsnapEventListenerProvider, this.providesRequestWakeWordSettingsCriteriaSsnapEventListenerProvider, this.providesRequestCelebrityVoiceSettingsCriteriaSsnapEventListenerProvider, this.providesUserAcceptedWakeWordSsnapEventListenerProvider, this.providesAlexaLaunchSsnapEventListenerProvider, this.providesRequestStartListeningEarConSettingsCriteriaSsnapEventListenerProvider, this.providesRequestEndListeningEarConSettingsCriteriaSsnapEventListenerProvider));
        this.providesNexusAppContextProvider = DoubleCheck.provider(AlexaModule_ProvidesNexusAppContextProviderFactory.create(builder.alexaModule, this.providesMShopMetricsRecorderProvider, this.providesCustomerDirectedIdProvider));
        // The settings launcher takes the unmemoized SSNAP event handler, the aggregated
        // listeners, SsnapHelper and the nexus app context built just above.
        this.providesSettingsSsnapLauncherProvider = DoubleCheck.provider(AlexaModule_ProvidesSettingsSsnapLauncherFactory.create(builder.alexaModule, this.providesSsnapEventHandlerProvider, this.providesSsnapEventListenersProvider, this.providesSsnapHelperProvider, this.providesNexusAppContextProvider));
        // The settings fragment injector needs the settings launcher and the celebrity criteria
        // dispatcher, which is why it is placed after both.
        this.alexaSettingsFragmentMembersInjector = AlexaSettingsFragment_MembersInjector.create(this.providesMShopMetricsRecorderProvider, this.providesOnBoardingServiceProvider, this.providesSettingsSsnapLauncherProvider, this.providesAccessibilityServiceProvider, this.providesConfigServiceProvider, this.providesWakewordPreferenceManagerProvider, this.providesPersonalityServiceProvider, this.providesCelebrityVoiceSettingsCriteriaEventDispatcherProvider);
        // The onboarding launcher takes the same inputs as the settings launcher plus config. The
        // wakeword onboarding fragment injector on the next statement takes it.
        this.providesOnBoardingSsnapLauncherProvider = DoubleCheck.provider(AlexaModule_ProvidesOnBoardingSsnapLauncherFactory.create(builder.alexaModule, this.providesSsnapEventHandlerProvider, this.providesSsnapEventListenersProvider, this.providesSsnapHelperProvider, this.providesNexusAppContextProvider, this.providesConfigServiceProvider));
        this.wakewordOnboardingFragmentMembersInjector = WakewordOnboardingFragment_MembersInjector.create(this.providesMShopMetricsRecorderProvider, this.providesOnBoardingServiceProvider, this.providesOnBoardingSsnapLauncherProvider, this.providesAccessibilityServiceProvider, this.providesWakewordHelperProvider, this.providesAdaptiveHintsSuggestionServiceProvider, this.providesWakeWordSettingsCriteriaEventDispatcherProvider, this.providesAdaptiveHintImpressionsReporterProvider, this.providesA4AMigrationHandlerProvider);
        this.speakingFragmentMembersInjector = SpeakingFragment_MembersInjector.create(this.providesAlexaLauncherServiceProvider, this.providesMShopMetricsRecorderProvider, this.providesMetricTimerServiceProvider, this.providesUIProviderRegistryServiceProvider, this.providesA4AMigrationHandlerProvider, this.providesAlexaUILoaderProvider, this.providesAlexaUserServiceProvider);
        this.listeningThinkingFragmentMembersInjector = ListeningThinkingFragment_MembersInjector.create(this.providesUIProviderRegistryServiceProvider, this.providesListeningSuggestionProvider, this.providesMShopInteractionMetricsRecorderProvider, this.providesAdaptiveHintsSuggestionServiceProvider, this.providesA4AMigrationHandlerProvider);
        // SimpleSearchAlexaLauncher needs the metric emitter, the state manager and the onboarding
        // service. The MShopAlexaService injector on the next statement takes it, together with
        // the executor and the config provider.
        this.simpleSearchAlexaLauncherProvider = DoubleCheck.provider(SimpleSearchAlexaLauncher_Factory.create(this.providesSimpleSearchMetricEmitterProvider, this.providesAlexaStateManagerProvider, this.providesOnBoardingServiceProvider));
        this.mShopAlexaServiceMembersInjector = MShopAlexaService_MembersInjector.create(this.providesSimpleSearchExecutorProvider, this.simpleSearchAlexaLauncherProvider, this.simpleSearchConfigProvider);
        // Visual settings come from the Context. Both the voice chrome view and the listening view
        // injectors read them.
        this.providesVisualSettingsProvider = DoubleCheck.provider(AlexaModule_ProvidesVisualSettingsFactory.create(builder.alexaModule, this.providesContextProvider));
        this.alexaVoiceChromeViewMembersInjector = AlexaVoiceChromeView_MembersInjector.create(this.providesVisualSettingsProvider);
        this.alexaErrorFragmentMembersInjector = AlexaErrorFragment_MembersInjector.create(this.providesMShopMetricsRecorderProvider, this.providesAlexaUserServiceProvider, this.providesAlexaStateManagerProvider, this.providesAlexaLauncherServiceProvider);
        this.eulaFragmentMembersInjector = EulaFragment_MembersInjector.create(this.providesMShopMetricsRecorderProvider, this.providesAlexaUserServiceProvider, this.providesOnBoardingServiceProvider, this.providesAlexaStateManagerProvider);
        this.tutorialErrorFragmentMembersInjector = TutorialErrorFragment_MembersInjector.create(this.providesMShopMetricsRecorderProvider, this.providesAlexaUserServiceProvider);
        this.alexaAppTutorialFragmentMembersInjector = AlexaAppTutorialFragment_MembersInjector.create(this.providesMShopMetricsRecorderProvider, this.providesAlexaUserServiceProvider);
        this.listeningThinkingViewMembersInjector = ListeningThinkingView_MembersInjector.create(this.providesVisualSettingsProvider, this.providesMShopMetricsRecorderProvider, this.providesAlexaUserServiceProvider);
        this.speechUiVisualsMembersInjector = SpeechUiVisuals_MembersInjector.create(this.providesAlexaLauncherServiceProvider, this.providesMShopMetricsRecorderProvider, this.providesMShopInteractionMetricsRecorderProvider, this.providesAlexaUserServiceProvider);
        this.alexaMicViewMembersInjector = AlexaMicView_MembersInjector.create(this.providesMShopMetricsRecorderProvider, this.providesAlexaUserServiceProvider);
        // AudioMonitor gets the same inputs as the AudioMonitorService binding but comes through
        // its own factory without DoubleCheck. Each NoisyReceiver injection therefore gets a newly
        // constructed AudioMonitor.
        this.audioMonitorProvider = AudioMonitor_Factory.create(MembersInjectors.<AudioMonitor>noOp(), this.providesContextProvider, this.providesAudioFocusServiceProvider, this.providesConfigServiceProvider, this.providesMShopMetricsRecorderProvider, this.providesMShopInteractionMetricsRecorderProvider, this.providesAlexaUserServiceProvider, this.alexaResponseNexusReportingUIProvider);
        this.noisyReceiverMembersInjector = NoisyReceiver_MembersInjector.create(this.audioMonitorProvider);
        this.permissionRequestActivityMembersInjector = PermissionRequestActivity_MembersInjector.create(this.providesAlexaStateManagerProvider, this.providesOnBoardingServiceProvider);
        this.alexaSsnapActivityMembersInjector = AlexaSsnapActivity_MembersInjector.create(this.providesMShopMetricsRecorderProvider);
        // The bottom sheet settings fetcher is assigned here so that the startup delegate injector
        // on the next statement can take it.
        this.providesBottomSheetSettingsFetcherProvider = DoubleCheck.provider(AlexaModule_ProvidesBottomSheetSettingsFetcherFactory.create(builder.alexaModule, this.providesPlatformServiceProvider, this.providesMetricsRecorderRegistryProvider, this.providesMetricTimerServiceProvider, this.providesBottomSheetUnsupportedDevicesProvider));
        // The startup task delegate injector reads thirteen providers, among them capability
        // service, wakeword helper, personality services, listening bottom sheet service and the
        // initializer handler.
        this.alexaAppStartupTaskDelegateMembersInjector = AlexaAppStartupListener_AlexaAppStartupTaskDelegate_MembersInjector.create(this.providesCapabilityServiceProvider, this.providesWakewordHelperProvider, this.providesConfigServiceProvider, this.providesPermissionsSsnapEventHandlerProvider, this.providesSsnapHelperProvider, this.providesBottomSheetSettingsFetcherProvider, this.providesPersonalityServiceProvider, this.providesPersonalityHandlerProvider, this.providesOnBoardingServiceProvider, this.providesListeningBottomSheetServiceProvider, this.providesVisualResponseLauncherProvider, this.providesA4AMigrationHandlerProvider, this.alexaInitializerHandlerProvider);
        this.launchAlexaRoutingHandlerMembersInjector = LaunchAlexaRoutingHandler_MembersInjector.create(this.providesMShopMetricsRecorderProvider, this.providesConfigServiceProvider);
        this.providesAlexaInteractionReportingUIProvider = DoubleCheck.provider(AlexaModule_ProvidesAlexaInteractionReportingUIProviderFactory.create(builder.alexaModule, this.providesMShopMetricsRecorderProvider));
        // The latency reporting provider is built from the metrics recorder and the A4A migration
        // handler. It is the last field assigned in the constructor.
        this.providesLatencyMetricsRecorderProvider = DoubleCheck.provider(AlexaModule_ProvidesLatencyMetricsRecorderFactory.create(builder.alexaModule, this.providesMShopMetricsRecorderProvider, this.providesA4AMigrationHandlerProvider));
    }

    /**
     * This provider is not memoized, so each call goes back through the module factory. Do not
     * assume two calls return the same container.
     */
    @Override
    public ShoppingSSnapContainer getShoppingSSnapContainer() {
        return this.providesShoppingSSnapContainerProvider.get();
    }

    /**
     * Memoized: the first call builds the launcher service from the A4A migration handler and the
     * interaction metrics recorder, and later calls return that object.
     */
    @Override
    public AlexaLauncherService getAlexaLauncherService() {
        return this.providesAlexaLauncherServiceProvider.get();
    }

    @Override
    public OpenErrorBottomSheetUIProvider getOpenErrorBottomSheetUIProvider() {
        return this.providesOpenErrorBottomSheetUIProvider.get();
    }

    @Override
    public AlexaActivityEventListener getAlexaActivityEventListener() {
        return this.providesAlexaActivityEventListenerProvider.get();
    }

    /**
     * The first call may construct the context, platform service, user service and shared
     * preferences, as traced in initialize.
     */
    @Override
    public ConfigService getConfigService() {
        return this.providesConfigServiceProvider.get();
    }

    @Override
    public AlexaClient getAlexaClient() {
        return this.providesAlexaClientProvider.get();
    }

    @Override
    public AudioMonitorService getAudioMonitorService() {
        return this.providesAudioMonitorServiceProvider.get();
    }

    @Override
    public AlexaUserService getAlexaUserService() {
        return this.providesAlexaUserServiceProvider.get();
    }

    @Override
    public AlexaNetworkMonitor getAlexaNetworkMonitor() {
        return this.providesAlexaNetworkMonitorProvider.get();
    }

    /**
     * The first call constructs AlexaStateManager and, through its twenty-seven input providers,
     * can build a large part of the graph at once.
     */
    @Override
    public AlexaStateManager getAlexaStateManager() {
        return this.providesAlexaStateManagerProvider.get();
    }

    @Override
    public OnboardingService getOnboardingService() {
        return this.providesOnBoardingServiceProvider.get();
    }

    @Override
    public AlexaProductKnowledgeContextReceiver getAlexaProductKnowledgeContextReceiver() {
        return this.providesAlexaProductKnowledgeContextReceiverProvider.get();
    }

    /**
     * Returns the memoized LocalBroadcastManager obtained from the shared Context.
     */
    @Override
    public LocalBroadcastManager getLocalBroadcastManager() {
        return this.provideLocalBroadcastManagerProvider.get();
    }

    @Override
    public UIProviderRegistryService getUiProviderRegistryService() {
        return this.providesUIProviderRegistryServiceProvider.get();
    }

    @Override
    public RedstoneWeblabController getRedstoneWeblabController() {
        return this.providesRedstoneWeblabControllerProvider.get();
    }

    @Override
    public MetricsRecorderRegistry getMetricsRecorderRegistry() {
        return this.providesMetricsRecorderRegistryProvider.get();
    }

    @Override
    public MetricTimerService getMetricTimerService() {
        return this.providesMetricTimerServiceProvider.get();
    }

    @Override
    public MShopMetricsRecorder getMShopMetricsRecorder() {
        return this.providesMShopMetricsRecorderProvider.get();
    }

    @Override
    public MShopInteractionMetricsRecorder getMShopInteractionMetricsRecorder() {
        return this.providesMShopInteractionMetricsRecorderProvider.get();
    }

    @Override
    public AlexaInteractionIdState getAlexaInteractionIdState() {
        return this.providesAlexaInteractionIdStateProvider.get();
    }

    @Override
    public ContentPlaybackControl getContentPlaybackControl() {
        return this.providesContentPlaybackControlProvider.get();
    }

    @Override
    public DialogPlaybackController getDialogPlaybackController() {
        return this.providesDialogPlaybackControllerProvider.get();
    }

    /**
     * Returns the same WakewordHelper that the VAD config providers, settings handlers and SDK
     * initializer hold.
     */
    @Override
    public WakewordHelper getWakewordHelper() {
        return this.providesWakewordHelperProvider.get();
    }

    /**
     * Returns the memoized listening bottom sheet launcher, the one wrapped by
     * ListeningBottomSheetService.
     */
    @Override
    public ListeningBottomSheetSsnapLauncher getListeningBottomSheetSsnapLauncher() {
        return this.providesListeningBottomSheetSsnapLauncherProvider.get();
    }

    @Override
    public ListeningBottomSheetService getListeningBottomSheetService() {
        return this.providesListeningBottomSheetServiceProvider.get();
    }

    @Override
    public CustomerEligibilityService getCustomerEligibilityService() {
        return this.providesCustomerEligibilityServiceProvider.get();
    }

    @Override
    public WebviewResolver getWebviewResolver() {
        return this.providesWebviewResolverProvider.get();
    }

    @Override
    public CachedWebviewUrlResolver getCachedWebviewUrlResolver() {
        return this.providesCachedUrlResolverProvider.get();
    }

    @Override
    public AVSSettingsUpdaterService getAVSSettingsUpdaterService() {
        return this.providesAVSSettingsUpdateServiceProvider.get();
    }

    /**
     * The toast returned here is the same instance that AppViewControllerDirectiveHelper holds.
     */
    @Override
    public AlexaSearchFilterToast getAlexaSearchFilterToast() {
        return this.alexaSearchFilterToastProvider.get();
    }

    @Override
    public ShoppingContextUpdaterService getShoppingContextUpdaterService() {
        return this.providesShoppingContextUpdaterServiceProvider.get();
    }

    @Override
    public VADConfigProvider getVADConfigProvider() {
        return this.providesVADConfigProvider.get();
    }

    @Override
    public TapToTalkVADConfigProvider getTapToTalkVADConfigProvider() {
        return this.providesTapToTalkVADConfigProvider.get();
    }

    @Override
    public SearchDisambiguationSsnapLauncher getSearchDisambiguationSsnapLauncher() {
        return this.providesSearchDisambiguationSsnapLauncherProvider.get();
    }

    @Override
    public SearchErrorSsnapLauncher getSearchErrorSsnapLauncher() {
        return this.providesSearchErrorSsnapLauncherProvider.get();
    }

    /**
     * Reads the alias, so the result is the same object as the manager inside the
     * open-visual-response and local-application handlers.
     */
    @Override
    public NavigationManager getNavigationManager() {
        return this.navigationManagerProvider.get();
    }

    @Override
    public AlexaRefMarkerReporter getAlexaMetricReporter() {
        return this.providesAlexaMetricReporterProvider.get();
    }

    @Override
    public ListeningSuggestionFetcher getListeningSuggestionFetcher() {
        return this.providesListeningSuggestionFetcherProvider.get();
    }

    @Override
    public AdaptiveHintsService getAdaptiveHintsService() {
        return this.providesAdaptiveHintsServiceProvider.get();
    }

    @Override
    public AlexaFabSettingsProvider getAlexaFabSettingsProvider() {
        return this.providesAlexaFabSettingsProvider.get();
    }

    @Override
    public MShopAlexaCustomerInteractionEventReporter getMShopAlexaCustomerInteractionEventReporter() {
        return this.providesMShopAlexaCustomerInteractionEventReporterProvider.get();
    }

    @Override
    public CustomerDirectedIdProvider getCustomerDirectedIdProvider() {
        return this.providesCustomerDirectedIdProvider.get();
    }

    @Override
    public MShopAlexaSmartNudgeNexusReporter getMShopAlexaSmartNudgeNexusReporter() {
        return this.providesMShopAlexaSmartNudgeNexusReporterProvider.get();
    }

    @Override
    public CurrentPageHintsManager getCurrentPageHintsManager() {
        return this.providesCurrentPageHintsManagerProvider.get();
    }

    @Override
    public AlexaSettingsFetcher getAlexaSettingsFetcher() {
        return this.providesAlexaSettingsFetcherProvider.get();
    }

    /**
     * Returns the memoized FAB service that eligibility, overlay detection and FAB metrics share.
     */
    @Override
    public AlexaFabService getAlexaFabService() {
        return this.providesAlexaFabServiceProvider.get();
    }

    @Override
    public ScreenTypeService getScreenTypeService() {
        return this.providesScreenTypeServiceProvider.get();
    }

    @Override
    public AlexaSettingsService getAlexaSettingsService() {
        return this.providesAlexaSettingsServiceProvider.get();
    }

    @Override
    public AlexaMusicBarObservable getAlexaMusicBarObservable() {
        return this.providesAlexaMusicBarObservableProvider.get();
    }

    @Override
    public AlexaLauncherMetadataService getAlexaLauncherMetadataService() {
        return this.providesAlexaLauncherMetadataServiceProvider.get();
    }

    @Override
    public SsnapHelper getSsnapHelper() {
        return this.providesSsnapHelperProvider.get();
    }

    /**
     * Returns the bottom sheet launcher that WebviewResolver also holds.
     */
    @Override
    public BottomSheetSsnapLauncher getBottomSheetSsnapLauncher() {
        return this.providesBottomSheetSsnapLauncherProvider.get();
    }

    @Override
    public A4AMigrationHandler getA4AMigrationHandler() {
        return this.providesA4AMigrationHandlerProvider.get();
    }

    /**
     * The readiness handler wraps the A4A readiness dispatcher, and both are memoized.
     */
    @Override
    public AlexaReadinessStateHandler getAlexaReadinessStateHandler() {
        return this.alexaReadinessStateHandlerProvider.get();
    }

    @Override
    public AlexaFabExpandable getAlexaFabExpandable() {
        return this.providesAlexaFabExpandableProvider.get();
    }

    @Override
    public BottomSheetOverlayDetection getBottomSheetOverlayDetection() {
        return this.providesBottomSheetOverlayDetectionProvider.get();
    }

    @Override
    public AlexaSSNAPBroadcastReceiver getAlexaSSNAPBroadcastReceiver() {
        return this.providesAlexaSSNAPBroadcastReceiverProvider.get();
    }

    @Override
    public AlexaFabHintGenerationService getAlexaFabHintGenerationService() {
        return this.providesAlexaFabHintGenerationServiceProvider.get();
    }

    @Override
    public MShopLocalApplicationActionHandler getMShopLocalApplicationActionHandler() {
        return this.mShopLocalApplicationActionHandlerProvider.get();
    }

    @Override
    public ClickElementDirectiveHandler getClickElementDirectiveHandler() {
        return this.clickElementDirectiveHandlerProvider.get();
    }

    @Override
    public GoToPageDirectiveHandler getGoToPageDirectiveHandler() {
        return this.goToPageDirectiveHandlerProvider.get();
    }

    @Override
    public GoToVisitedPageDirectiveHandler getGoToVisitedPageDirectiveHandler() {
        return this.goToVisitedPageDirectiveHandlerProvider.get();
    }

    @Override
    public OpenVisualResponseDirectiveHandler getOpenVisualResponseDirectiveHandler() {
        return this.openVisualResponseDirectiveHandlerProvider.get();
    }

    @Override
    public ScrollDirectiveHandler getScrollDirectiveHandler() {
        return this.scrollDirectiveHandlerProvider.get();
    }

    /**
     * The search directive handler shares its executor with the simple search executor.
     */
    @Override
    public SearchDirectiveHandler getSearchDirectiveHandler() {
        return this.searchDirectiveHandlerProvider.get();
    }

    @Override
    public VisualResponseLauncher getVisualResponseLauncher() {
        return this.providesVisualResponseLauncherProvider.get();
    }

    @Override
    public SsnapSpeechSynthesizerUIProvider getSsnapSpeechSynthesizerUIProvider() {
        return this.providesSsnapSpeechSynthesizerUIProvider.get();
    }

    @Override
    public AlexaFabAnimationService getAlexaFabAnimationService() {
        return this.providesAlexaFabAnimationServiceProvider.get();
    }

    @Override
    public AlexaOnStoreModesService getAlexaOnStoreModesService() {
        return this.providesAlexaOnStoreModesServiceProvider.get();
    }

    /**
     * The show-preview action handler shares the simple search executor and the metric emitter
     * with the rest of simple search.
     */
    @Override
    public ShowPreviewActionHandler getShowPreviewActionHandler() {
        return this.providesShowPreviewActionHandlerProvider.get();
    }

    @Override
    public AlexaFabViewController getAlexaFabViewController() {
        return this.providesAlexaFabViewControllerProvider.get();
    }

    @Override
    public UXSessionPreference getUxSessionPreference() {
        return this.providesUXSessionPreferenceProvider.get();
    }

    /**
     * The first call builds the SDK initializer and may construct all six directive handlers it
     * takes.
     */
    @Override
    public AlexaSDKInitializer getAlexaSDKInitializer() {
        return this.providesAlexaSDKInitializerProvider.get();
    }

    /**
     * Returns the initializer handler that the SDK initializer and the startup delegate injector
     * also receive.
     */
    @Override
    public AlexaInitializerHandler getAlexaInitializerHandler() {
        return this.alexaInitializerHandlerProvider.get();
    }

    /**
     * The first call may build the SDK initializer, because the marketplace switch handler depends
     * on it.
     */
    @Override
    public AlexaMarketplaceSwitchHandler getAlexaMarketplaceSwitchHandler() {
        return this.providesAlexaMarketplaceSwitchHandlerProvider.get();
    }

    /**
     * Each inject overload passes the target to its MembersInjector, which sets the target's
     * injectable members from the providers at call time. Overloads for types with nothing to
     * inject use MembersInjectors.noOp() instead.
     */
    @Override
    public void inject(AlexaActivity target) {
        this.alexaActivityMembersInjector.injectMembers(target);
    }

    @Override
    public void inject(AlexaSettingsFragment target) {
        this.alexaSettingsFragmentMembersInjector.injectMembers(target);
    }

    @Override
    public void inject(WakewordOnboardingFragment target) {
        this.wakewordOnboardingFragmentMembersInjector.injectMembers(target);
    }

    @Override
    public void inject(SpeakingFragment fragment) {
        this.speakingFragmentMembersInjector.injectMembers(fragment);
    }

    /**
     * No-op: this call leaves an AlexaBottomSheetFragment unchanged.
     */
    @Override
    public void inject(AlexaBottomSheetFragment fragment) {
        MembersInjectors.<AlexaBottomSheetFragment>noOp().injectMembers(fragment);
    }

    @Override
    public void inject(ListeningThinkingFragment listeningThinkingFragment) {
        this.listeningThinkingFragmentMembersInjector.injectMembers(listeningThinkingFragment);
    }

    @Override
    public void inject(MShopAlexaService mShopAlexaService) {
        this.mShopAlexaServiceMembersInjector.injectMembers(mShopAlexaService);
    }

    @Override
    public void inject(AlexaVoiceChromeView alexaVoiceChromeView) {
        this.alexaVoiceChromeViewMembersInjector.injectMembers(alexaVoiceChromeView);
    }

    @Override
    public void inject(AlexaErrorFragment alexaErrorFragment) {
        this.alexaErrorFragmentMembersInjector.injectMembers(alexaErrorFragment);
    }

    @Override
    public void inject(EulaFragment eulaFragment) {
        this.eulaFragmentMembersInjector.injectMembers(eulaFragment);
    }

    @Override
    public void inject(TutorialErrorFragment tutorialErrorFragment) {
        this.tutorialErrorFragmentMembersInjector.injectMembers(tutorialErrorFragment);
    }

    @Override
    public void inject(AlexaAppTutorialFragment alexaAppTutorialFragment) {
        this.alexaAppTutorialFragmentMembersInjector.injectMembers(alexaAppTutorialFragment);
    }

    @Override
    public void inject(ListeningThinkingView listeningThinkingView) {
        this.listeningThinkingViewMembersInjector.injectMembers(listeningThinkingView);
    }

    @Override
    public void inject(SpeechUiVisuals speechUiVisuals) {
        this.speechUiVisualsMembersInjector.injectMembers(speechUiVisuals);
    }

    @Override
    public void inject(AlexaMicView alexaMicView) {
        this.alexaMicViewMembersInjector.injectMembers(alexaMicView);
    }

    /**
     * No-op: the AlexaStateManager passed here is not modified. The managed singleton comes from
     * getAlexaStateManager instead.
     */
    @Override
    public void inject(AlexaStateManager alexaStateManager) {
        MembersInjectors.<AlexaStateManager>noOp().injectMembers(alexaStateManager);
    }

    @Override
    public void inject(MShopSpeechRecognizerUIProvider mShopSpeechRecognizerUIProvider) {
        MembersInjectors.<MShopSpeechRecognizerUIProvider>noOp().injectMembers(mShopSpeechRecognizerUIProvider);
    }

    /**
     * The NoisyReceiver gets an AudioMonitor from the unmemoized factory, so two receivers
     * injected here hold different monitors.
     */
    @Override
    public void inject(NoisyReceiver noisyReceiver) {
        this.noisyReceiverMembersInjector.injectMembers(noisyReceiver);
    }

    @Override
    public void inject(PermissionRequestActivity permissionRequestActivity) {
        this.permissionRequestActivityMembersInjector.injectMembers(permissionRequestActivity);
    }

    @Override
    public void inject(WakewordNotificationHandler wakewordNotificationHandler) {
        MembersInjectors.<WakewordNotificationHandler>noOp().injectMembers(wakewordNotificationHandler);
    }

    @Override
    public void inject(AlexaSsnapActivity alexaSsnapActivity) {
        this.alexaSsnapActivityMembersInjector.injectMembers(alexaSsnapActivity);
    }

    @Override
    public void inject(MShopSpeechSynthesizerUIProvider mShopSpeechSynthesizerUIProvider) {
        MembersInjectors.<MShopSpeechSynthesizerUIProvider>noOp().injectMembers(mShopSpeechSynthesizerUIProvider);
    }

    @Override
    public void inject(SsnapSpeechSynthesizerUIProvider ssnapSpeechSynthesizerUIProvider) {
        MembersInjectors.<SsnapSpeechSynthesizerUIProvider>noOp().injectMembers(ssnapSpeechSynthesizerUIProvider);
    }

    /**
     * No-op for the listener itself. Its nested task delegate is injected by the next overload.
     */
    @Override
    public void inject(AlexaAppStartupListener listener) {
        MembersInjectors.<AlexaAppStartupListener>noOp().injectMembers(listener);
    }

    /**
     * Fills the delegate from thirteen providers, including the bottom sheet settings fetcher and
     * the initializer handler.
     */
    @Override
    public void inject(AlexaAppStartupListener.AlexaAppStartupTaskDelegate alexaAppStartupTaskDelegate) {
        this.alexaAppStartupTaskDelegateMembersInjector.injectMembers(alexaAppStartupTaskDelegate);
    }

    @Override
    public void inject(LaunchAlexaRoutingHandler launchAlexaRoutingHandler) {
        this.launchAlexaRoutingHandlerMembersInjector.injectMembers(launchAlexaRoutingHandler);
    }

    /**
     * Memoized. This handler took the unmemoized SSNAP container provider when it was built.
     */
    @Override
    public AlexaShoppingContextHandler getAlexaShoppingContextHandler() {
        return this.providesAlexaShoppingContextHandlerProvider.get();
    }

    /**
     * Returns the memoized interaction reporting provider built from the metrics recorder.
     */
    @Override
    public AlexaInteractionReportingUIProvider getAlexaInteractionReportingUIProvider() {
        return this.providesAlexaInteractionReportingUIProvider.get();
    }

    @Override
    public LatencyReportingUIProvider getLatencyReportingUIProvider() {
        return this.providesLatencyMetricsRecorderProvider.get();
    }

    /**
     * Returns the same UI loader that the navigation handlers and fragments receive.
     */
    @Override
    public AlexaUILoader getAlexaUILoader() {
        return this.providesAlexaUILoaderProvider.get();
    }

    /**
     * Returns the same SimpleSearchStateHandler that the search, go-to-page and visual response
     * executors hold.
     */
    @Override
    public SimpleSearchStateHandler getSimpleSearchStateHandler() {
        return this.providesSimpleSearchStateHandlerProvider.get();
    }
}
