/*
 * Coordinates the app side of the voice assistant. At construction it registers speech recognizer,
 * synthesizer, card, reporting and metrics UI providers, directive action handlers, a voice
 * automation provider and a client-information context provider with the SDK registries. It tracks
 * the foreground FragmentActivity through a weak reference, which registerActivity updates and
 * unregisterActivity clears. changeState moves each request onto the main thread, where
 * nonThreadSafeChangeState sends unauthenticated users to sign-in and otherwise finishes the
 * screen, shows the tutorial error or EULA dialog, launches the assistant, or starts recognition.
 * The AlexaInvoker set by onWakeWordDetected or onTextDetected is shared state: launchAlexa and
 * startListeningThinking read it, and unregisterActivity resets it.
 */
package com.amazon.mShop.alexa;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.amazon.alexa.sdk.AlexaLauncherService;
import com.amazon.alexa.sdk.audio.VoiceAutomationProviderRegistryService;
import com.amazon.alexa.sdk.metrics.MetricTimerService;
import com.amazon.alexa.sdk.orchestration.ActionHandlerRegistryService;
import com.amazon.alexa.sdk.orchestration.ActionType;
import com.amazon.alexa.sdk.settings.AlexaSettings;
import com.amazon.alexa.sdk.statemachine.speechrecognizer.SpeechRecognizerState;
import com.amazon.alexa.sdk.ui.UIProviderRegistryService;
import com.amazon.core.services.context.ContextService;
import com.amazon.mShop.a4a.UIProviderRegistry;
import com.amazon.mShop.alexa.a4a.A4AMigrationHandler;
import com.amazon.mShop.alexa.api.AlexaService;
import com.amazon.mShop.alexa.earcons.EarconPlayer;
import com.amazon.mShop.alexa.legacy.monitor.AudioMonitorService;
import com.amazon.mShop.alexa.legacy.tests.VoiceAutomationWrapper;
import com.amazon.mShop.alexa.localapplication.MShopLocalApplicationActionHandler;
import com.amazon.mShop.alexa.metrics.AlexaStateMetricsRecorder;
import com.amazon.mShop.alexa.metrics.MShopInteractionMetricsRecorder;
import com.amazon.mShop.alexa.metrics.MShopMetricsRecorder;
import com.amazon.mShop.alexa.metrics.primitives.ClickStreamMetric;
import com.amazon.mShop.alexa.navigation.NavigationContext;
import com.amazon.mShop.alexa.nexus.responsereporting.AlexaResponseNexusReportingUIProvider;
import com.amazon.mShop.alexa.onboarding.EulaFragment;
import com.amazon.mShop.alexa.onboarding.OnboardingService;
import com.amazon.mShop.alexa.onboarding.TutorialErrorFragment;
import com.amazon.mShop.alexa.onboarding.UserSharedPreferences;
import com.amazon.mShop.alexa.sdk.common.context.ContextProviderRegistryService;
import com.amazon.mShop.alexa.sdk.common.ui.provider.AlexaInteractionReportingUIProvider;
import com.amazon.mShop.alexa.sdk.common.ui.provider.CancelOptions;
import com.amazon.mShop.alexa.sdk.common.ui.provider.LatencyReportingUIProvider;
import com.amazon.mShop.alexa.sdk.common.ui.provider.SpeechRecognizerUIProvider;
import com.amazon.mShop.alexa.sdk.common.ui.provider.SpeechSynthesizerUIProvider;
import com.amazon.mShop.alexa.sdk.common.utils.AlexaInvoker;
import com.amazon.mShop.alexa.sdk.common.utils.SimpleCompletionCallback;
import com.amazon.alexa.sdk.utils.Threader;
import com.amazon.mShop.alexa.sdk.common.utils.WakewordPhrase;
import com.amazon.mShop.alexa.showpreview.ShowPreviewActionHandler;
import com.amazon.mShop.alexa.showpreview.ShowPreviewUIProvider;
import com.amazon.mShop.alexa.simplesearch.SimpleSearchExecutor;
import com.amazon.mShop.alexa.simplesearch.ui.provider.SimpleSearchAlexaUIProvider;
import com.amazon.mShop.alexa.ssnap.listeningbottomsheet.ListeningBottomSheetUtil;
import com.amazon.mShop.alexa.ui.AlexaUILoader;
import com.amazon.mShop.alexa.ui.provider.EarconSpeechRecognizerUIProvider;
import com.amazon.mShop.alexa.ui.provider.MShopSpeechRecognizerUIProvider;
import com.amazon.mShop.alexa.ui.provider.MShopSpeechSynthesizerUIProvider;
import com.amazon.mShop.alexa.ui.provider.SSnapSpeechRecognizerUIProvider;
import com.amazon.mShop.alexa.ui.provider.SpeechSynthesizerMusicResponseUIProvider;
import com.amazon.mShop.alexa.ui.provider.SsnapSpeechSynthesizerUIProvider;
import com.amazon.mShop.alexa.ui.provider.VisualResponseCardRendererUIProvider;
import com.amazon.mShop.alexa.user.AlexaUserService;
import com.amazon.mShop.alexa.wakeword.WakewordHelper;
import com.amazon.mShop.sso.SSOUtil;
import com.amazon.platform.service.ShopKitProvider;
import com.google.common.base.Preconditions;

import java.lang.ref.WeakReference;
import java.util.Optional;

/**
 * Class to register the activity and state with Alexa UI loader to track the current state.
 */
public class AlexaStateManager implements AlexaService.EnabledListener, MShopSpeechRecognizerUIProvider.Callback {

    /**
     * Shared callback that ignores both completion and errors; the AlexaAlreadyStarted case uses
     * it because nothing there waits on the result of the blockable recognition step.
     */
    private static final SimpleCompletionCallback NO_OP_COMPLETION_CALLBACK = new SimpleCompletionCallback() {
        @Override
        public void onCompletion() {}

        // Errors are dropped, so a failure in the step this callback is passed to leaves no trace
        // here.
        @Override
        public void onError(final Throwable res) {}
    };

    /**
     * The DialogFragment tag which identifies the voice tutorial error
     * fragment.
     */
    static final String TUTORIAL_ERROR_FRAGMENT_TAG = "TutorialErrorFragment";

    /**
     * The DialogFragment tag which identifies the EULA fragment.
     */
    static final String EULA_FRAGMENT_TAG = "EulaFragment";

    /**
     * Passed as the source argument to handleSSOLogin in promptSignIn; because it is null, no
     * source is supplied.
     */
    static final String LOGIN_SOURCE = null;

    /**
     * Launch flags.
     */
    static final int LOGIN_FLAGS = Intent.FLAG_ACTIVITY_NEW_TASK;

    /**
     * Held strongly for the object's lifetime; used to build the AlexaActivity launch intent and
     * the main recognizer UI provider.
     */
    private final Context mContext;

    /**
     * Current foreground activity, held weakly so a closed screen can be garbage collected. The
     * reference itself is never null because the constructor starts it empty, but get() may return
     * null. registerActivity replaces it and unregisterActivity clears it.
     */
    private WeakReference<? extends FragmentActivity> mActivity;

    /**
     * SDK registry that maps each ActionType to the UI providers notified for it.
     */
    private final UIProviderRegistryService mUiProviderRegistryService;

    private final EarconPlayer mEarconPlayer;

    private final MShopInteractionMetricsRecorder mMShopInteractionMetricsRecorder;

    private final MShopMetricsRecorder mMetricsRecorder;

    private final MetricTimerService mMetricTimer;

    /**
     * Loads activities and dialog fragments, judges whether an activity is valid, and holds the
     * parent activity the assistant is shown over.
     */
    private final AlexaUILoader mUILoader;

    /**
     * Registry that maps directive ActionTypes to the handlers that execute them.
     */
    private final ActionHandlerRegistryService mActionHandlerRegistry;

    private final ContextProviderRegistryService mContextProviderRegistry;

    private final VoiceAutomationProviderRegistryService mVoiceAutomationProviderRegistryService;

    private final VoiceAutomationWrapper mVoiceAutomation;

    private final AlexaUserService mAlexaUserService;

    private final OnboardingService mOnboardingService;

    private final AudioMonitorService mAudioMonitorService;

    private final WakewordHelper mWakewordHelper;

    private final NavigationContext mNavigationContext;

    private final AlexaLauncherService mAlexaLauncherService;

    private final SSnapSpeechRecognizerUIProvider mSSnapSpeechRecognizerUIProvider;

    private final SsnapSpeechSynthesizerUIProvider mSsnapSpeechSynthesizerUIProvider;

    private final ListeningBottomSheetUtil  mListeningBottomSheetUtil;

    /**
     * Stored without a null check, as is mUserSharedPref; startListeningThinking calls it directly
     * to decide whether to refresh the parent activity.
     */
    private final A4AMigrationHandler mA4AMigrationHandler;

    private final UserSharedPreferences mUserSharedPref;

    private final ShowPreviewUIProvider mShowPreviewUIProvider;

    private final MShopLocalApplicationActionHandler mMShopLocalApplicationActionHandler;

    private final AlexaResponseNexusReportingUIProvider mAlexaResponseReportingUIProvider;

    private final SimpleSearchExecutor mSimpleSearchExecutor;

    /**
     * Registered with the app-level UIProviderRegistry and for four ActionTypes in
     * registerUIProviders.
     */
    private SimpleSearchAlexaUIProvider mSimpleSearchAlexaUIProvider;

    /**
     * Built in registerUIProviders with this instance as its callback; the AlexaAlreadyStarted
     * state and cancelAlexa both act through it.
     */
    private SpeechRecognizerUIProvider mRecognizerUIProvider;

    /**
     * Obtained from the AlexaComponentProvider component rather than constructed here, like the
     * latency provider below.
     */
    private AlexaInteractionReportingUIProvider mAlexaInteractionReportingUIProvider;

    private LatencyReportingUIProvider mLatencyReportingUIProvider;

    private VisualResponseCardRendererUIProvider mVisualResponseCardRendererUIProvider;

    /**
     * Records how the current session was started, by wakeword phrase or by text; null until set,
     * and reset to null by unregisterActivity.
     */
    private AlexaInvoker mAlexaInvoker;

    /**
     * Construction has side effects beyond storing fields: it registers providers and handlers
     * with the SDK registries, so those registries see this instance's providers as soon as the
     * constructor returns.
     */
    AlexaStateManager(final Context context,
                      final UIProviderRegistryService uiProviderRegistryService,
                      final EarconPlayer earconPlayer,
                      final MShopMetricsRecorder metricsRecorder,
                      final MShopInteractionMetricsRecorder mShopInteractionMetricsRecorder,
                      final MetricTimerService metricTimer,
                      final AlexaUILoader alexaUILoader,
                      final ActionHandlerRegistryService actionHandlerRegistry,
                      final ContextProviderRegistryService contextProviderRegistry,
                      final VoiceAutomationProviderRegistryService voiceAutomationProviderRegistry,
                      final VoiceAutomationWrapper voiceAutomation,
                      final AlexaUserService alexaUserService,
                      final OnboardingService onboardingService,
                      final AudioMonitorService audioMonitorService,
                      final WakewordHelper wakewordHelper,
                      final NavigationContext navigationContext,
                      final AlexaLauncherService alexaLauncherService,
                      final SSnapSpeechRecognizerUIProvider sSnapSpeechRecognizerUIProvider,
                      final ListeningBottomSheetUtil listeningBottomSheetUtil,
                      final A4AMigrationHandler a4AMigrationHandler,
                      final SsnapSpeechSynthesizerUIProvider sSnapSpeechSynthesizerUIProvider,
                      final UserSharedPreferences userSharedPref,
                      final ShowPreviewUIProvider showPreviewUIProvider,
                      final MShopLocalApplicationActionHandler mShopLocalApplicationActionHandler,
                      final AlexaResponseNexusReportingUIProvider alexaResponseReportingUIProvider,
                      final SimpleSearchExecutor simpleSearchExecutor,
                      final SimpleSearchAlexaUIProvider simpleSearchAlexaUIProvider) {

        // checkNotNull throws NullPointerException on a null argument, so a missing dependency
        // fails at construction rather than on first use.
        mContext = Preconditions.checkNotNull(context);
        mUiProviderRegistryService = Preconditions.checkNotNull(uiProviderRegistryService);
        mEarconPlayer = Preconditions.checkNotNull(earconPlayer);
        mMetricsRecorder = Preconditions.checkNotNull(metricsRecorder);
        mMShopInteractionMetricsRecorder = Preconditions.checkNotNull(mShopInteractionMetricsRecorder);
        mMetricTimer = Preconditions.checkNotNull(metricTimer);
        mUILoader = Preconditions.checkNotNull(alexaUILoader);
        mActionHandlerRegistry = Preconditions.checkNotNull(actionHandlerRegistry);
        mContextProviderRegistry = Preconditions.checkNotNull(contextProviderRegistry);
        mVoiceAutomationProviderRegistryService = Preconditions.checkNotNull(voiceAutomationProviderRegistry);
        mVoiceAutomation = Preconditions.checkNotNull(voiceAutomation);
        mAlexaUserService = Preconditions.checkNotNull(alexaUserService);
        mOnboardingService = Preconditions.checkNotNull(onboardingService);
        mAudioMonitorService = Preconditions.checkNotNull(audioMonitorService);
        mWakewordHelper = Preconditions.checkNotNull(wakewordHelper);
        mNavigationContext = Preconditions.checkNotNull(navigationContext);
        mAlexaLauncherService = Preconditions.checkNotNull(alexaLauncherService);
        mSSnapSpeechRecognizerUIProvider = Preconditions.checkNotNull(sSnapSpeechRecognizerUIProvider);
        mSsnapSpeechSynthesizerUIProvider = Preconditions.checkNotNull(sSnapSpeechSynthesizerUIProvider);
        mListeningBottomSheetUtil = Preconditions.checkNotNull(listeningBottomSheetUtil);
        // These two are stored as given, without the null check applied to the other fields.
        mA4AMigrationHandler = a4AMigrationHandler;
        mUserSharedPref = userSharedPref;
        mShowPreviewUIProvider = Preconditions.checkNotNull(showPreviewUIProvider);
        mMShopLocalApplicationActionHandler = Preconditions.checkNotNull(mShopLocalApplicationActionHandler);
        mAlexaResponseReportingUIProvider = Preconditions.checkNotNull(alexaResponseReportingUIProvider);
        mSimpleSearchExecutor = Preconditions.checkNotNull(simpleSearchExecutor);
        mSimpleSearchAlexaUIProvider = Preconditions.checkNotNull(simpleSearchAlexaUIProvider);
        // Starts with an empty weak reference so that mActivity.get() can be called before any
        // activity registers; it then returns null.
        mActivity = new WeakReference<>(null);
        // The registrations must come after all field assignments because the helpers read those
        // fields; registerUIProviders also assigns mRecognizerUIProvider, which
        // nonThreadSafeChangeState and cancelAlexa use later.
        registerUIProviders();
        registerLocalApplicationHandler();
        registerAppViewControllerDirectiveHandlers();
        registerShowPreviewHandler();
        registerVoiceAutomation();
        registerShoppingAddClientInformationAttributeHandler();
    }

    /**
     * Register an activity with the UI loader.
     *
     * @param activity The activity to register
     */
    public void registerActivity(final FragmentActivity activity) {
        Preconditions.checkNotNull(activity);

        // Any activity the loader rejects is ignored, and the previous reference stays in place.
        if (!mUILoader.isActivityValid(activity)) {
            return;
        }

        // Only a different activity triggers re-registration; registering the same activity again
        // does nothing, so the audio monitor is not notified twice.
        final Activity currentActivity = mActivity.get();
        if (!activity.equals(currentActivity)) {
            mActivity = new WeakReference<>(activity);
            // update the activity reference in mAudioMonitorService
            // when the user move to a different screen in mShop we get a new reference
            mAudioMonitorService.registerActivity(activity);
        }
    }

    /**
     * Register the activity that alexa should show on top of.
     *
     * @param activity the {@link androidx.fragment.app.FragmentActivity} to upon which the Alexa activity will be shown over
     */
    public void registerAlexaParentActivity(final FragmentActivity activity){
        // Unlike registerActivity, this neither validates the activity nor touches mActivity; it
        // only tells the loader and the navigation context which screen is the parent.
        Preconditions.checkNotNull(activity);
        mUILoader.registerAlexaParentActivity(activity);
        mNavigationContext.registerActivity(activity);
    }

    /**
     * Unregister the activity from the UI loader.
     *
     * @param activity The activity to unregister.
     */
    public void unregisterActivity(final Activity activity) {
        Preconditions.checkNotNull(activity);
        // The invoker is cleared at once on the calling thread, while the activity reference is
        // cleared later on the main thread.
        mAlexaInvoker = null;
        // Running the check on the main thread orders it with the work that changeState queues
        // there.
        Threader.executeOnMainThread(new Runnable() {
            @Override
            public void run() {
                final Activity currentActivity = mActivity.get();
                // Compares references: if a different activity has registered since, it is left in
                // place, so a late unregister from an old screen does not wipe the new one.
                if (currentActivity != activity) {
                    return;
                }
                mActivity.clear();
            }
        });
    }

    /**
     * Changes to another state, updating the UI.
     *
     * @param state The new state
     */
    public void changeState(final AlexaState state) {
        // Callable from any thread, but the work is posted to the main thread, so its effect may
        // not be visible when this method returns.
        Threader.executeOnMainThread(
                new Runnable() {
                    @Override
                    public void run() {
                        final Activity activity = mActivity.get();
                        // With no registered activity, only LaunchAlexa and TutorialErrorScreen go
                        // ahead. For example, NotActive or EulaScreen requested after
                        // unregisterActivity is silently dropped.
                        if (activity == null && AlexaState.LaunchAlexa != state
                                && AlexaState.TutorialErrorScreen != state) {
                            return; // state change only valid for Launch or Error
                        }

                        nonThreadSafeChangeState(state);
                    }
                });
    }

    /**
     * onResult callback from {@link MShopSpeechRecognizerUIProvider.Callback} which
     * handles the callback when the microphone permissions have been received no matter if approved
     * or declined.
     */
    @Override
    public void onResult(final Activity activity, final boolean approved) {
        // The activity argument is used only to check whether the microphone permission was
        // hard-denied.
        handlePermissionsResultWithoutFragment(activity, approved);
    }

    /**
     * Called to finish Alexa Activity.
     */
    @Override
    public void finishAlexaActivity() {
        // Acts on the tracked activity, not on a passed-in one; if the loader does not accept it
        // as valid, nothing is finished.
        final Activity activity = mActivity.get();
        if (!mUILoader.isActivityValid(activity)) {
            return;
        }
        // Only an AlexaActivity is finished, so any other tracked activity stays open.
        if(activity instanceof AlexaActivity) {
            activity.finish();
        }
    }

    /**
     * Called to start Alexa Activity or change state to thinking.
     * @param state current {@link SpeechRecognizerState} of alexa
     */
    @Override
    public void startListeningThinking(final SpeechRecognizerState state) {
        // text doesn't launch alexa activity, skip start listening
        if (getAlexaInvoker() != null && getAlexaInvoker().isText()) {
            return;
        }

        // If the assistant screen is already the tracked activity, it updates itself for the new
        // state; otherwise a new AlexaActivity has to be loaded.
        final Activity activity = mActivity.get();
        final AlexaActivity alexaActivity;
        if(activity instanceof AlexaActivity) {
            alexaActivity = (AlexaActivity) activity;
            alexaActivity.startListeningThinking(state);
        } else {
            // When isA4AMigrationWeblabEnabled is true, the parent activity is refreshed from the
            // ContextService's current activity, but only if that activity is a FragmentActivity.
            if (mA4AMigrationHandler.isA4AMigrationWeblabEnabled()) {
                final ContextService contextService =
                        ShopKitProvider.getServiceOrNull(ContextService.class);
                if (contextService.getCurrentActivity() instanceof FragmentActivity) {
                    registerAlexaParentActivity((FragmentActivity) contextService.getCurrentActivity());
                }
            }
            // RECOGNIZING never loads the activity, even though the parent may already have been
            // refreshed above; any other state reaches the load below.
            if (state == SpeechRecognizerState.RECOGNIZING) {
                return;
            }
            // The intent names AlexaAlreadyStarted, the state that nonThreadSafeChangeState
            // handles by starting blockable recognition instead of a new launch.
            final Intent intent = AlexaActivity.createIntent(mContext, AlexaState.AlexaAlreadyStarted, mWakewordHelper, false);
            mUILoader.load(intent);
        }
    }

    /**
     * Sets a reference to the AlexaInvoker to be used when launching the Alexa Activity.
     */
    public void setAlexaInvoker(final AlexaInvoker invoker) {
        // Overwrites any previous invoker; a null argument clears it.
        mAlexaInvoker = invoker;
    }

    /**
     * Gets a reference to the AlexaInvoker to be used when launching the Alexa Activity.
     */
    public AlexaInvoker getAlexaInvoker() {
        // Null until an invoker is set, and null again after unregisterActivity.
        return mAlexaInvoker;
    }

    /**
     * Intended to be called whenever a wakeword is detected by the platform.
     * @param wakeWord The wake words returned by the wake word detector.
     */
    public void onWakeWordDetected(final String wakeWord) {
       // Converts the raw detector string into a WakewordPhrase and then into an invoker, which
       // launchAlexa later passes to the launcher service.
       setAlexaInvoker(AlexaInvoker.fromWakewordPhrase(WakewordPhrase.from(wakeWord)));
    }

    /**
     * Intended to be called whenever a text is detected by the platform.
     */
    public void onTextDetected() {
        // The TEXT invoker makes startListeningThinking return early, so typed input never loads
        // the assistant activity.
        setAlexaInvoker(AlexaInvoker.TEXT);
    }

    /**
     * Sets up all the UI providers and registers them with the UI provider registries.
     */
    private void registerUIProviders() {
        // Providers created here stay local unless they are also stored in fields that other
        // methods use later.
        final EarconSpeechRecognizerUIProvider earconRecognizerUIProvider =
                new EarconSpeechRecognizerUIProvider(mEarconPlayer, mWakewordHelper, mA4AMigrationHandler);
        final SpeechSynthesizerUIProvider speechSynthesizerUIProvider = new MShopSpeechSynthesizerUIProvider(mMShopInteractionMetricsRecorder, mAlexaResponseReportingUIProvider);
        final SpeechSynthesizerMusicResponseUIProvider speechSynthesizerMusicResponseUIProvider = new SpeechSynthesizerMusicResponseUIProvider(mUILoader);
        final AlexaStateMetricsRecorder alexaStateMetricsRecorder = new AlexaStateMetricsRecorder(mAlexaLauncherService, mMetricsRecorder, mMetricTimer);
        // Passing this as the callback lets the provider call back into this class's overridden
        // callback methods, such as onResult.
        mRecognizerUIProvider = new MShopSpeechRecognizerUIProvider(mContext, mMetricsRecorder, mMShopInteractionMetricsRecorder, mMetricTimer, mAlexaUserService, this, mListeningBottomSheetUtil, mUserSharedPref, mSimpleSearchExecutor);
        mAlexaInteractionReportingUIProvider = AlexaComponentProvider.getComponent().getAlexaInteractionReportingUIProvider();
        mLatencyReportingUIProvider = AlexaComponentProvider.getComponent().getLatencyReportingUIProvider();
        mVisualResponseCardRendererUIProvider = new VisualResponseCardRendererUIProvider(mMShopInteractionMetricsRecorder, mAlexaResponseReportingUIProvider);

        // The app-level UIProviderRegistry is optional: if ShopKitProvider has none, these
        // registrations are skipped, but the ActionType registrations below still run.
        Optional
                .ofNullable((UIProviderRegistry) ShopKitProvider.getServiceOrNull(UIProviderRegistry.class))
                .ifPresent(uiProviderRegistry -> {
                    uiProviderRegistry.register(earconRecognizerUIProvider);
                    uiProviderRegistry.register(speechSynthesizerUIProvider);
                    uiProviderRegistry.register(speechSynthesizerMusicResponseUIProvider);
                    uiProviderRegistry.register(alexaStateMetricsRecorder);
                    uiProviderRegistry.register(mRecognizerUIProvider);
                    uiProviderRegistry.register(mSSnapSpeechRecognizerUIProvider);
                    uiProviderRegistry.register(mWakewordHelper);
                    uiProviderRegistry.register(mShowPreviewUIProvider);
                    uiProviderRegistry.register(mVisualResponseCardRendererUIProvider);
                    uiProviderRegistry.register(mAlexaInteractionReportingUIProvider);
                    uiProviderRegistry.register(mMShopInteractionMetricsRecorder);
                    uiProviderRegistry.register(mAlexaResponseReportingUIProvider);
                    uiProviderRegistry.register(mSimpleSearchAlexaUIProvider);
                });

        // Several providers share an ActionType. For example, ALEXA_ACTIVATED goes to five of
        // them: the earcon, main recognizer, simple search, state metrics and SSnap recognizer
        // providers.
        mUiProviderRegistryService.registerUIProvider(ActionType.ALEXA_ACTIVATED, earconRecognizerUIProvider);
        mUiProviderRegistryService.registerUIProvider(ActionType.EXPECT_SPEECH_DIRECTIVE, earconRecognizerUIProvider);
        mUiProviderRegistryService.registerUIProvider(ActionType.ALEXA_CANCELED, earconRecognizerUIProvider);
        mUiProviderRegistryService.registerUIProvider(ActionType.ALEXA_ENDPOINTED, earconRecognizerUIProvider);
        mUiProviderRegistryService.registerUIProvider(ActionType.ALEXA_ACTIVATED, mRecognizerUIProvider);
        mUiProviderRegistryService.registerUIProvider(ActionType.ALEXA_CANCELED, mRecognizerUIProvider);
        mUiProviderRegistryService.registerUIProvider(ActionType.ALEXA_ENDPOINTED, mRecognizerUIProvider);
        mUiProviderRegistryService.registerUIProvider(ActionType.ALEXA_ACTIVATED, mSimpleSearchAlexaUIProvider);
        mUiProviderRegistryService.registerUIProvider(ActionType.EXPECT_SPEECH_DIRECTIVE, mSimpleSearchAlexaUIProvider);
        mUiProviderRegistryService.registerUIProvider(ActionType.ALEXA_CANCELED, mSimpleSearchAlexaUIProvider);
        mUiProviderRegistryService.registerUIProvider(ActionType.ALEXA_ENDPOINTED, mSimpleSearchAlexaUIProvider);
        // SPEAK_DIRECTIVE gets three providers: the general synthesizer, the music-response
        // provider and the SSnap synthesizer.
        mUiProviderRegistryService.registerUIProvider(ActionType.SPEAK_DIRECTIVE, speechSynthesizerUIProvider);
        mUiProviderRegistryService.registerUIProvider(ActionType.SPEAK_DIRECTIVE, speechSynthesizerMusicResponseUIProvider);
        mUiProviderRegistryService.registerUIProvider(ActionType.ALEXA_ACTIVATED, alexaStateMetricsRecorder);
        mUiProviderRegistryService.registerUIProvider(ActionType.ALEXA_ACTIVATED, mSSnapSpeechRecognizerUIProvider);
        mUiProviderRegistryService.registerUIProvider(ActionType.ALEXA_CANCELED, mSSnapSpeechRecognizerUIProvider);
        mUiProviderRegistryService.registerUIProvider(ActionType.SPEAK_DIRECTIVE, mSsnapSpeechSynthesizerUIProvider);
        // The show-preview provider is registered only for WAKEWORD; its directive is handled by
        // the action handler from registerShowPreviewHandler.
        mUiProviderRegistryService.registerUIProvider(ActionType.WAKEWORD, mShowPreviewUIProvider);
        // Each reporting type and the card renderer gets a single provider, either fetched from
        // the component or built above.
        mUiProviderRegistryService.registerUIProvider(ActionType.INTERACTION_REPORTING, mAlexaInteractionReportingUIProvider);
        mUiProviderRegistryService.registerUIProvider(ActionType.LATENCY_REPORTING, mLatencyReportingUIProvider);
        mUiProviderRegistryService.registerUIProvider(ActionType.INTERACTION_RESPONSE_REPORTING, mAlexaResponseReportingUIProvider);
        mUiProviderRegistryService.registerUIProvider(ActionType.CARD_RENDERER_DIRECTIVE, mVisualResponseCardRendererUIProvider);
    }

    public void cancelAlexa(CancelOptions cancelOptions) {
        // The same options go to both recognizer providers; mRecognizerUIProvider is set during
        // construction, so this works as soon as the constructor has returned.
        this.mRecognizerUIProvider.alexaCanceled(cancelOptions);
        this.mSSnapSpeechRecognizerUIProvider.alexaCanceled(cancelOptions);
    }

    /**
     * Registers the {@link MShopLocalApplicationActionHandler} to alexa framework
     * for local application directives.
     */
    private void registerLocalApplicationHandler() {
        // Uses the injected handler instance rather than one fetched from the component.
        mActionHandlerRegistry.registerActionHandler(ActionType.LOCAL_APPLICATION_DIRECTIVE, mMShopLocalApplicationActionHandler);
    }

    /**
     * Registers app view controller handlers for directives fired by Alexa
     */
    private void registerAppViewControllerDirectiveHandlers() {
        // Six page, scroll and search directives each map to their own handler, fetched from the
        // shared component.
        mActionHandlerRegistry.registerActionHandler(ActionType.CLICK_ELEMENT_DIRECTIVE, AlexaComponentProvider.getComponent().getClickElementDirectiveHandler());
        mActionHandlerRegistry.registerActionHandler(ActionType.GO_TO_PAGE_DIRECTIVE, AlexaComponentProvider.getComponent().getGoToPageDirectiveHandler());
        mActionHandlerRegistry.registerActionHandler(ActionType.GO_TO_VISITED_PAGE_DIRECTIVE, AlexaComponentProvider.getComponent().getGoToVisitedPageDirectiveHandler());
        mActionHandlerRegistry.registerActionHandler(ActionType.OPEN_VISUAL_RESPONSE_DIRECTIVE, AlexaComponentProvider.getComponent().getOpenVisualResponseDirectiveHandler());
        mActionHandlerRegistry.registerActionHandler(ActionType.SCROLL_DIRECTIVE, AlexaComponentProvider.getComponent().getScrollDirectiveHandler());
        mActionHandlerRegistry.registerActionHandler(ActionType.SEARCH_DIRECTIVE, AlexaComponentProvider.getComponent().getSearchDirectiveHandler());
    }

    private void registerShowPreviewHandler() {
        // The show-preview UI provider is injected, but this action handler comes from the
        // component.
        final ShowPreviewActionHandler showPreviewActionHandler = AlexaComponentProvider.getComponent().getShowPreviewActionHandler();
        mActionHandlerRegistry.registerActionHandler(ActionType.SHOW_PREVIEW, showPreviewActionHandler);
    }

    /**
     * Registers the MShopVoiceAutomationProvider to the VA interface
     */
    private void registerVoiceAutomation() {
        // Wraps the injected automation wrapper in a new provider each time an instance is
        // constructed.
        mVoiceAutomationProviderRegistryService.register(new MShopVoiceAutomationProvider(mVoiceAutomation));
    }

    /**
     * Registers the shopping client information attribute handler as a context provider.
     */
    private void registerShoppingAddClientInformationAttributeHandler() {
        // The handler reads from the AlexaSettings singleton and is registered as a context
        // provider.
        final ShoppingAddClientInformationAttributeHandler shoppingAddClientInformationAttributeProvider = new ShoppingAddClientInformationAttributeHandler(AlexaSettings.INSTANCE);
        mContextProviderRegistry.registerContextProvider(shoppingAddClientInformationAttributeProvider);
    }

    /**
     * Begin launching Alexa based on the current state.
     */
    private void nonThreadSafeChangeState(final AlexaState state) {
        // A null state skips the authentication check and simply finishes any AlexaActivity.
        if (state == null) {
            finishAlexaActivity();
            return;
        }

        // Every non-null state, NotActive included, passes through this check. An unauthenticated
        // user gets the sign-in prompt instead, and the requested state is dropped rather than
        // retried after login.
        if (!mAlexaUserService.isAuthenticated()) {
            promptSignIn();
            return;
        }

        // Any state without a case here falls through with no action.
        switch (state) {
            case NotActive:
                finishAlexaActivity();
                break;
            case TutorialErrorScreen:
                launchTutorialErrorFragment();
                break;
            case EulaScreen:
                launchEulaScreen();
                break;
            case LaunchAlexa:
                launchAlexa();
                break;
            case AlexaAlreadyStarted:
                // Starts blockable recognition on the main recognizer provider; the no-op callback
                // discards the result.
                mRecognizerUIProvider.alexaWillRecognizeBlockable(NO_OP_COMPLETION_CALLBACK);
                break;
        }
    }

    /**
     * Launches a DialogFragment for the tutorial error screen.
     */
    private void launchTutorialErrorFragment() {
        // Loads the dialog, then finishes the tracked AlexaActivity if there is one.
        mUILoader.load(new TutorialErrorFragment(), TUTORIAL_ERROR_FRAGMENT_TAG);
        finishAlexaActivity();
    }

    /**
     * Launches a DialogFragment for the EULA screen.
     */
    private void launchEulaScreen() {
        // Follows the same order as the tutorial error screen: load the dialog, then finish.
        mUILoader.load(new EulaFragment(), EULA_FRAGMENT_TAG);
        finishAlexaActivity();
    }

    /**
     * Launches Alexa.
     */
    private void launchAlexa() {
        // The two click-stream events bracket the launch call, marking where it starts and ends.
        recordClickStreamMetric("alx_lnc_str");
        // Any pending EULA request is issued before launching; the onboarding service decides
        // whether one is needed.
        mOnboardingService.performEulaSetRequestIfNecessary();
        // Passes the current invoker, which is null if no wakeword or text was detected since the
        // last unregister.
        mAlexaLauncherService.launchAlexa(getAlexaInvoker());
        recordClickStreamMetric("alx_lnc_end");
    }

    /**
     * Prompts the user with a sign in dialog because they're not authenticated.
     */
    private void promptSignIn() {
        recordClickStreamMetric("sig_shw");
        // Uses the loader's parent activity as the host for sign-in, with the null LOGIN_SOURCE
        // and the new-task flag, then finishes any AlexaActivity.
        SSOUtil.getCurrentIdentityType().handleSSOLogin(mUILoader.getAlexaParentActivity(), LOGIN_SOURCE, LOGIN_FLAGS);
        finishAlexaActivity();
    }

    /**
     * Handles the microphone permission result, showing the tutorial error screen on hard denial.
     */
    private void handlePermissionsResultWithoutFragment(final Activity activity, final boolean accepted) {
        // There are three outcomes. Granted records an event and finishes the screen. A hard
        // denial switches to TutorialErrorScreen through changeState, which runs even with no
        // tracked activity. Any other denial just finishes the screen.
        if (accepted) {
            recordClickStreamMetric("mno_ac");
            finishAlexaActivity();
        } else if (mOnboardingService.isMicrophonePermissionHardDenied(activity)) {
            changeState(AlexaState.TutorialErrorScreen);
        } else {
            finishAlexaActivity();
        }
    }

    /**
     * Helper for recording click stream metrics with the default event type.
     *
     * @param eventName The name of the event.
     */
    private void recordClickStreamMetric(final String eventName) {
        // Builds the metric from the user service and the event name alone, with the builder's
        // default event type.
        final ClickStreamMetric clickStreamMetric = new ClickStreamMetric.Builder(mAlexaUserService, eventName).build();
        mMetricsRecorder.record(clickStreamMetric);
    }

    // Retrieves current activity
    protected WeakReference<? extends FragmentActivity> getActivity() {
        // Returns the reference rather than its referent, so callers must call get() and handle
        // null.
        return mActivity;
    }
}
