/*
 * Supplies a Dagger component with the objects behind speech recognition and synthesis, wake-word
 * handling, onboarding and settings screens, bottom sheets, the Fab, adaptive hints, capability
 * registration and metrics reporting, and pulls in the bindings of CoreModule, LegacySDKModule,
 * AlexaUIModule and AppViewModule. Most methods either bind an interface to one implementation or
 * pass their injected arguments straight to a constructor, so the real control flow is the
 * dependency graph that Dagger builds from the parameter lists. Nearly every binding is
 * @Singleton, so one instance is shared across the component, while three unscoped bindings yield
 * a fresh object for each injection. A few objects come from outside the graph, through
 * ShopKitProvider.getService, static INSTANCE fields or getInstance calls.
 */
package com.amazon.mShop.alexa;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.amazon.alexa.mobile.android.AlexaShoppingContextHandler;
import com.amazon.alexa.mobile.android.AvaPhysicalShoppingHandler;
import com.amazon.alexa.mobile.android.visualfocus.VisualFocusStateContext;
import com.amazon.alexa.sdk.AlexaLauncherService;
import com.amazon.alexa.sdk.audio.VoiceAutomationProviderRegistryService;
import com.amazon.alexa.sdk.audio.channel.playback.ContentPlaybackControl;
import com.amazon.alexa.sdk.metrics.ConversationMetadataStore;
import com.amazon.alexa.sdk.metrics.MetricTimerService;
import com.amazon.alexa.sdk.metrics.MetricsRecorderRegistry;
import com.amazon.alexa.sdk.orchestration.ActionHandlerRegistryService;
import com.amazon.alexa.sdk.orchestration.handler.ProductKnowledgeContextHandler;
import com.amazon.alexa.sdk.primitives.alexaclient.AlexaClient;
import com.amazon.alexa.sdk.primitives.asmdclient.ASMDServiceClient;
import com.amazon.alexa.sdk.primitives.capabilitiesclient.CapabilityClient;
import com.amazon.alexa.sdk.primitives.masnsclient.MASNSClient;
import com.amazon.alexa.sdk.primitives.masnsclient.MASNSClientImpl;
import com.amazon.alexa.sdk.resolver.EndpointResolverService;
import com.amazon.alexa.sdk.settings.AlexaSettings;
import com.amazon.alexa.sdk.settings.AlexaSettingsFetcher;
import com.amazon.alexa.sdk.settings.AlexaSettingsService;
import com.amazon.alexa.sdk.settings.SettingsFetcher;
import com.amazon.alexa.sdk.settings.TapToTalkVADConfigProvider;
import com.amazon.alexa.sdk.settings.VADConfigProvider;
import com.amazon.alexa.sdk.ui.UIProviderRegistryService;
import com.amazon.alexa.sdk.utils.AccessTokenRefresher;
import com.amazon.alexa.sdk.utils.AccessibilityService;
import com.amazon.mShop.AmazonApplication;
import com.amazon.mShop.a4a.A4AService;
import com.amazon.mShop.alexa.a4a.A4AMigrationHandler;
import com.amazon.mShop.alexa.a4a.AlexaMigrationLauncherImplementation;
import com.amazon.mShop.alexa.adaptivehints.AdaptiveHintsManager;
import com.amazon.mShop.alexa.adaptivehints.AdaptiveHintsManagerImpl;
import com.amazon.mShop.alexa.adaptivehints.AdaptiveHintsService;
import com.amazon.mShop.alexa.adaptivehints.CurrentPageHintsManager;
import com.amazon.mShop.alexa.adaptivehints.HintShownManager;
import com.amazon.mShop.alexa.adaptivehints.recordHintImpressions.RecordHintImpressions;
import com.amazon.mShop.alexa.adaptivehints.recordHintImpressions.RecordHintImpressionsService;
import com.amazon.mShop.alexa.appview.AppViewModule;
import com.amazon.mShop.alexa.appview.context.AppViewControllerContextHandler;
import com.amazon.mShop.alexa.appview.handlers.ClickElementDirectiveHandler;
import com.amazon.mShop.alexa.appview.handlers.GoToPageDirectiveHandler;
import com.amazon.mShop.alexa.appview.handlers.GoToVisitedPageDirectiveHandler;
import com.amazon.mShop.alexa.appview.handlers.OpenVisualResponseDirectiveHandler;
import com.amazon.mShop.alexa.appview.handlers.ScrollDirectiveHandler;
import com.amazon.mShop.alexa.appview.handlers.SearchDirectiveHandler;
import com.amazon.mShop.alexa.capabilities.ADCSService;
import com.amazon.mShop.alexa.capabilities.CapabilityFactory;
import com.amazon.mShop.alexa.capabilities.CapabilityWeblabHandler;
import com.amazon.mShop.alexa.capabilities.SharedPrefCapabilityStore;
import com.amazon.mShop.alexa.capabilities.interfaces.CapabilityService;
import com.amazon.mShop.alexa.capabilities.interfaces.CapabilityStore;
import com.amazon.mShop.alexa.capability.AppViewCapabilityConfigurationProvider;
import com.amazon.mShop.alexa.capability.AppViewCapabilityFeatureChecker;
import com.amazon.mShop.alexa.cdn.AlexaFabSettingsFetcher;
import com.amazon.mShop.alexa.cdn.BottomSheetSettingsFetcher;
import com.amazon.mShop.alexa.cdn.ListeningSuggestionFetcher;
import com.amazon.mShop.alexa.cdn.MultipleSettingsFetcher;
import com.amazon.mShop.alexa.common.unsupported.UnsupportedDeviceModels;
import com.amazon.mShop.alexa.common.unsupported.UnsupportedDevicesImpl;
import com.amazon.mShop.alexa.config.ConfigService;
import com.amazon.mShop.alexa.core.CoreModule;
import com.amazon.mShop.alexa.earcons.EarconPlayer;
import com.amazon.mShop.alexa.earcons.EarconPlayerImpl;
import com.amazon.mShop.alexa.eligibility.CustomerEligibility;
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
import com.amazon.mShop.alexa.legacy.LegacySDKModule;
import com.amazon.mShop.alexa.legacy.avs.AVSSettingsUpdaterService;
import com.amazon.mShop.alexa.legacy.monitor.AudioMonitorService;
import com.amazon.mShop.alexa.legacy.tests.VoiceAutomationWrapper;
import com.amazon.mShop.alexa.listeners.AlexaInitializerHandler;
import com.amazon.mShop.alexa.listeners.AlexaMarketplaceSwitchHandler;
import com.amazon.mShop.alexa.listeners.AlexaSDKInitializer;
import com.amazon.mShop.alexa.listeningsuggestion.ListeningSuggestion;
import com.amazon.mShop.alexa.listeningsuggestion.ListeningSuggestionService;
import com.amazon.mShop.alexa.localapplication.MShopLocalApplicationActionHandler;
import com.amazon.mShop.alexa.metrics.AdaptiveHintImpressionsReporter;
import com.amazon.mShop.alexa.metrics.AlexaLauncherMetadata;
import com.amazon.mShop.alexa.metrics.AlexaLauncherMetadataService;
import com.amazon.mShop.alexa.metrics.AlexaRefMarkerReporter;
import com.amazon.mShop.alexa.metrics.MShopInteractionMetricsRecorder;
import com.amazon.mShop.alexa.metrics.MShopMetricsRecorder;
import com.amazon.mShop.alexa.metrics.nexus.MShopAlexaCustomerInteractionEventReporter;
import com.amazon.mShop.alexa.metrics.nexus.MShopAlexaSmartNudgeNexusReporter;
import com.amazon.mShop.alexa.metrics.nexus.NexusAppContextProvider;
import com.amazon.mShop.alexa.metrics.upl.AlexaLatencyReportingUIProvider;
import com.amazon.mShop.alexa.navigation.NavigationContext;
import com.amazon.mShop.alexa.navigation.NavigationManager;
import com.amazon.mShop.alexa.navigation.handlers.OpenVisualResponseActionHandler;
import com.amazon.mShop.alexa.nexus.AlexaInteractionNexusReportingUIProvider;
import com.amazon.mShop.alexa.nexus.responsereporting.AlexaResponseNexusReportingUIProvider;
import com.amazon.mShop.alexa.onboarding.AlexaOnboardingLauncher;
import com.amazon.mShop.alexa.onboarding.OnBoarding;
import com.amazon.mShop.alexa.onboarding.OnboardingService;
import com.amazon.mShop.alexa.onboarding.UserSharedPreferences;
import com.amazon.mShop.alexa.platform.PlatformService;
import com.amazon.mShop.alexa.productknowledge.AlexaProductKnowledgeContextReceiver;
import com.amazon.mShop.alexa.resolver.ASMDEndpointResolver;
import com.amazon.mShop.alexa.resolver.MASNSEndpointResolver;
import com.amazon.mShop.alexa.screentypes.ScreenTypeService;
import com.amazon.mShop.alexa.sdk.common.context.ContextProviderRegistryService;
import com.amazon.mShop.alexa.sdk.common.ui.provider.AlexaInteractionReportingUIProvider;
import com.amazon.mShop.alexa.sdk.common.ui.provider.LatencyReportingUIProvider;
import com.amazon.mShop.alexa.shoppingdevicecontexts.ShoppingContextUpdater;
import com.amazon.mShop.alexa.shoppingdevicecontexts.ShoppingContextUpdaterService;
import com.amazon.mShop.alexa.shoppingdevicecontexts.contextentityhandlers.CustomerActivityStateContextEntityHandler;
import com.amazon.mShop.alexa.shoppingdevicecontexts.contextentityhandlers.LocalizationContextEntityHandler;
import com.amazon.mShop.alexa.shoppingdevicecontexts.contextentityhandlers.WebviewContextEntityHandler;
import com.amazon.mShop.alexa.showpreview.ShowPreviewActionHandler;
import com.amazon.mShop.alexa.showpreview.ShowPreviewUIProvider;
import com.amazon.mShop.alexa.simplesearch.SimpleSearchExecutor;
import com.amazon.mShop.alexa.simplesearch.SimpleSearchMetricEmitter;
import com.amazon.mShop.alexa.simplesearch.ui.provider.SimpleSearchAlexaUIProvider;
import com.amazon.mShop.alexa.ssnap.SsnapEventHandler;
import com.amazon.mShop.alexa.ssnap.SsnapEventListenersProvider;
import com.amazon.mShop.alexa.ssnap.SsnapHelper;
import com.amazon.mShop.alexa.ssnap.bottomsheet.BottomSheetSsnapEventHandler;
import com.amazon.mShop.alexa.ssnap.bottomsheet.BottomSheetSsnapLauncher;
import com.amazon.mShop.alexa.ssnap.disambiguation.SearchDisambiguationSsnapEventHandler;
import com.amazon.mShop.alexa.ssnap.disambiguation.SearchDisambiguationSsnapLauncher;
import com.amazon.mShop.alexa.ssnap.dispatchers.AlexaBeginningOfSpeechDispatcher;
import com.amazon.mShop.alexa.ssnap.dispatchers.AlexaCancelledDispatcher;
import com.amazon.mShop.alexa.ssnap.dispatchers.AlexaFinishedProcessingDispatcher;
import com.amazon.mShop.alexa.ssnap.dispatchers.AlexaIsTalkingEventDispatcher;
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
import com.amazon.mShop.alexa.ssnap.launcher.AlexaOnBoardingSsnapLauncher;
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
import com.amazon.mShop.alexa.ui.AlexaUILoader;
import com.amazon.mShop.alexa.ui.AlexaUIModule;
import com.amazon.mShop.alexa.ui.provider.AlexaMusicBarObservable;
import com.amazon.mShop.alexa.ui.provider.OpenErrorBottomSheetUIProvider;
import com.amazon.mShop.alexa.ui.provider.SSnapSpeechRecognizerUIProvider;
import com.amazon.mShop.alexa.ui.provider.ShoppingSSnapContainer;
import com.amazon.mShop.alexa.ui.provider.SsnapSpeechSynthesizerUIProvider;
import com.amazon.mShop.alexa.ui.ssnap.modules.visualresponse.VisualResponseLauncher;
import com.amazon.mShop.alexa.user.AlexaUserService;
import com.amazon.mShop.alexa.util.CustomerDirectedIdProvider;
import com.amazon.mShop.alexa.visuals.VisualsSettings;
import com.amazon.mShop.alexa.voicefiltering.CachedWebviewUrlResolver;
import com.amazon.mShop.alexa.voicefiltering.WebviewResolver;
import com.amazon.mShop.alexa.wakeword.MShopTapToTalkVADConfigProvider;
import com.amazon.mShop.alexa.wakeword.MShopVADConfigProvider;
import com.amazon.mShop.alexa.wakeword.WakewordHelper;
import com.amazon.mShop.alexa.wakeword.WakewordPreferenceManager;
import com.amazon.mShop.alexa.wakeword.celebrity.CelebrityPersonalitiesParser;
import com.amazon.mShop.alexa.wakeword.celebrity.CelebrityPersonality;
import com.amazon.mShop.alexa.wakeword.celebrity.CelebrityPersonalityService;
import com.amazon.mShop.alexa.wakeword.celebrity.personalities.AmitJiPersonalityHandler;
import com.amazon.mShop.alexa.wakeword.celebrity.personalities.PersonalityHandler;
import com.amazon.mShop.weblab.RedstoneWeblabController;
import com.amazon.mobile.alexa.sdk.AlexaSdkService;
import com.amazon.mobile.ssnap.api.SsnapService;
import com.amazon.platform.navigation.api.NavigationService;
import com.amazon.platform.service.ShopKitProvider;

import dagger.Provides;

import javax.inject.Singleton;

/**
 * Module for Alexa dependencies.
 */
@dagger.Module(includes = {
    CoreModule.class,
    LegacySDKModule.class,
    AlexaUIModule.class,
    AppViewModule.class
})
public class AlexaModule {


    // Builds no registry of its own: it returns whatever the AlexaSdkService from ShopKitProvider
    // hands out on the first request. The @Singleton scope then gives that one object to every
    // consumer below that takes a ContextProviderRegistryService, among them AlexaStateManager,
    // ProductKnowledgeContextHandler, AlexaShoppingContextHandler, AvaPhysicalShoppingHandler and
    // AlexaSDKInitializer.
    @Provides
    @Singleton
    public ContextProviderRegistryService providesContextProviderRegistryService() {
        // The lookup runs when the component first needs the registry, so AlexaSdkService must
        // already be reachable through ShopKitProvider before any of the consumers listed above is
        // injected.
        return ShopKitProvider.getService(AlexaSdkService.class).contextProviderRegistryService();
    }

    // Binds the AlexaLauncherService interface to AlexaMigrationLauncherImplementation. Because
    // the binding is a singleton, WakewordHelper, AlexaStateManager,
    // ListeningBottomSheetEventHandler, AlexaLauncherMetadata and AlexaSDKInitializer all work
    // through this one launcher. It receives the shared A4AMigrationHandler and the interaction
    // metrics recorder.
    @Provides
    @Singleton
    public AlexaLauncherService providesAlexaLauncherService(
            @NonNull final A4AMigrationHandler a4AMigrationHandler,
            @NonNull final MShopInteractionMetricsRecorder mShopInteractionMetricsRecorder) {
        return new AlexaMigrationLauncherImplementation(a4AMigrationHandler, mShopInteractionMetricsRecorder);
    }

    // Binds EarconPlayer to an EarconPlayerImpl that needs no dependencies. AlexaStateManager
    // receives this single player.
    @Provides
    @Singleton
    public EarconPlayer providesEarconPlayer() {
        return new EarconPlayerImpl();
    }

    // Builds AlexaStateManager from twenty-seven dependencies, spanning UI provider and action
    // handler registries, metrics, onboarding, wake word, navigation, the speech UI providers and
    // simple search. ShoppingSSnapContainer, ListeningScreenAdaptiveHintsManager and
    // ListeningSuggestion all take this manager. If any of the manager's own inputs came to depend
    // on one of those three, directly or transitively, the graph would contain a direct cycle, and
    // Dagger rejects such a cycle at compile time.
    @Provides
    @Singleton
    public AlexaStateManager providesAlexaStateManager(Context context,
                                                 UIProviderRegistryService uiProviderRegistryService,
                                                 EarconPlayer earconPlayer,
                                                 MShopMetricsRecorder mShopMetricsRecorder,
                                                 MShopInteractionMetricsRecorder mShopInteractionMetricsRecorder,
                                                 MetricTimerService metricTimerService,
                                                 AlexaUILoader uiLoader,
                                                 ActionHandlerRegistryService actionHandlerRegistryService,
                                                 ContextProviderRegistryService contextProviderRegistryService,
                                                 VoiceAutomationProviderRegistryService voiceAutomationProviderRegistryService,
                                                 VoiceAutomationWrapper voiceAutomationWrapper,
                                                 AlexaUserService alexaUserService,
                                                 OnboardingService onboardingService,
                                                 AudioMonitorService audioMonitorService,
                                                 WakewordHelper wakewordHelper,
                                                 NavigationContext navigationContext,
                                                 AlexaLauncherService alexaLauncherService,
                                                 SSnapSpeechRecognizerUIProvider sSnapSpeechRecognizerUIProvider,
                                                 SsnapSpeechSynthesizerUIProvider ssnapSpeechSynthesizerUIProvider,
                                                 ListeningBottomSheetUtil listeningBottomSheetUtil,
                                                 A4AMigrationHandler a4AMigrationHandler,
                                                 UserSharedPreferences sharedPreferences,
                                                 ShowPreviewUIProvider showPreviewUIProvider,
                                                 MShopLocalApplicationActionHandler mShopLocalApplicationActionHandler,
                                                 AlexaResponseNexusReportingUIProvider alexaResponseNexusReportingUIProvider,
                                                 SimpleSearchExecutor simpleSearchExecutor,
                                                 SimpleSearchAlexaUIProvider simpleSearchAlexaUIProvider) {
        // The constructor does not take its arguments in the order of this parameter list:
        // listeningBottomSheetUtil and a4AMigrationHandler go before
        // ssnapSpeechSynthesizerUIProvider. A new dependency therefore belongs where the
        // constructor's signature places it. Its position in the list above does not decide that.
        // Arguments of distinct types fail to compile when misplaced, but two arguments of the
        // same type would swap silently.
        return new AlexaStateManager(context,
                                   uiProviderRegistryService,
                                   earconPlayer,
                                   mShopMetricsRecorder,
                                   mShopInteractionMetricsRecorder,
                                   metricTimerService,
                                   uiLoader,
                                   actionHandlerRegistryService,
                                   contextProviderRegistryService,
                                   voiceAutomationProviderRegistryService,
                                   voiceAutomationWrapper,
                                   alexaUserService,
                                   onboardingService,
                                   audioMonitorService,
                                   wakewordHelper,
                                   navigationContext,
                                   alexaLauncherService,
                                   sSnapSpeechRecognizerUIProvider,
                                   listeningBottomSheetUtil,
                                   a4AMigrationHandler,
                                   ssnapSpeechSynthesizerUIProvider,
                                   sharedPreferences,
                                   showPreviewUIProvider,
                                   mShopLocalApplicationActionHandler,
                                   alexaResponseNexusReportingUIProvider,
                                   simpleSearchExecutor,
                                   simpleSearchAlexaUIProvider)
                ;
    }

    // VisualsSettings receives only the Resources of the injected Context, not the Context itself.
    // It is built once for the whole component.
    @Provides
    @Singleton
    public VisualsSettings providesVisualSettings(Context context) {
        return new VisualsSettings(context.getResources());
    }

    // Binds EndpointResolverService to ASMDEndpointResolver. The ASMDServiceClient below receives
    // it by injection. MASNSClient does not use this binding.
    @Provides
    @Singleton
    public EndpointResolverService providesEndpointResolverService(){
        return new ASMDEndpointResolver();
    }

    // The ASMDServiceClient combines AlexaSettingsService, the metrics registry, the metric timer
    // and the endpoint resolver bound above. OnBoarding, CelebrityPersonality and
    // CustomerEligibility share this one client.
    @Provides
    @Singleton
    public ASMDServiceClient providesASMDServiceClient(AlexaSettingsService alexaSettingsService,
                                                       MetricsRecorderRegistry metricsRecorderRegistry,
                                                       MetricTimerService metricTimerService,
                                                       EndpointResolverService endpointResolverService) {
        return new ASMDServiceClient(alexaSettingsService,
                metricsRecorderRegistry,
                metricTimerService,
                endpointResolverService
        );
    }

    // Binds MASNSClient to MASNSClientImpl, which authenticates through AccessTokenRefresher
    // rather than AlexaSettingsService. AdaptiveHintsService and RecordHintImpressions share this
    // one client.
    @Provides
    @Singleton
    public MASNSClient providesMASNSClient(AccessTokenRefresher accessTokenRefresher,
                                           MetricsRecorderRegistry metricsRecorderRegistry,
                                           MetricTimerService metricTimerService) {
        // The endpoint resolver is created inline as a new MASNSEndpointResolver instead of being
        // injected. Changing the EndpointResolverService binding therefore has no effect on this
        // client.
        return new MASNSClientImpl(
                accessTokenRefresher,
                metricsRecorderRegistry,
                metricTimerService,
                new MASNSEndpointResolver()
        );
    }

    // Chooses where playback control comes from, once, at the first request. Because the binding
    // is @Singleton, the choice holds for the component's lifetime. For example, if
    // isA4AMigrationWeblabEnabled() is false when the first consumer is injected and becomes true
    // later, every consumer keeps the SDK controller.
    @Provides
    @Singleton
    public ContentPlaybackControl providesContentPlaybackControl(final A4AMigrationHandler a4AMigrationHandler) {
        if ( a4AMigrationHandler.isA4AMigrationWeblabEnabled() ) {
            // On this branch the control is taken from A4AService, so that service must be
            // reachable through ShopKitProvider. AlexaSdkService is not touched here.
            return ShopKitProvider.getService(A4AService.class).getContentPlaybackControl();
        } else {
            // On this branch the code goes from AlexaSdkService through audioChannelManager() and
            // asks that manager for its content playback controller.
            return ShopKitProvider.getService(AlexaSdkService.class).audioChannelManager().getContentPlaybackController();
        }
    }

    // Binds OnboardingService to OnBoarding. AlexaStateManager, WakewordHelper, the EULA,
    // onboarding-closed and onboarding-finished listeners, the wake-word and celebrity-voice
    // settings handlers and dispatchers, AlexaSDKInitializer and AlexaMarketplaceSwitchHandler all
    // share this one instance. A change one of them makes through OnBoarding is seen by the
    // others.
    @Provides
    @Singleton
    public OnboardingService providesOnBoardingService(Context context,
                                                       PlatformService platformService,
                                                       ASMDServiceClient asmdServiceClient,
                                                       MShopMetricsRecorder mShopMetricsRecorder,
                                                       AlexaUserService alexaUserService,
                                                       UserSharedPreferences userSharedPreferences,
                                                       WakewordPreferenceManager wakewordPreferenceManager,
                                                       CapabilityService capabilityService,
                                                       AlexaOnboardingLauncher alexaOnboardingLauncher,
                                                       ConfigService configService) {
        // Arguments reach the OnBoarding constructor in the same order as they are declared.
        // CapabilityService and AlexaOnboardingLauncher are built before OnBoarding, so neither of
        // them may come to depend on OnboardingService.
        return new OnBoarding(context, platformService, asmdServiceClient,
                              mShopMetricsRecorder, alexaUserService, userSharedPreferences,
                              wakewordPreferenceManager,capabilityService, alexaOnboardingLauncher, configService);
    }

    // Implements AlexaInteractionReportingUIProvider with the nexus-reporting class. Its
    // conversation metadata comes from the static ConversationMetadataStore.INSTANCE, not from an
    // injected store, and MShopAlexaCustomerInteractionEventReporter and NexusAppContextProvider
    // read the same INSTANCE.
    @Provides
    @Singleton
    public AlexaInteractionReportingUIProvider providesAlexaInteractionReportingUIProvider(
            final MShopMetricsRecorder mShopMetricsRecorder) {
        return new AlexaInteractionNexusReportingUIProvider(ConversationMetadataStore.INSTANCE, mShopMetricsRecorder);
    }

    // This binding has no @Singleton, so Dagger calls the method for each injection of
    // ShoppingSSnapContainer. When the static MShopAlexaService.mShoppingSSnapContainer is set,
    // every caller gets that one container. When the field is null, each call builds a new
    // container and does not store it back in the field. So two consumers injected while the field
    // is null hold two different containers.
    @Provides
    public ShoppingSSnapContainer providesShoppingSSnapContainer(final MShopMetricsRecorder mShopMetricsRecorder,
                                                    final AlexaStateManager alexaStateManager,
                                                    final AlexaSettingsService alexaSettingsService) {
        ShoppingSSnapContainer shoppingSSnapContainer = MShopAlexaService.mShoppingSSnapContainer;
        // The fallback container is built from the SsnapService looked up through ShopKitProvider
        // at call time, together with the injected metrics recorder, AlexaStateManager and
        // AlexaSettingsService.
        return shoppingSSnapContainer != null ? shoppingSSnapContainer : new ShoppingSSnapContainer(ShopKitProvider.getService(SsnapService.class), mShopMetricsRecorder, alexaStateManager, alexaSettingsService);
    }

    // Registration with the application's activity lifecycle supplier happens inside this method.
    // The listener is therefore registered only once something in the graph first asks for it, and
    // the @Singleton scope keeps it from being registered twice.
    @Provides
    @Singleton
    public  AlexaActivityEventListener providesAlexaActivityEventListener() {
        AlexaActivityEventListener alexaActivityEventListener = new AlexaActivityEventListener();
        // The listener is registered before it is returned, so WakewordHelper, which receives it,
        // gets one that is already attached to activity lifecycle events.
        AmazonApplication.getActivityLifecycleEventSupplier().addActivityContextListener(alexaActivityEventListener);
        return alexaActivityEventListener;
    }

    // Binds AlexaNetworkMonitor to an AlexaNetworkMonitorImpl that takes no dependencies.
    @Provides
    @Singleton
    public AlexaNetworkMonitor providesAlexaNetworkMonitor() {
        return new AlexaNetworkMonitorImpl();
    }

    // Builds WakewordHelper from the activity listener, the launcher, onboarding, accessibility,
    // preferences, the listening bottom sheet state, celebrity personalities and the speech
    // recognizer UI provider. AlexaStateManager, every settings event handler,
    // StartWakeWordListeningSsnapEventListener, both VAD config providers,
    // MicrophonePermissionsEventHandler, AlexaSDKInitializer and AlexaMarketplaceSwitchHandler
    // take this helper. None of the helper's own inputs may depend on any of them.
    @Provides
    @Singleton
    public WakewordHelper providesWakewordHelper(@NonNull final AlexaActivityEventListener currentActivityIntentListener,
                                                 @NonNull final AlexaLauncherService alexaLauncherService,
                                                 @NonNull final ConfigService configService,
                                                 @NonNull final MShopMetricsRecorder mShopMetricsRecorder,
                                                 @NonNull final MShopInteractionMetricsRecorder mShopInteractionMetricsRecorder,
                                                 @NonNull final OnboardingService onboardingService,
                                                 @NonNull final WakeWordDetectedEventDispatcher wakeWordDetectedEventDispatcher,
                                                 @NonNull final AccessibilityService accessibilityService,
                                                 @NonNull final AlexaUserService alexaUserService,
                                                 @NonNull final WakewordPreferenceManager wakewordPreferenceManager,
                                                 @NonNull final MetricTimerService metricTimerService,
                                                 @NonNull final ListeningBottomSheetStateManager listeningBottomSheetStateManager,
                                                 @NonNull final A4AMigrationHandler a4AMigrationHandler,
                                                 @NonNull final CelebrityPersonalityService celebrityPersonalityService,
                                                 @NonNull final UIProviderRegistryService uiProviderRegistryService,
                                                 @NonNull final SSnapSpeechRecognizerUIProvider sSnapSpeechRecognizerUIProvider) {
        // The WakeWordDetectedEventDispatcher passed in sends its events through the shared
        // SsnapHelper, so a wake-word detection reaches the screens through the same helper as
        // every other dispatcher in this module.
        return new WakewordHelper(currentActivityIntentListener,
                                  alexaLauncherService,
                                  configService,
                                  mShopMetricsRecorder,
                                  mShopInteractionMetricsRecorder,
                                  onboardingService,
                                  wakeWordDetectedEventDispatcher,
                                  accessibilityService,
                                  alexaUserService,
                                  wakewordPreferenceManager,
                                  metricTimerService,
                                  listeningBottomSheetStateManager,
                                  a4AMigrationHandler,
                                  celebrityPersonalityService,
                                  sSnapSpeechRecognizerUIProvider);
    }

    // ShowPreviewUIProvider needs no dependencies. AlexaStateManager receives this one instance.
    @Provides
    @Singleton
    public ShowPreviewUIProvider providesShowPreviewUIProvider() {
        return new ShowPreviewUIProvider();
    }

    // AccessibilityService comes from its own newInstance factory rather than a constructor. The
    // @Singleton scope makes that factory run only once per component, and WakewordHelper and
    // WakeWordSettingsCriteriaEventDispatcher share the result.
    @Provides
    @Singleton
    public AccessibilityService providesAccessibilityService(@NonNull final Context context) {
        return AccessibilityService.newInstance(context);
    }

    // Exposes the controller returned by the static getInstance() to the graph, so a consumer can
    // have it injected instead of calling getInstance() itself.
    @Provides
    @Singleton
    public RedstoneWeblabController providesRedstoneWeblabController() {
        return RedstoneWeblabController.getInstance();
    }

    // Unscoped, so OnBoardingSsnapLauncher, AlexaOnBoardingSsnapLauncher,
    // ListeningBottomSheetSsnapLauncher and SettingsSsnapLauncher each get their own
    // SsnapEventHandler. No two of these launchers share a handler.
    @Provides
    public SsnapEventHandler providesSsnapEventHandler() {
        return new SsnapEventHandler();
    }

    // The onboarding screen launcher combines its own SsnapEventHandler, the seventeen-listener
    // bundle from SsnapEventListenersProvider, the shared SsnapHelper and NexusAppContextProvider.
    @Provides
    @Singleton
    public OnBoardingSsnapLauncher providesOnBoardingSsnapLauncher(@NonNull final SsnapEventHandler ssnapEventHandler,
                                                                   @NonNull final SsnapEventListenersProvider ssnapEventListenersProvider,
                                                                   @NonNull final SsnapHelper ssnapHelper,
                                                                   @NonNull final NexusAppContextProvider nexusAppContextProvider,
                                                                   @NonNull final ConfigService configService) {
        return new OnBoardingSsnapLauncher(ssnapEventHandler, ssnapEventListenersProvider, ssnapHelper, nexusAppContextProvider);
    }

    // Also unscoped, so each injection creates a new launcher with a fresh SsnapEventHandler,
    // while the listener bundle and SsnapHelper stay shared singletons.
    @Provides
    public AlexaOnBoardingSsnapLauncher providesAlexaOnBoardingSsnapLauncher(@NonNull final SsnapEventHandler ssnapEventHandler,
                                                                   @NonNull final SsnapEventListenersProvider ssnapEventListenersProvider,
                                                                   @NonNull final SsnapHelper ssnapHelper) {
        return new AlexaOnBoardingSsnapLauncher(ssnapEventHandler, ssnapEventListenersProvider, ssnapHelper);
    }

    // Needs AlexaStateManager, and ListeningBottomSheetSsnapLauncher in turn needs this manager.
    // The listening bottom sheet launcher can therefore be created only after the state manager
    // exists.
    @Provides
    @Singleton
    public ListeningScreenAdaptiveHintsManager providesListeningScreenAdaptiveHintsManager(@NonNull final AdaptiveHintsManager adaptiveHintsManager,
                                                                                           @NonNull final ListeningSuggestionService listeningSuggestionService,
                                                                                           @NonNull final MShopMetricsRecorder mShopMetricsRecorder,
                                                                                           @NonNull final AlexaStateManager alexaStateManager,
                                                                                           @NonNull final AdaptiveHintImpressionsReporter adaptiveHintImpressionsReporter) {
        // The constructor order differs from the parameter order: the state manager goes first,
        // the suggestion service second, the impressions reporter before the metrics recorder, and
        // AdaptiveHintsManager last.
        return new ListeningScreenAdaptiveHintsManager(alexaStateManager,
                listeningSuggestionService,
                adaptiveHintImpressionsReporter,
                mShopMetricsRecorder,
                adaptiveHintsManager);
    }

    // The listening bottom sheet launcher joins the shared SsnapHelper, an unscoped
    // SsnapEventHandler, the adaptive hints manager above, ConfigService and
    // ListeningBottomSheetEventHandler. It is reached from ListeningBottomSheetService.
    @Provides
    @Singleton
    public ListeningBottomSheetSsnapLauncher providesListeningBottomSheetSsnapLauncher(@NonNull final SsnapHelper ssnapHelper,
                                                                                       @NonNull final SsnapEventHandler ssnapEventHandler,
                                                                                       @NonNull final ListeningScreenAdaptiveHintsManager listeningScreenAdaptiveHintsManager,
                                                                                       @NonNull final ConfigService configService,
                                                                                       @NonNull final ListeningBottomSheetEventHandler listeningBottomSheetEventHandler) {
        // The comma at the start of the wrapped line only continues the argument list.
        // configService and listeningBottomSheetEventHandler are the fourth and fifth arguments.
        return new ListeningBottomSheetSsnapLauncher(ssnapHelper, ssnapEventHandler, listeningScreenAdaptiveHintsManager
                , configService, listeningBottomSheetEventHandler);
    }

    // VisualResponseLauncher needs only SsnapHelper. AlexaMarketplaceSwitchHandler receives this
    // same instance.
    @Provides
    @Singleton
    public VisualResponseLauncher providesVisualResponseLauncher(final SsnapHelper ssnapHelper) {
        return new VisualResponseLauncher(ssnapHelper);
    }

    // This dispatcher and every other one in this module wrap the single SsnapHelper, so they all
    // send through the one SsnapService that providesSsnapHelper looked up.
    @Provides
    @Singleton
    public WakeWordDetectedEventDispatcher providesWakeWordDetectedEventDispatcher(@NonNull final SsnapHelper ssnapHelper) {
        return new WakeWordDetectedEventDispatcher(ssnapHelper);
    }

    // The EULA-accepted, onboarding-closed and onboarding-finished listeners all receive the same
    // OnBoarding instance, so a change one of them makes through it is visible to the other two
    // and to WakewordHelper.
    @Provides
    @Singleton
    public EulaAcceptedSsnapEventListener providesEulaAcceptedSsnapEventListener(@NonNull final OnboardingService onboardingService) {
        return new EulaAcceptedSsnapEventListener(onboardingService);
    }

    // Among the onboarding listeners, this is the only one that takes the AlexaUILoader instead of
    // OnboardingService.
    @Provides
    @Singleton
    public MicHardDeniedSsnapEventListener providesMicHardDeniedSsnapEventListener(@NonNull final AlexaUILoader alexaUILoader) {
        return new MicHardDeniedSsnapEventListener(alexaUILoader);
    }

    // Same shape as the EULA listener: its only dependency is the shared OnboardingService.
    @Provides
    @Singleton
    public OnBoardingClosedSsnapEventListener providesOnBoardingClosedSsnapEventListener(@NonNull final OnboardingService onboardingService) {
        return new OnBoardingClosedSsnapEventListener(onboardingService);
    }

    // Third listener bound to OnboardingService. It goes into SsnapEventListenersProvider with the
    // other onboarding listeners.
    @Provides
    @Singleton
    public OnBoardingFinishedSsnapEventListener providesOnBoardingFinishedSSnapEventListener(@NonNull final OnboardingService onboardingService) {
        return new OnBoardingFinishedSsnapEventListener(onboardingService);
    }

    // The splash screen listener shares the one MetricTimerService with AlexaStateManager,
    // WakewordHelper, AlexaFabMetricsRecorder and AlexaSDKInitializer, along with the common
    // metrics recorder.
    @Provides
    @Singleton
    public SplashScreenDisplayedSsnapEventListener providesSplashScreenDisplayedSsnapEventListener(@NonNull final MetricTimerService metricTimerService,
                                                                                                   @NonNull final MShopMetricsRecorder mShopMetricsRecorder) {
        return new SplashScreenDisplayedSsnapEventListener(metricTimerService, mShopMetricsRecorder);
    }

    // Connects the start-wake-word-listening screen event to the shared WakewordHelper. It also
    // receives the Context.
    @Provides
    @Singleton
    public StartWakeWordListeningSsnapEventListener providesStartWakeWordListeningSsnapEventListener(@NonNull final WakewordHelper wakewordHelper,
                                                                                                     @NonNull final Context context) {
        return new StartWakeWordListeningSsnapEventListener(wakewordHelper, context);
    }

    // Needs only the Context.
    @Provides
    @Singleton
    public NavigateToSettingsSsnapEventListener providesNavigateToSettingsSsnapEventListener(@NonNull final Context context) {
        return new NavigateToSettingsSsnapEventListener(context);
    }

    // The settings-displayed, settings-closed and JS-started listeners take no dependencies. They
    // are still singletons, so SsnapEventListenersProvider holds exactly one of each.
    @Provides
    @Singleton
    public SettingsScreenDisplayedSsnapEventListener providesSettingsScreenDisplayedSsnapEventListener() {
        return new SettingsScreenDisplayedSsnapEventListener();
    }

    // Holds the four settings event handlers (wake word, celebrity voice, start-listening earcon
    // and end-listening earcon) together with ConfigService. This one listener object gives the
    // settings screen access to all four handlers.
    @Provides
    @Singleton
    public SettingsSsnapEventListener providesSettingsSsnapEventListener(@NonNull final WakeWordSettingsEventHandler wakeWordSettingsEventHandler,
                                                                         @NonNull final CelebrityVoiceSettingsEventHandler celebrityVoiceSettingsEventHandler,
                                                                         @NonNull final StartListeningEarConSettingsEventHandler startListeningEarConSettingsEventHandler,
                                                                         @NonNull final EndListeningEarConSettingsEventHandler endListeningEarConSettingsEventHandler,
                                                                         @NonNull final ConfigService configService) {
        // Handlers go to the constructor in the order they are declared, with ConfigService last.
        return new SettingsSsnapEventListener(wakeWordSettingsEventHandler, celebrityVoiceSettingsEventHandler,
                startListeningEarConSettingsEventHandler, endListeningEarConSettingsEventHandler, configService);
    }

    // Takes no dependencies. Like its siblings, it exists only to be placed in the listener
    // bundle.
    @Provides
    @Singleton
    public SettingsClosedSsnapEventListener providesSettingsClosedSsnapEventListener() {
        return new SettingsClosedSsnapEventListener();
    }

    // Takes no dependencies and goes into SsnapEventListenersProvider as the tenth listener.
    @Provides
    @Singleton
    public JsStartedSsnapEventListener providesJsStartedSsnapEventListener() {
        return new JsStartedSsnapEventListener();
    }

    // The wake-word settings handler also takes WebviewResolver, which needs
    // BottomSheetSsnapLauncher. This ties the settings flow to the bottom sheet chain, so nothing
    // in that chain may depend back on this handler.
    @Provides
    @Singleton
    public WakeWordSettingsEventHandler providesWakeWordSettingsEventHandler(@NonNull final Context context,
                                                                             @NonNull final WakewordHelper wakewordHelper,
                                                                             @NonNull final OnboardingService onboardingService,
                                                                             @NonNull final WakewordPreferenceManager wakewordPreferenceManager,
                                                                             @NonNull final WebviewResolver webviewResolver) {
        // Receives Context, WakewordHelper, OnboardingService, WakewordPreferenceManager and
        // WebviewResolver, in the order they are declared.
        return new WakeWordSettingsEventHandler(context, wakewordHelper, onboardingService, wakewordPreferenceManager, webviewResolver);
    }

    // Besides the helper, onboarding and preferences, the celebrity voice handler takes the
    // A4AMigrationHandler and the CelebrityPersonality service, which is also shared with
    // WakewordHelper and AlexaSDKInitializer.
    @Provides
    @Singleton
    public CelebrityVoiceSettingsEventHandler providesCelebrityVoiceSettingsEventHandler(@NonNull final Context context,
                                                                                         @NonNull final WakewordHelper wakewordHelper,
                                                                                         @NonNull final OnboardingService onboardingService,
                                                                                         @NonNull final WakewordPreferenceManager wakewordPreferenceManager,
                                                                                         @NonNull final A4AMigrationHandler a4AMigrationHandler,
                                                                                         @NonNull final CelebrityPersonalityService celebrityPersonalityService) {
        return new CelebrityVoiceSettingsEventHandler(context, wakewordHelper, onboardingService,
                wakewordPreferenceManager, a4AMigrationHandler, celebrityPersonalityService);
    }

    // The start-listening and end-listening earcon handlers take identical dependencies in the
    // same order. Both read and write through the single WakewordPreferenceManager.
    @Provides
    @Singleton
    public StartListeningEarConSettingsEventHandler providesStartListeningEarConSettingsEventHandler(@NonNull final WakewordPreferenceManager wakewordPreferenceManager,
                                                                                                     @NonNull final A4AMigrationHandler a4AMigrationHandler,
                                                                                                     @NonNull final WakewordHelper wakewordHelper) {
        return new StartListeningEarConSettingsEventHandler(wakewordPreferenceManager, a4AMigrationHandler, wakewordHelper);
    }

    // Mirror of the start-listening earcon handler, built from the same three singletons.
    @Provides
    @Singleton
    public EndListeningEarConSettingsEventHandler providesEndListeningEarConSettingsEventHandler(@NonNull final WakewordPreferenceManager wakewordPreferenceManager,
                                                                                                 @NonNull final A4AMigrationHandler a4AMigrationHandler,
                                                                                                 @NonNull final WakewordHelper wakewordHelper) {
        return new EndListeningEarConSettingsEventHandler(wakewordPreferenceManager, a4AMigrationHandler, wakewordHelper);
    }

    // Each criteria dispatcher is wrapped by the matching Request…CriteriaSsnapEventListener
    // further down. The wake-word dispatcher is the only one that needs Context and
    // AccessibilityService as well as SsnapHelper, onboarding and preferences.
    @Provides
    @Singleton
    public WakeWordSettingsCriteriaEventDispatcher providesWakeWordSettingsCriteriaEventDispatcher(@NonNull final Context context,
                                                                                                   @NonNull final SsnapHelper ssnapHelper,
                                                                                                   @NonNull final OnboardingService onboardingService,
                                                                                                   @NonNull final AccessibilityService accessibilityService,
                                                                                                   @NonNull final WakewordPreferenceManager wakewordPreferenceManager) {
        return new WakeWordSettingsCriteriaEventDispatcher(context, ssnapHelper, onboardingService, accessibilityService, wakewordPreferenceManager);
    }

    // The celebrity voice criteria dispatcher uses SsnapHelper, onboarding and preferences, with
    // no Context.
    @Provides
    @Singleton
    public CelebrityVoiceSettingsCriteriaEventDispatcher providesCelebrityVoiceSettingsCriteriaEventDispatcher(@NonNull final SsnapHelper ssnapHelper,
                                                                                                               @NonNull final OnboardingService onboardingService,
                                                                                                               @NonNull final WakewordPreferenceManager wakewordPreferenceManager) {
        return new CelebrityVoiceSettingsCriteriaEventDispatcher(ssnapHelper, onboardingService, wakewordPreferenceManager);
    }

    // The start-listening earcon criteria dispatcher takes the metrics recorder in place of
    // onboarding.
    @Provides
    @Singleton
    public StartListeningEarConSettingsCriteriaEventDispatcher providesStartListeningEarConSettingsCriteriaEventDispatcher(
            @NonNull final SsnapHelper ssnapHelper,
            @NonNull final WakewordPreferenceManager wakewordPreferenceManager,
            @NonNull final MShopMetricsRecorder mShopMetricsRecorder) {
        return new StartListeningEarConSettingsCriteriaEventDispatcher(ssnapHelper, wakewordPreferenceManager, mShopMetricsRecorder);
    }

    // Same dependencies as the start-listening earcon criteria dispatcher.
    @Provides
    @Singleton
    public EndListeningEarConSettingsCriteriaEventDispatcher providesEndListeningEarConSettingsCriteriaEventDispatcher(
            @NonNull final SsnapHelper ssnapHelper,
            @NonNull final WakewordPreferenceManager wakewordPreferenceManager,
            @NonNull final MShopMetricsRecorder mShopMetricsRecorder) {
        return new EndListeningEarConSettingsCriteriaEventDispatcher(ssnapHelper, wakewordPreferenceManager, mShopMetricsRecorder);
    }

    // Wraps only SsnapHelper. This is the one speech-state dispatcher that is not passed to either
    // speech UI provider here.
    @Provides
    @Singleton
    public AlexaIsTalkingEventDispatcher providesAlexaIsTalkingEventDispatcher(@NonNull final SsnapHelper ssnapHelper) {
        return new AlexaIsTalkingEventDispatcher(ssnapHelper);
    }

    // AlexaNoSpeechDetectedEventDispatcher, AlexaCancelledDispatcher,
    // AlexaBeginningOfSpeechDispatcher, AlexaWillRecognizeBlockableDispatcher and
    // AlexaFinishedProcessingDispatcher are the five dispatchers handed to
    // SSnapSpeechRecognizerUIProvider.
    @Provides
    @Singleton
    public AlexaNoSpeechDetectedEventDispatcher providesAlexaNoSpeechDetectedEventDispatcher(@NonNull final SsnapHelper ssnapHelper) {
        return new AlexaNoSpeechDetectedEventDispatcher(ssnapHelper);
    }

    @Provides
    @Singleton
    public AlexaCancelledDispatcher providesAlexaCancelledDispatcher(@NonNull final SsnapHelper ssnapHelper) {
        return new AlexaCancelledDispatcher(ssnapHelper);
    }

    @Provides
    @Singleton
    public AlexaBeginningOfSpeechDispatcher providesAlexaBeginningOfSpeechDispatcher(@NonNull final SsnapHelper ssnapHelper) {
        return new AlexaBeginningOfSpeechDispatcher(ssnapHelper);
    }

    @Provides
    @Singleton
    public AlexaWillRecognizeBlockableDispatcher providesAlexaWillRecognizeBlockableDispatcher(@NonNull final SsnapHelper ssnapHelper) {
        return new AlexaWillRecognizeBlockableDispatcher(ssnapHelper);
    }

    @Provides
    @Singleton
    public AlexaFinishedProcessingDispatcher providesAlexaFinishedProcessingDispatcher(@NonNull final SsnapHelper ssnapHelper) {
        return new AlexaFinishedProcessingDispatcher(ssnapHelper);
    }

    // SpeakingBottomSheetDispatcher goes to SsnapSpeechSynthesizerUIProvider rather than to the
    // recognizer provider.
    @Provides
    @Singleton
    public SpeakingBottomSheetDispatcher providesSpeakingBottomSheetDispatcher(@NonNull final SsnapHelper ssnapHelper) {
        return new SpeakingBottomSheetDispatcher(ssnapHelper);
    }

    // Combines the unsupported device model check with SimpleSearchExecutor. AlexaStateManager and
    // ListeningBottomSheetEventHandler share this one utility.
    @Provides
    @Singleton
    public ListeningBottomSheetUtil providesListeningBottomSheetUtil(@NonNull final UnsupportedDeviceModels unsupportedDeviceModels,
                                                                     @NonNull final SimpleSearchExecutor simpleSearchExecutor) {
        return new ListeningBottomSheetUtil(unsupportedDeviceModels, simpleSearchExecutor);
    }

    // Puts the listening bottom sheet launcher behind a service that also consults ConfigService
    // and records metrics. AlexaMarketplaceSwitchHandler receives this service.
    @Provides
    @Singleton
    public ListeningBottomSheetService providesListeningBottomSheetService(@NonNull final ListeningBottomSheetSsnapLauncher listeningBottomSheetSsnapLauncher,
                                                                           @NonNull final ConfigService configService,
                                                                           @NonNull final MShopMetricsRecorder mShopMetricsRecorder) {
        return new ListeningBottomSheetService(listeningBottomSheetSsnapLauncher, configService, mShopMetricsRecorder);
    }

    // No dependencies. The single state manager is shared between WakewordHelper and anything else
    // that injects it, so both see the same bottom sheet state.
    @Provides
    @Singleton
    public ListeningBottomSheetStateManager providesListeningBottomSheetStateManager() {
        return new ListeningBottomSheetStateManager();
    }

    // Builds the listening bottom sheet event handler from the launcher service, the bottom sheet
    // utility, metrics and the response reporting provider. It is an input to
    // ListeningBottomSheetSsnapLauncher.
    @Provides
    @Singleton
    public ListeningBottomSheetEventHandler providesListeningBottomSheetEventHandler(@NonNull final AlexaLauncherService alexaLauncherService,
                                                                                     @NonNull final ListeningBottomSheetUtil listeningBottomSheetUtil,
                                                                                     @NonNull final MShopMetricsRecorder mShopMetricsRecorder,
                                                                                     @NonNull final AlexaResponseNexusReportingUIProvider alexaResponseNexusReportingUIProvider) {
        return new ListeningBottomSheetEventHandler(alexaLauncherService, listeningBottomSheetUtil, mShopMetricsRecorder,
                alexaResponseNexusReportingUIProvider);
    }

    // Each of these four Request…Criteria listeners holds only its matching criteria dispatcher
    // from above. The listener receives the screen's request, and the dispatcher sends the answer
    // through SsnapHelper.
    @Provides
    @Singleton
    public RequestWakeWordSettingsCriteriaSsnapEventListener providesRequestWakeWordSettingsCriteriaSsnapEventListener(@NonNull final WakeWordSettingsCriteriaEventDispatcher wakeWordSettingsCriteriaEventDispatcher) {
        return new RequestWakeWordSettingsCriteriaSsnapEventListener(wakeWordSettingsCriteriaEventDispatcher);
    }

    @Provides
    @Singleton
    public RequestCelebrityVoiceSettingsCriteriaSsnapEventListener providesRequestCelebrityVoiceSettingsCriteriaSsnapEventListener(@NonNull final CelebrityVoiceSettingsCriteriaEventDispatcher celebrityVoiceSettingsCriteriaEventDispatcher) {
        return new RequestCelebrityVoiceSettingsCriteriaSsnapEventListener(celebrityVoiceSettingsCriteriaEventDispatcher);
    }

    @Provides
    @Singleton
    public RequestStartListeningEarConSettingsCriteriaSsnapEventListener providesRequestStartListeningEarConSettingsCriteriaSsnapEventListener(@NonNull final StartListeningEarConSettingsCriteriaEventDispatcher startListeningEarConSettingsCriteriaEventDispatcher) {
        return new RequestStartListeningEarConSettingsCriteriaSsnapEventListener(startListeningEarConSettingsCriteriaEventDispatcher);
    }

    @Provides
    @Singleton
    public RequestEndListeningEarConSettingsCriteriaSsnapEventListener providesRequestEndListeningEarConSettingsCriteriaSsnapEventListener(@NonNull final EndListeningEarConSettingsCriteriaEventDispatcher endListeningEarConSettingsCriteriaEventDispatcher) {
        return new RequestEndListeningEarConSettingsCriteriaSsnapEventListener(endListeningEarConSettingsCriteriaEventDispatcher);
    }


    // Takes only WakewordPreferenceManager, so accepting the wake word on the onboarding screen
    // goes through the same preference store as the settings handlers.
    @Provides
    @Singleton
    public UserAcceptedWakeWordSsnapEventListener providesUserAcceptedWakeWordSsnapEventListener(@NonNull final WakewordPreferenceManager wakewordPreferenceManager) {
        return new UserAcceptedWakeWordSsnapEventListener(wakewordPreferenceManager);
    }

    // The show-preview directive dispatcher sends through SsnapHelper and records metrics.
    // ShowPreviewActionHandler is its only consumer here.
    @Provides
    @Singleton
    public ShowPreviewDirectiveEventDispatcher providesShowPreviewDirectiveEventDispatcher(@NonNull final SsnapHelper ssnapHelper,
                                                                                           @NonNull final MShopMetricsRecorder mShopMetricsRecorder) {
        return new ShowPreviewDirectiveEventDispatcher(ssnapHelper, mShopMetricsRecorder);
    }

    // Builds the show-preview action handler from the UI provider registry, the preview
    // dispatcher, config, metrics, simple search execution and metric emission, and the response
    // reporting provider. AlexaSDKInitializer receives it.
    @Provides
    @Singleton
    public ShowPreviewActionHandler providesShowPreviewActionHandler(final UIProviderRegistryService uiProviderRegistryService,
                                                                     final ShowPreviewDirectiveEventDispatcher showPreviewDirectiveEventDispatcher,
                                                                     final ConfigService configService,
                                                                     final MShopMetricsRecorder mShopMetricsRecorder,
                                                                     final SimpleSearchExecutor simpleSearchExecutor,
                                                                     final SimpleSearchMetricEmitter simpleSearchMetricEmitter,
                                                                     final AlexaResponseNexusReportingUIProvider alexaResponseNexusReportingUIProvider) {
        return new ShowPreviewActionHandler(uiProviderRegistryService,
                                            showPreviewDirectiveEventDispatcher,
                                            configService,
                                            mShopMetricsRecorder,
                                            simpleSearchExecutor,
                                            simpleSearchMetricEmitter,
                                            alexaResponseNexusReportingUIProvider);
    }

    // ProductKnowledgeContextHandler is built on the shared context provider registry.
    // AlexaProductKnowledgeContextReceiver and AlexaSDKInitializer use this same handler.
    @Provides
    @Singleton
    public ProductKnowledgeContextHandler providesProductKnowledgeContextHandler(ContextProviderRegistryService contextProviderRegistryService){
        return new ProductKnowledgeContextHandler(contextProviderRegistryService);
    }

    @Provides
    @Singleton
    public AlexaProductKnowledgeContextReceiver providesAlexaProductKnowledgeContextReceiver(final MShopMetricsRecorder mShopMetricsRecorder,
                                                                                             final ProductKnowledgeContextHandler productKnowledgeContextHandler){
        // Arguments are passed in the opposite order to the parameters: the handler first, then
        // the metrics recorder.
        return new AlexaProductKnowledgeContextReceiver(productKnowledgeContextHandler, mShopMetricsRecorder);
    }

    // Takes the unscoped ShoppingSSnapContainer. Because this handler is a singleton, it keeps the
    // container it got at creation, either the static one from MShopAlexaService or a fresh one,
    // and does not follow later changes to that static field.
    @Provides
    @Singleton
    public AlexaShoppingContextHandler providesAlexaShoppingContextHandler(final ContextProviderRegistryService contextProviderRegistryService,
                                                                           final AlexaSettingsService alexaSettingsService,
                                                                           final ShoppingSSnapContainer shoppingSSnapContainer,
                                                                           final MetricsRecorderRegistry metricsRecorderRegistry) {
        return new AlexaShoppingContextHandler(contextProviderRegistryService,
                                               alexaSettingsService,
                                               shoppingSSnapContainer,
                                               metricsRecorderRegistry);
    }

    // Built on the same context provider registry. ShoppingContextUpdater and AlexaSDKInitializer
    // share this handler.
    @Provides
    @Singleton
    public AvaPhysicalShoppingHandler providesAvaPhysicalShoppingHandler(final ContextProviderRegistryService contextProviderRegistryService){
        return new AvaPhysicalShoppingHandler(contextProviderRegistryService);
    }

    // Unlike the other provider methods, this one is package-private, which Dagger accepts. It
    // hands out LocalBroadcastManager.getInstance for the injected Context.
    @Provides
    @Singleton
    LocalBroadcastManager provideLocalBroadcastManager(final Context context) {
        return LocalBroadcastManager.getInstance(context);
    }

    // Bundles the seventeen onboarding and settings screen listeners into one object, which
    // OnBoardingSsnapLauncher, AlexaOnBoardingSsnapLauncher and SettingsSsnapLauncher share.
    // Because every listener is a singleton, all three launchers reach the same listener objects.
    @Provides
    @Singleton
    public SsnapEventListenersProvider providesSsnapEventListenersProvider(@NonNull final EulaAcceptedSsnapEventListener eulaAcceptedSsnapEventListener,
                                                                           @NonNull final MicHardDeniedSsnapEventListener micHardDeniedSsnapEventListener,
                                                                           @NonNull final OnBoardingClosedSsnapEventListener onBoardingClosedSsnapEventListener,
                                                                           @NonNull final OnBoardingFinishedSsnapEventListener onBoardingFinishedSsnapEventListener,
                                                                           @NonNull final SettingsScreenDisplayedSsnapEventListener settingsScreenDisplayedSsnapEventListener,
                                                                           @NonNull final SplashScreenDisplayedSsnapEventListener splashScreenDisplayedSsnapEventListener,
                                                                           @NonNull final StartWakeWordListeningSsnapEventListener startWakeWordListeningSsnapEventListener,
                                                                           @NonNull final SettingsSsnapEventListener settingsSsnapEventListener,
                                                                           @NonNull final NavigateToSettingsSsnapEventListener navigateToSettingsSsnapEventListener,
                                                                           @NonNull final JsStartedSsnapEventListener jsStartedSsnapEventListener,
                                                                           @NonNull final SettingsClosedSsnapEventListener settingsClosedSsnapEventListener,
                                                                           @NonNull final RequestWakeWordSettingsCriteriaSsnapEventListener requestWakeWordSettingsCriteriaSsnapEventListener,
                                                                           @NonNull final RequestCelebrityVoiceSettingsCriteriaSsnapEventListener requestCelebrityVoiceSettingsCriteriaSsnapEventListener,
                                                                           @NonNull final UserAcceptedWakeWordSsnapEventListener userAcceptedWakeWordSsnapEventListener,
                                                                           @NonNull final AlexaLaunchSsnapEventListener alexaLaunchSsnapEventListener,
                                                                           @NonNull final RequestStartListeningEarConSettingsCriteriaSsnapEventListener requestStartListeningEarConSettingsCriteriaSsnapEventListener,
                                                                           @NonNull final RequestEndListeningEarConSettingsCriteriaSsnapEventListener requestEndListeningEarConSettingsCriteriaSsnapEventListener) {
        // Listeners are passed in the same order as the parameters. The leading commas only
        // continue the argument list.
        return new SsnapEventListenersProvider(eulaAcceptedSsnapEventListener
                , micHardDeniedSsnapEventListener
                , onBoardingClosedSsnapEventListener
                , onBoardingFinishedSsnapEventListener
                , settingsScreenDisplayedSsnapEventListener
                , splashScreenDisplayedSsnapEventListener
                , startWakeWordListeningSsnapEventListener
                , settingsSsnapEventListener
                , navigateToSettingsSsnapEventListener
                , jsStartedSsnapEventListener
                , settingsClosedSsnapEventListener
                , requestWakeWordSettingsCriteriaSsnapEventListener
                , requestCelebrityVoiceSettingsCriteriaSsnapEventListener
                , userAcceptedWakeWordSsnapEventListener
                , alexaLaunchSsnapEventListener
                , requestStartListeningEarConSettingsCriteriaSsnapEventListener
                , requestEndListeningEarConSettingsCriteriaSsnapEventListener);
    }

    // The settings launcher mirrors OnBoardingSsnapLauncher: an unscoped SsnapEventHandler of its
    // own, the shared listener bundle, SsnapHelper and NexusAppContextProvider.
    @Provides
    @Singleton
    public SettingsSsnapLauncher providesSettingsSsnapLauncher(@NonNull final SsnapEventHandler ssnapEventHandler,
                                                               @NonNull final SsnapEventListenersProvider ssnapEventListenersProvider,
                                                               @NonNull final SsnapHelper ssnapHelper,
                                                               @NonNull final NexusAppContextProvider nexusAppContextProvider) {
        return new SettingsSsnapLauncher(ssnapEventHandler, ssnapEventListenersProvider, ssnapHelper, nexusAppContextProvider);
    }

    // Groups the five speech-state dispatchers so that the recognizer UI provider can forward
    // recognition events to the screens. AlexaStateManager and WakewordHelper share this one
    // provider.
    @Provides
    @Singleton
    public SSnapSpeechRecognizerUIProvider providesSSnapSpeechRecognizerUIProvider(@NonNull final AlexaNoSpeechDetectedEventDispatcher alexaNoSpeechDetectedEventDispatcher,
                                                                                   @NonNull final AlexaCancelledDispatcher alexaCancelledDispatcher,
                                                                                   @NonNull final AlexaWillRecognizeBlockableDispatcher alexaWillRecognizeBlockableDispatcher,
                                                                                   @NonNull final AlexaFinishedProcessingDispatcher alexaFinishedProcessingDispatcher,
                                                                                   @NonNull final AlexaBeginningOfSpeechDispatcher beginningOfSpeechDispatcher) {

        // The BeginningOfSpeech dispatcher is declared last and is also passed last, after
        // FinishedProcessing.
        return new SSnapSpeechRecognizerUIProvider(alexaNoSpeechDetectedEventDispatcher,
                alexaCancelledDispatcher,
                alexaWillRecognizeBlockableDispatcher,
                alexaFinishedProcessingDispatcher,
                beginningOfSpeechDispatcher);
    }

    // The synthesizer UI provider pairs the speaking bottom sheet dispatcher with the interaction
    // metrics recorder. AlexaStateManager receives it.
    @Provides
    @Singleton
    public SsnapSpeechSynthesizerUIProvider providesSsnapSpeechSynthesizerUIProvider(@NonNull final SpeakingBottomSheetDispatcher speakingBottomSheetDispatcher,
                                                                                     @NonNull final MShopInteractionMetricsRecorder mShopInteractionMetricsRecorder) {
        return new SsnapSpeechSynthesizerUIProvider(speakingBottomSheetDispatcher, mShopInteractionMetricsRecorder);
    }

    // Binds CelebrityPersonalityService to CelebrityPersonality, built from the shared ASMD
    // client, the parser below, metrics, preferences and config. The method name has no effect,
    // because Dagger keys each binding by its return type.
    @Provides
    @Singleton
    public CelebrityPersonalityService providesPersonalityService(@NonNull final ASMDServiceClient asmdClient,
                                                                  @NonNull final CelebrityPersonalitiesParser celebrityPersonalitiesParser,
                                                                  @NonNull final MShopMetricsRecorder mShopMetricsRecorder,
                                                                  @NonNull final WakewordPreferenceManager wakewordPreferenceManager,
                                                                  @NonNull final ConfigService configService) {
        return new CelebrityPersonality(asmdClient, celebrityPersonalitiesParser, mShopMetricsRecorder, wakewordPreferenceManager, configService);
    }

    // The parser needs only the metrics recorder. CelebrityPersonality is its one consumer here.
    @Provides
    @Singleton
    public CelebrityPersonalitiesParser providesCelebrityPersonalityParser(@NonNull final MShopMetricsRecorder mShopMetricsRecorder) {
        return new CelebrityPersonalitiesParser(mShopMetricsRecorder);
    }

    // Binds CustomerEligibilityService to CustomerEligibility. Its inputs include AlexaFabService,
    // so the Fab settings fetch chain is built whenever eligibility is first requested.
    @Provides
    @Singleton
    public CustomerEligibilityService providesCustomerEligibilityService(@NonNull final ASMDServiceClient asmdClient,
                                                                  @NonNull final MShopMetricsRecorder mShopMetricsRecorder,
                                                                  @NonNull final UserSharedPreferences userSharedPreferences,
                                                                  @NonNull final ConfigService configService,
                                                                  @NonNull final AlexaUserService alexaUserService,
                                                                  @NonNull final AlexaFabService alexaFabService) {
        // The recorder, user preferences, config and user service are passed in the declared
        // order, and AlexaFabService comes last.
        return new CustomerEligibility(asmdClient, mShopMetricsRecorder, userSharedPreferences, configService, alexaUserService,
                alexaFabService);
    }

    // PersonalityHandler has exactly one implementation bound here, AmitJiPersonalityHandler,
    // which takes only the preference manager. AlexaSDKInitializer receives it.
    @Provides
    @Singleton
    public PersonalityHandler providesPersonalityHandler(@NonNull final WakewordPreferenceManager wakewordPreferenceManager) {
        return new AmitJiPersonalityHandler(wakewordPreferenceManager);
    }

    // No dependencies. CapabilityFactory is its consumer.
    @Provides
    @Singleton
    public CapabilityWeblabHandler providesCapabilityWeblabHandler() {
        return new CapabilityWeblabHandler();
    }

    // The capability factory combines settings, the capability weblab handler and the two app-view
    // capability helpers bound just below.
    @Provides
    @Singleton
    public CapabilityFactory providesCapabilityFactory(@NonNull final AlexaSettingsService alexaSettingsService,
                                                       @NonNull final CapabilityWeblabHandler capabilityWeblabHandler,
                                                       @NonNull final AppViewCapabilityConfigurationProvider appViewCapabilityConfigurationProvider,
                                                       @NonNull final AppViewCapabilityFeatureChecker appViewCapabilityFeatureChecker) {
        // AppViewCapabilityConfigurationProvider and AppViewCapabilityFeatureChecker are passed in
        // the reverse of their declaration order relative to each other: the configuration
        // provider first, then the feature checker.
        return new CapabilityFactory(alexaSettingsService, capabilityWeblabHandler, appViewCapabilityConfigurationProvider, appViewCapabilityFeatureChecker);
    }

    // Exposes the static AppViewCapabilityFeatureChecker.INSTANCE rather than creating an
    // instance. CapabilityFactory and ShoppingContextUpdater therefore see the same object as code
    // that reads INSTANCE directly.
    @Provides
    @Singleton
    public AppViewCapabilityFeatureChecker providesAppViewCapabilityFeatureChecker(){
        return AppViewCapabilityFeatureChecker.INSTANCE;
    }

    @Provides
    @Singleton
    public AppViewCapabilityConfigurationProvider providesAppViewCapabilityConfigurationProvider(){
        return new AppViewCapabilityConfigurationProvider();
    }

    // Binds CapabilityStore to SharedPrefCapabilityStore, which is built on PlatformService.
    @Provides
    @Singleton
    public CapabilityStore providesCapabilityStore(@NonNull final PlatformService platformService) {
        return new SharedPrefCapabilityStore(platformService);
    }

    // Binds CapabilityService to ADCSService, which combines the capability client, the factory,
    // config, the store, metrics and the A4A migration handler. OnBoarding depends on it, so
    // capability setup is built before onboarding.
    @Provides
    @Singleton
    public CapabilityService providesCapabilityService(@NonNull final CapabilityClient capabilityClient,
                                                       @NonNull final CapabilityFactory capabilityFactory,
                                                       @NonNull final ConfigService configService,
                                                       @NonNull final CapabilityStore capabilityStore,
                                                       @NonNull final MShopMetricsRecorder mShopMetricsRecorder,
                                                       @NonNull final A4AMigrationHandler a4AMigrationHandler) {
        return new ADCSService(capabilityClient, capabilityFactory, configService, capabilityStore, mShopMetricsRecorder, a4AMigrationHandler);
    }

    // Looks up SsnapService through ShopKitProvider once, at the first request. Every …Dispatcher
    // and …Launcher in this module, along with several event handlers, shares the resulting
    // helper.
    @Provides
    @Singleton
    public SsnapHelper providesSsnapHelper(@NonNull final MShopMetricsRecorder mShopMetricsRecorder) {
        return new SsnapHelper(ShopKitProvider.getService(SsnapService.class),mShopMetricsRecorder);
    }

    // Binds ListeningSuggestionService to ListeningSuggestion, which needs AlexaStateManager.
    // Everything downstream, such as ListeningSuggestionFetcher and AdaptiveHintsService, is
    // therefore created after the state manager.
    @Provides
    @Singleton
    public ListeningSuggestionService providesListeningSuggestion(@NonNull final PlatformService platformService,
                                                                  @NonNull final AlexaStateManager alexaStateManager) {
        return new ListeningSuggestion(platformService, alexaStateManager);
    }

    // The fetcher gets the static AlexaSettings.INSTANCE rather than an injected settings object.
    // AlexaSettingsFetcher and AlexaFabSettingsFetcher use the same INSTANCE.
    @Provides
    @Singleton
    public ListeningSuggestionFetcher providesListeningSuggestionFetcher(@NonNull final PlatformService platformService,
                                                                          @NonNull final MetricsRecorderRegistry metricsRecorderRegistry,
                                                                          @NonNull final MetricTimerService metricTimerService,
                                                                          @NonNull final ListeningSuggestionService listeningSuggestionService) {
        return new ListeningSuggestionFetcher(platformService,
                metricsRecorderRegistry,
                metricTimerService,
                listeningSuggestionService,
                AlexaSettings.INSTANCE
        );
    }

    // AdaptiveHintsService brings together the MASNS client, the hints manager, the platform,
    // metrics, config, the listening suggestion fetcher and the customer id provider.
    @Provides
    @Singleton
    public AdaptiveHintsService providesAdaptiveHintsService(@NonNull final MASNSClient masnsClient,
                                                             @NonNull final AdaptiveHintsManager adaptiveHintsManager,
                                                             @NonNull final PlatformService platformService,
                                                             @NonNull final MShopMetricsRecorder mShopMetricsRecorder,
                                                             @NonNull final ConfigService configService,
                                                             @NonNull final ListeningSuggestionFetcher listeningSuggestionFetcher,
                                                             @NonNull final CustomerDirectedIdProvider customerDirectedIdProvider) {
        return new AdaptiveHintsService(masnsClient, adaptiveHintsManager, platformService, mShopMetricsRecorder, configService, listeningSuggestionFetcher, customerDirectedIdProvider);
    }

    // Binds RecordHintImpressionsService to RecordHintImpressions. It sends through the same
    // MASNSClient instance as AdaptiveHintsService.
    @Provides
    @Singleton
    public RecordHintImpressionsService providesRecordHintImpressionsService(@NonNull final MASNSClient masnsClient,
                                                                             @NonNull final MShopMetricsRecorder mShopMetricsRecorder) {
        return new RecordHintImpressions(masnsClient, mShopMetricsRecorder);
    }

    // This smart-nudge reporter is one of the two reporters that AdaptiveHintImpressionsReporter
    // forwards to.
    @Provides
    @Singleton
    public MShopAlexaSmartNudgeNexusReporter providesMShopAlexaSmartNudgeNexusReporter(
            @NonNull final MShopMetricsRecorder mShopMetricsRecorder,
            @NonNull final CustomerDirectedIdProvider customerDirectedIdProvider) {
        return new MShopAlexaSmartNudgeNexusReporter(mShopMetricsRecorder, customerDirectedIdProvider);
    }

    // Combines the nexus smart-nudge reporter and the hint impressions service with config,
    // metrics and the customer id provider. ListeningScreenAdaptiveHintsManager and
    // AlexaFabHintGenerationService share this one reporter.
    @Provides
    @Singleton
    public AdaptiveHintImpressionsReporter providesAdaptiveHintImpressionsReporter(@NonNull final MShopAlexaSmartNudgeNexusReporter mShopAlexaSmartNudgeNexusReporter,
                                                                                   @NonNull final RecordHintImpressionsService recordHintImpressionsService,
                                                                                   @NonNull final ConfigService configService,
                                                                                   @NonNull final MShopMetricsRecorder mShopMetricsRecorder,
                                                                                   @NonNull final CustomerDirectedIdProvider customerDirectedIdProvider
    ) {
        return new AdaptiveHintImpressionsReporter(mShopAlexaSmartNudgeNexusReporter,
                recordHintImpressionsService,
                configService,
                mShopMetricsRecorder,
                customerDirectedIdProvider);
    }

    // Uses ConversationMetadataStore.INSTANCE in place of an injected store.
    // AlexaFabMetricsRecorder is its consumer here.
    @Provides
    @Singleton
    public MShopAlexaCustomerInteractionEventReporter providesMShopAlexaCustomerInteractionEventReporter(
            @NonNull final ConfigService configService,
            @NonNull final MShopMetricsRecorder mShopMetricsRecorder,
            @NonNull final CustomerDirectedIdProvider customerDirectedIdProvider) {
        return new MShopAlexaCustomerInteractionEventReporter(configService, mShopMetricsRecorder, customerDirectedIdProvider, ConversationMetadataStore.INSTANCE);
    }

    // Same static metadata store as the interaction reporter. OnBoardingSsnapLauncher and
    // SettingsSsnapLauncher share this provider.
    @Provides
    @Singleton
    public NexusAppContextProvider providesNexusAppContextProvider(
            @NonNull final MShopMetricsRecorder mShopMetricsRecorder,
            @NonNull final CustomerDirectedIdProvider customerDirectedIdProvider) {
        return new NexusAppContextProvider(mShopMetricsRecorder, customerDirectedIdProvider, ConversationMetadataStore.INSTANCE);
    }

    // Binds AdaptiveHintsManager to AdaptiveHintsManagerImpl. Dagger keys the binding by the
    // return type, so the "SuggestionService" in the method name has no effect.
    @Provides
    @Singleton
    public AdaptiveHintsManager providesAdaptiveHintsSuggestionService(@NonNull final PlatformService platformService,
                                                                            @NonNull final ConfigService configService,
                                                                            @NonNull final CurrentPageHintsManager currentPageHintsManager) {
        return new AdaptiveHintsManagerImpl(platformService, configService, currentPageHintsManager);
    }

    // The current page hints manager depends on WebviewResolver and so on the whole bottom sheet
    // chain behind it, and it records shown hints through HintShownManager.
    @Provides
    @Singleton
    public CurrentPageHintsManager providesCurrentPageHintsManager(@NonNull final WebviewResolver webviewResolver,
                                                                   @NonNull final MShopMetricsRecorder mShopMetricsRecorder,
                                                                   @NonNull final HintShownManager hintShownManager) {
        return new CurrentPageHintsManager(webviewResolver, mShopMetricsRecorder, hintShownManager);
    }

    // HintShownManager needs only PlatformService.
    @Provides
    @Singleton
    public HintShownManager providesHintShownManager(@NonNull final PlatformService platformService) {
        return new HintShownManager(platformService);
    }

    // Binds UnsupportedDeviceModels to UnsupportedDevicesImpl. ListeningBottomSheetUtil,
    // BottomSheetSettingsFetcher, AlexaFabSettingsFetcher and AlexaFabService share this single
    // check.
    @Provides
    @Singleton
    public UnsupportedDeviceModels providesBottomSheetUnsupportedDevices(@NonNull final PlatformService platformService,
                                                                         @NonNull final MShopMetricsRecorder mShopMetricsRecorder) {
        return new UnsupportedDevicesImpl(platformService, mShopMetricsRecorder);
    }

    // The bottom sheet settings fetcher takes the platform, the metrics registry and timer, and
    // the unsupported device check.
    @Provides
    @Singleton
    public BottomSheetSettingsFetcher providesBottomSheetSettingsFetcher(@NonNull final PlatformService platformService,
                                                                         @NonNull final MetricsRecorderRegistry metricsRecorderRegistry,
                                                                         @NonNull final MetricTimerService metricTimerService,
                                                                         @NonNull final UnsupportedDeviceModels unsupportedDeviceModels) {
       return new BottomSheetSettingsFetcher(platformService,
               metricsRecorderRegistry,
               metricTimerService,
               unsupportedDeviceModels);
    }

    // Binds the SettingsFetcher interface to MultipleSettingsFetcher, which wraps the concrete
    // AlexaSettingsFetcher singleton. Code that injects SettingsFetcher and code that injects
    // AlexaSettingsFetcher, such as AlexaMarketplaceSwitchHandler, therefore work with the same
    // underlying fetcher.
    @Provides
    @Singleton
    public SettingsFetcher providesMultipleSettingsFetcher(@NonNull final AlexaSettingsFetcher alexaSettingsFetcher) {
        return new MultipleSettingsFetcher(alexaSettingsFetcher);
    }

    // Uses the static AlexaSettings.INSTANCE with the metrics registry and timer.
    @Provides
    @Singleton
    public AlexaSettingsFetcher providesAlexaSettingsFetcher(@NonNull final MetricsRecorderRegistry metricsRecorderRegistry,
                                                             @NonNull final MetricTimerService metricTimerService) {
        return new AlexaSettingsFetcher(metricsRecorderRegistry, metricTimerService, AlexaSettings.INSTANCE);
    }

    // The Fab settings fetcher adds AlexaFabSettingsProvider and the unsupported device check to
    // the usual platform, metrics and static AlexaSettings.INSTANCE inputs.
    @Provides
    @Singleton
    public AlexaFabSettingsFetcher providesAlexaFabSettingsFetcher(@NonNull final PlatformService platformService,
                                                                   @NonNull final MetricsRecorderRegistry metricsRecorderRegistry,
                                                                   @NonNull final MetricTimerService metricTimerService,
                                                                   @NonNull final AlexaFabSettingsProvider alexaFabSettingsProvider,
                                                                   @NonNull final UnsupportedDeviceModels unsupportedDeviceModels) {
        return new AlexaFabSettingsFetcher(platformService,
                metricsRecorderRegistry,
                metricTimerService,
                AlexaSettings.INSTANCE,
                alexaFabSettingsProvider,
                unsupportedDeviceModels
        );
    }

    // AlexaFabSettingsFetcher, AlexaFabService and AlexaFabHintGenerationService all share this
    // one settings provider.
    @Provides
    @Singleton
    public AlexaFabSettingsProvider providesAlexaFabSettingsProvider(@NonNull final PlatformService platformService){
        return new AlexaFabSettingsProvider(platformService);
    }

    // WebviewResolver sits between the bottom sheet launcher and the consumers that read the
    // current page. WakeWordSettingsEventHandler, CurrentPageHintsManager, ShoppingContextUpdater,
    // WebviewContextEntityHandler and AlexaFabHintGenerationService all share this one resolver.
    @Provides
    @Singleton
    public WebviewResolver providesWebviewResolver(@NonNull final MShopMetricsRecorder mShopMetricsRecorder,
                                                   @NonNull final AlexaUILoader alexaUILoader,
                                                   @NonNull final CachedWebviewUrlResolver cachedWebviewUrlResolver,
                                                   @NonNull final BottomSheetSsnapLauncher bottomSheetSsnapLauncher) {
        return new WebviewResolver(mShopMetricsRecorder, alexaUILoader, cachedWebviewUrlResolver, bottomSheetSsnapLauncher);
    }

    // CachedWebviewUrlResolver needs only metrics. WebviewResolver is its one consumer here.
    @Provides
    @Singleton
    public CachedWebviewUrlResolver providesCachedUrlResolver(@NonNull final MShopMetricsRecorder mShopMetricsRecorder) {
        return new CachedWebviewUrlResolver(mShopMetricsRecorder);
    }

    // Binds ShoppingContextUpdaterService to ShoppingContextUpdater, which takes the physical
    // shopping handler, the app-view controller context, the resolver, screen types, metrics,
    // visual focus, the feature checker and the three context entity handlers.
    @Provides
    @Singleton
    public ShoppingContextUpdaterService providesShoppingContextUpdaterService(@NonNull final AvaPhysicalShoppingHandler avaPhysicalShoppingHandler,
                                                                         @NonNull final AppViewControllerContextHandler appViewControllerHandler,
                                                                         @NonNull final WebviewResolver webviewResolver,
                                                                         @NonNull final ScreenTypeService screenTypeService,
                                                                         @NonNull final MShopMetricsRecorder mShopMetricsRecorder,
                                                                         @NonNull final VisualFocusStateContext visualFocusStateContext,
                                                                         @NonNull final AppViewCapabilityFeatureChecker appViewCapabilityFeatureChecker,
                                                                         @NonNull final WebviewContextEntityHandler webviewContextEntityHandler,
                                                                         @NonNull final LocalizationContextEntityHandler localizationContextEntityHandler,
                                                                         @NonNull final CustomerActivityStateContextEntityHandler customerActivityStateContextEntityHandler
    ){
        // Arguments follow the declaration order. The three context entity handlers come last, in
        // the order webview, localization, customer activity state.
        return new ShoppingContextUpdater(avaPhysicalShoppingHandler, appViewControllerHandler, webviewResolver, screenTypeService,
                mShopMetricsRecorder, visualFocusStateContext, appViewCapabilityFeatureChecker,
                webviewContextEntityHandler, localizationContextEntityHandler, customerActivityStateContextEntityHandler);
    }

    // The webview entity handler shares the one WebviewResolver with ShoppingContextUpdater.
    @Provides
    @Singleton
    public WebviewContextEntityHandler providesWebviewContextEntityHandler(@NonNull final WebviewResolver webviewResolver,
                                                                           @NonNull final MShopMetricsRecorder mShopMetricsRecorder) {
        return new WebviewContextEntityHandler(webviewResolver, mShopMetricsRecorder);
    }

    @Provides
    @Singleton
    public LocalizationContextEntityHandler providesLocalizationContextEntityHandler(@NonNull final MShopMetricsRecorder mShopMetricsRecorder) {
        return new LocalizationContextEntityHandler(mShopMetricsRecorder);
    }

    // The customer activity state handler is the only one of the three entity handlers that also
    // takes ConfigService.
    @Provides
    @Singleton
    public CustomerActivityStateContextEntityHandler providesCustomerActvityStateContextEntityHandler(@NonNull final MShopMetricsRecorder mShopMetricsRecorder,
                                                                                                      @NonNull final ConfigService configService) {
        return new CustomerActivityStateContextEntityHandler(mShopMetricsRecorder, configService);
    }

    // No dependencies. ShoppingContextUpdater holds this one visual focus context.
    @Provides
    @Singleton
    public VisualFocusStateContext providesVisualFocusStateContext() {
        return new VisualFocusStateContext();
    }

    // Built on PlatformService and ConfigService. Nearly every wake-word, earcon, celebrity and
    // onboarding component in this module shares this one preference manager.
    @Provides
    @Singleton
    public WakewordPreferenceManager providesWakewordPreferenceManager(final PlatformService platformService, final ConfigService configService) {
        return new WakewordPreferenceManager(platformService, configService);
    }

    // Both VAD config providers only wrap the shared WakewordHelper. Requesting either one builds
    // the helper and its full dependency chain.
    @Provides
    @Singleton
    public VADConfigProvider providesVADConfigProvider(final WakewordHelper wakewordHelper) {
        return new MShopVADConfigProvider(wakewordHelper);
    }

    @Provides
    @Singleton
    public TapToTalkVADConfigProvider providesTapToTalkVADConfigProvider(final WakewordHelper wakewordHelper) {
        return new MShopTapToTalkVADConfigProvider(wakewordHelper);
    }

    // The disambiguation chain runs from two listeners, choice selected and closed, into
    // SearchDisambiguationSsnapEventHandler and then into SearchDisambiguationSsnapLauncher.
    @Provides
    @Singleton
    public ChoiceSelectedSsnapEventListener providesChoiceSelectedSsnapEventListener(
            @NonNull final MShopMetricsRecorder mShopMetricsRecorder) {
        return new ChoiceSelectedSsnapEventListener(mShopMetricsRecorder);
    }

    @Provides
    @Singleton
    public DisambiguationClosedSsnapEventListener providesDisambiguationClosedSsnapEventListener(
            @NonNull final MShopMetricsRecorder mShopMetricsRecorder) {
        return new DisambiguationClosedSsnapEventListener(mShopMetricsRecorder);
    }

    @Provides
    @Singleton
    public SearchDisambiguationSsnapEventHandler providesSearchDisambiguationSsnapEventHandler(
            @NonNull final SsnapHelper ssnapHelper,
            @NonNull final ChoiceSelectedSsnapEventListener choiceSelectedSsnapEventListener,
            @NonNull final DisambiguationClosedSsnapEventListener disambiguationClosedSsnapEventListener) {
        // Pairs the shared SsnapHelper with the two disambiguation listeners above.
        return new SearchDisambiguationSsnapEventHandler(ssnapHelper, choiceSelectedSsnapEventListener, disambiguationClosedSsnapEventListener);
    }

    @Provides
    @Singleton
    public SearchDisambiguationSsnapLauncher providesSearchDisambiguationSsnapLauncher(
            @NonNull final SsnapHelper ssnapHelper,
            @NonNull final SearchDisambiguationSsnapEventHandler searchDisambiguationSsnapEventHandler,
            @NonNull final MShopMetricsRecorder mShopMetricsRecorder) {
        // The launcher holds the disambiguation event handler built just above, together with
        // SsnapHelper and metrics.
        return new SearchDisambiguationSsnapLauncher(ssnapHelper, searchDisambiguationSsnapEventHandler, mShopMetricsRecorder);
    }

    // The error chain mirrors disambiguation, but with a single listener:
    // ErrorClosedSsnapEventListener goes into SearchErrorSsnapEventHandler, and that handler goes
    // into SearchErrorSsnapLauncher.
    @Provides
    @Singleton
    public ErrorClosedSsnapEventListener providesErrorClosedSsnapEventListener(
            @NonNull final MShopMetricsRecorder mShopMetricsRecorder) {
        return new ErrorClosedSsnapEventListener(mShopMetricsRecorder);
    }

    @Provides
    @Singleton
    public SearchErrorSsnapEventHandler providesSearchErrorSsnapEventHandler(
            @NonNull final SsnapHelper ssnapHelper,
            @NonNull final ErrorClosedSsnapEventListener errorClosedSsnapEventListener) {
        return new SearchErrorSsnapEventHandler(ssnapHelper, errorClosedSsnapEventListener);
    }

    @Provides
    @Singleton
    public SearchErrorSsnapLauncher providesSearchErrorSsnapLauncher(
            @NonNull final SsnapHelper ssnapHelper,
            @NonNull final SearchErrorSsnapEventHandler searchErrorSsnapEventHandler,
            @NonNull final MShopMetricsRecorder mShopMetricsRecorder) {
        // The launcher takes SsnapHelper, the search error event handler and metrics, in that
        // order.
        return new SearchErrorSsnapLauncher(ssnapHelper, searchErrorSsnapEventHandler, mShopMetricsRecorder);
    }

    // Although the method name mentions a metric reporter, the binding is for
    // AlexaRefMarkerReporter, because Dagger goes by the return type. It combines metrics with the
    // user service.
    @Provides
    @Singleton
    public AlexaRefMarkerReporter providesAlexaMetricReporter(
            @NonNull final MShopMetricsRecorder mShopMetricsRecorder,
            @NonNull final AlexaUserService alexaUserService){
        return new AlexaRefMarkerReporter(mShopMetricsRecorder, alexaUserService);
    }

    // AlexaFabService combines the Fab settings provider and fetcher, screen types, config,
    // launcher metadata and the unsupported device check. CustomerEligibility,
    // BottomSheetOverlayDetection, AlexaSSNAPBroadcastReceiver, AlexaFabMetricsRecorder and
    // AlexaFabViewController share this one service.
    @Provides
    @Singleton
    public AlexaFabService providesAlexaFabService(@NonNull final AlexaFabSettingsProvider alexaFabSettingsProvider,
                                                   @NonNull final AlexaFabSettingsFetcher alexaFabSettingsFetcher,
                                                   @NonNull final ScreenTypeService screenTypeService,
                                                   @NonNull final ConfigService configService,
                                                   @NonNull final AlexaLauncherMetadataService alexaLauncherMetadataService,
                                                   @NonNull final UnsupportedDeviceModels unsupportedDeviceModels) {
        return new AlexaFabService(alexaFabSettingsProvider,
                alexaFabSettingsFetcher,
                screenTypeService,
                configService,
                alexaLauncherMetadataService,
                unsupportedDeviceModels);
    }

    // ScreenTypeService, AlexaFabExpandable and AlexaMusicBarObservable take no dependencies.
    // Because each is a singleton, every consumer of ScreenTypeService, such as AlexaFabService,
    // AlexaLauncherMetadata and ShoppingContextUpdater, reads from one shared object.
    @Provides
    @Singleton
    public ScreenTypeService providesScreenTypeService(){
        return new ScreenTypeService();
    }

    @Provides
    @Singleton
    public AlexaFabExpandable providesAlexaFabExpandable(){
        return new AlexaFabExpandable();
    }

    @Provides
    @Singleton
    public AlexaMusicBarObservable providesAlexaMusicBarObservable() {
        return new AlexaMusicBarObservable();
    }

    // Binds AlexaLauncherMetadataService to AlexaLauncherMetadata, which is built from the
    // launcher and screen types. It feeds AlexaFabService.
    @Provides
    @Singleton
    public AlexaLauncherMetadataService providesAlexaLauncherMetadataService(@NonNull final AlexaLauncherService alexaLauncherService,
                                                                             @NonNull final ScreenTypeService screenTypeService) {
        return new AlexaLauncherMetadata(alexaLauncherService, screenTypeService);
    }

    // The permissions chain runs from MicrophonePermissionsEventHandler into
    // AlexaPermissionsSsnapEventListener, then into PermissionsSsnapEventHandler, which
    // AlexaSDKInitializer receives.
    @Provides
    @Singleton
    public PermissionsSsnapEventHandler providesPermissionsSsnapEventHandler(@NonNull final SsnapHelper ssnapHelper,
                                                                             @NonNull final AlexaPermissionsSsnapEventListener alexaPermissionsSsnapEventListener) {
        return new PermissionsSsnapEventHandler(ssnapHelper, alexaPermissionsSsnapEventListener);
    }

    @Provides
    @Singleton
    public AlexaPermissionsSsnapEventListener providesAlexaPermissionsSsnapEventListener(@NonNull final MShopMetricsRecorder mShopMetricsRecorder,
                                                                                         @NonNull final MicrophonePermissionsEventHandler microphonePermissionsEventHandler) {
        return new AlexaPermissionsSsnapEventListener(mShopMetricsRecorder, microphonePermissionsEventHandler);
    }

    // The microphone permissions handler uses the Context and the shared WakewordHelper.
    @Provides
    @Singleton
    public MicrophonePermissionsEventHandler providesMicrophonePermissionsEventHandler(@NonNull final Context context,
                                                                                       @NonNull final WakewordHelper wakewordHelper) {
        return new MicrophonePermissionsEventHandler(context, wakewordHelper);
    }

    // The error bottom sheet UI provider needs the UI loader and metrics.
    @Provides
    @Singleton
    public OpenErrorBottomSheetUIProvider providesOpenErrorBottomSheetUIProvider(@NonNull final AlexaUILoader alexaUILoader,
                                                                                 @NonNull final MShopMetricsRecorder mShopMetricsRecorder) {
        return new OpenErrorBottomSheetUIProvider(alexaUILoader, mShopMetricsRecorder);
    }

    // No dependencies. This listener is the fifteenth entry in the SsnapEventListenersProvider
    // bundle.
    @Provides
    @Singleton
    public AlexaLaunchSsnapEventListener providesAlexaLaunchSsnapEventListener() { return new AlexaLaunchSsnapEventListener(); }

    // Combines SsnapHelper with the five bottom sheet listeners (search, webview, closed, ingress,
    // cancelled). BottomSheetSsnapLauncher receives this handler.
    @Provides
    @Singleton
    public BottomSheetSsnapEventHandler providesBottomSheetSsnapEventHandler(@NonNull final SsnapHelper ssnapHelper,
                                                                             @NonNull final SearchSsnapEventListener searchSsnapEventListener,
                                                                             @NonNull final WebviewSsnapEventListener webviewSsnapEventListener,
                                                                             @NonNull final ClosedSsnapEventListener closedSsnapEventListener,
                                                                             @NonNull final AlexaIngressSsnapEventListener alexaIngressSsnapEventListener,
                                                                             @NonNull final AlexaCancelledSsnapEventListener alexaCancelledSsnapEventListener) {
        return new BottomSheetSsnapEventHandler(ssnapHelper, searchSsnapEventListener, webviewSsnapEventListener,
                closedSsnapEventListener, alexaIngressSsnapEventListener, alexaCancelledSsnapEventListener);
    }

    // The bottom sheet launcher is the start of the chain that WebviewResolver and everything
    // depending on it hang from.
    @Provides
    @Singleton
    public BottomSheetSsnapLauncher providesBottomSheetSsnapLauncher(@NonNull final SsnapHelper ssnapHelper,
                                                                     @NonNull final BottomSheetSsnapEventHandler bottomSheetSsnapEventHandler,
                                                                     @NonNull final MShopMetricsRecorder mShopMetricsRecorder) {
        return new BottomSheetSsnapLauncher(ssnapHelper, bottomSheetSsnapEventHandler, mShopMetricsRecorder);
    }

    // The five bottom sheet listeners each take only the metrics recorder, which keeps them free
    // of cycles with the rest of the graph.
    @Provides
    @Singleton
    public SearchSsnapEventListener providesSearchSsnapEventListener(@NonNull final MShopMetricsRecorder mShopMetricsRecorder) {
        return new SearchSsnapEventListener(mShopMetricsRecorder);
    }

    @Provides
    @Singleton
    public WebviewSsnapEventListener providesWebviewSsnapEventListener(@NonNull final MShopMetricsRecorder mShopMetricsRecorder) {
        return new WebviewSsnapEventListener(mShopMetricsRecorder);
    }

    @Provides
    @Singleton
    public ClosedSsnapEventListener providesClosedSsnapEventListener(@NonNull final MShopMetricsRecorder mShopMetricsRecorder) {
        return new ClosedSsnapEventListener(mShopMetricsRecorder);
    }

    @Provides
    @Singleton
    public AlexaIngressSsnapEventListener providesAlexaIngressSsnapEventListener(@NonNull final MShopMetricsRecorder mShopMetricsRecorder) {
        return new AlexaIngressSsnapEventListener(mShopMetricsRecorder);
    }

    @Provides
    @Singleton
    public AlexaCancelledSsnapEventListener providesAlexaCancelledSsnapEventListener(@NonNull final MShopMetricsRecorder mShopMetricsRecorder) {
        return new AlexaCancelledSsnapEventListener(mShopMetricsRecorder);
    }

    // BottomSheetOverlayDetection and AlexaSSNAPBroadcastReceiver each wrap only the shared
    // AlexaFabService, so both act on the same Fab service state.
    @Provides
    @Singleton
    public BottomSheetOverlayDetection providesBottomSheetOverlayDetection(final AlexaFabService alexaFabService) {
        return new BottomSheetOverlayDetection(alexaFabService);
    }

    @Provides
    @Singleton
    public AlexaSSNAPBroadcastReceiver providesAlexaSSNAPBroadcastReceiver(final AlexaFabService alexaFabService) {
        return new AlexaSSNAPBroadcastReceiver(alexaFabService);
    }

    // The Fab hint generator joins the adaptive hints manager, metrics, the Fab settings provider,
    // the webview resolver and the impressions reporter that is shared with the listening screen
    // hints manager.
    @Provides
    @Singleton
    public AlexaFabHintGenerationService providesAlexaFabHintGenerationService(@NonNull final AdaptiveHintsManager adaptiveHintsManager,
                                                                               @NonNull final MShopMetricsRecorder mShopMetricsRecorder,
                                                                               @NonNull final AlexaFabSettingsProvider alexaFabSettingsProvider,
                                                                               @NonNull final WebviewResolver webViewResolver,
                                                                               @NonNull final AdaptiveHintImpressionsReporter adaptiveHintImpressionsReporter) {
        return new AlexaFabHintGenerationService(adaptiveHintsManager, mShopMetricsRecorder, alexaFabSettingsProvider, webViewResolver, adaptiveHintImpressionsReporter);
    }

    // Looks up NavigationService through ShopKitProvider when the launcher is first built.
    // OnBoarding receives this launcher.
    @Provides
    @Singleton
    public AlexaOnboardingLauncher providesAlexaOnboardingLauncher(@NonNull final SsnapHelper ssnapHelper) {
        return new AlexaOnboardingLauncher(ShopKitProvider.getService(NavigationService.class), ssnapHelper);
    }

    // No dependencies. This single migration handler is shared by many bindings and is the one
    // consulted when providesContentPlaybackControl picks a playback source.
    @Provides
    @Singleton
    public A4AMigrationHandler providesA4AMigrationHandler(){
        return new A4AMigrationHandler();
    }

    // The visual response action handler combines the Context, NavigationManager and the response
    // reporting provider.
    @Provides
    @Singleton
    public OpenVisualResponseActionHandler providesAlexaOpenVisualResponseActionHandler(
            @NonNull final Context context,
            @NonNull final NavigationManager navigationManager,
            @NonNull final AlexaResponseNexusReportingUIProvider alexaResponseNexusReportingUIProvider) {
        return new OpenVisualResponseActionHandler(context, navigationManager, alexaResponseNexusReportingUIProvider);
    }

    // AlexaFabAnimationService and AlexaOnStoreModesService take no dependencies. The store modes
    // service is an input to AlexaFabMetricsRecorder.
    @Provides
    @Singleton
    public AlexaFabAnimationService providesAlexaFabAnimationService(){
        return new AlexaFabAnimationService();
    }

    @Provides
    @Singleton
    public AlexaOnStoreModesService providesAlexaOnStoreModesService(){
        return new AlexaOnStoreModesService();
    }
    // The Fab metrics recorder gathers metrics, timing, the user service, store modes, screen
    // types, the Fab service and the customer interaction reporter. AlexaFabViewController
    // receives it.
    @Provides
    @Singleton
    public AlexaFabMetricsRecorder providesAlexaFabMetricsRecorder(@NonNull final MShopMetricsRecorder mShopMetricsRecorder,
                                                                   @NonNull final MetricTimerService metricTimerService,
                                                                   @NonNull final AlexaUserService alexaUserService,
                                                                   @NonNull final AlexaOnStoreModesService alexaOnStoreModesService,
                                                                   @NonNull final ScreenTypeService screenTypeService,
                                                                   @NonNull final AlexaFabService alexaFabService,
                                                                   @NonNull final MShopAlexaCustomerInteractionEventReporter mShopAlexaCustomerInteractionEventReporter) {
        return new AlexaFabMetricsRecorder(mShopMetricsRecorder,
                metricTimerService,
                alexaUserService,
                alexaOnStoreModesService,
                screenTypeService,
                alexaFabService,
                mShopAlexaCustomerInteractionEventReporter);
    }

    // The view controller pairs the Fab metrics recorder with the same AlexaFabService that the
    // recorder holds.
    @Provides
    @Singleton
    public AlexaFabViewController providesAlexaFabViewController(@NonNull final AlexaFabMetricsRecorder alexaFabMetricsRecorder,
                                                                 @NonNull final AlexaFabService alexaFabService) {
        return new AlexaFabViewController(alexaFabMetricsRecorder, alexaFabService);
    }

    // The SDK initializer takes twenty-six dependencies, including every app-view directive
    // handler, the context handlers, the permissions handler and the shared helpers. Requesting it
    // therefore builds a large part of this module's graph in one go, such as WakewordHelper,
    // OnBoarding, CapabilityService and the SsnapHelper.
    @Provides
    @Singleton
    public AlexaSDKInitializer providesAlexaSDKInitializer(@NonNull final ConfigService configService,
                                                           @NonNull final WakewordHelper wakewordHelper,
                                                           @NonNull final CelebrityPersonalityService celebrityPersonalityService,
                                                           @NonNull final PersonalityHandler personalityHandler,
                                                           @NonNull final PermissionsSsnapEventHandler permissionsSsnapEventHandler,
                                                           @NonNull final AlexaLauncherService alexaLauncherService,
                                                           @NonNull final SsnapHelper ssnapHelper,
                                                           @NonNull final A4AMigrationHandler a4AMigrationHandler,
                                                           @NonNull final MShopLocalApplicationActionHandler mShopLocalApplicationActionHandler,
                                                           @NonNull final ShowPreviewActionHandler showPreviewActionHandler,
                                                           @NonNull final OnboardingService onboardingService,
                                                           @NonNull final ClickElementDirectiveHandler clickElementDirectiveHandler,
                                                           @NonNull final GoToPageDirectiveHandler goToPageDirectiveHandler,
                                                           @NonNull final GoToVisitedPageDirectiveHandler goToVisitedPageDirectiveHandler,
                                                           @NonNull final OpenVisualResponseDirectiveHandler openVisualResponseDirectiveHandler,
                                                           @NonNull final ScrollDirectiveHandler scrollDirectiveHandler,
                                                           @NonNull final SearchDirectiveHandler searchDirectiveHandler,
                                                           @NonNull final AlexaClient alexaClient,
                                                           @NonNull final ContextProviderRegistryService contextProviderRegistryService,
                                                           @NonNull final MetricTimerService metricTimerService,
                                                           @NonNull final MShopMetricsRecorder mShopMetricsRecorder,
                                                           @NonNull final ProductKnowledgeContextHandler productKnowledgeContextHandler,
                                                           @NonNull final AvaPhysicalShoppingHandler avaPhysicalShoppingHandler,
                                                           @NonNull final AlexaShoppingContextHandler alexaShoppingContextHandler,
                                                           @NonNull final AppViewControllerContextHandler appViewControllerContextHandler,
                                                           @NonNull final AlexaInitializerHandler alexaInitializerHandler){
        // Arguments are passed in the exact order of the parameters, with AlexaInitializerHandler
        // last.
        return new AlexaSDKInitializer(configService,
                wakewordHelper,
                celebrityPersonalityService,
                personalityHandler,
                permissionsSsnapEventHandler,
                alexaLauncherService,
                ssnapHelper,
                a4AMigrationHandler,
                mShopLocalApplicationActionHandler,
                showPreviewActionHandler,
                onboardingService,
                clickElementDirectiveHandler,
                goToPageDirectiveHandler,
                goToVisitedPageDirectiveHandler,
                openVisualResponseDirectiveHandler,
                scrollDirectiveHandler,
                searchDirectiveHandler,
                alexaClient,
                contextProviderRegistryService,
                metricTimerService,
                mShopMetricsRecorder,
                productKnowledgeContextHandler,
                avaPhysicalShoppingHandler,
                alexaShoppingContextHandler,
                appViewControllerContextHandler,
                alexaInitializerHandler);
    }

    // The marketplace switch handler depends on AlexaSDKInitializer, the listening bottom sheet
    // service, the visual response launcher, the concrete AlexaSettingsFetcher and
    // AVSSettingsUpdaterService. It must not become a dependency of any of them, or Dagger would
    // find a cycle.
    @Provides
    @Singleton
    public AlexaMarketplaceSwitchHandler providesAlexaMarketplaceSwitchHandler(@NonNull final ConfigService configService,
                                                                               @NonNull final OnboardingService onboardingService,
                                                                               @NonNull final AlexaSettingsFetcher alexaSettingsFetcher,
                                                                               @NonNull final A4AMigrationHandler a4AMigrationHandler,
                                                                               @NonNull final ListeningBottomSheetService listeningBottomSheetService,
                                                                               @NonNull final VisualResponseLauncher visualResponseLauncher,
                                                                               @NonNull final AlexaSDKInitializer alexaSDKInitializer,
                                                                               @NonNull final AVSSettingsUpdaterService avsSettingsUpdaterService,
                                                                               @NonNull final WakewordHelper wakewordHelper) {
        return new AlexaMarketplaceSwitchHandler(configService, onboardingService, alexaSettingsFetcher, a4AMigrationHandler,
                listeningBottomSheetService, visualResponseLauncher, alexaSDKInitializer, avsSettingsUpdaterService, wakewordHelper);
    }

    // Binds LatencyReportingUIProvider to AlexaLatencyReportingUIProvider. The method name speaks
    // of a metrics recorder, but Dagger keys the binding by the return type.
    @Provides
    @Singleton
    public LatencyReportingUIProvider providesLatencyMetricsRecorder(@NonNull final MShopMetricsRecorder mShopMetricsRecorder,
                                                                     @NonNull final A4AMigrationHandler a4AMigrationHandler) {
        return new AlexaLatencyReportingUIProvider(mShopMetricsRecorder, a4AMigrationHandler);
    }

}
