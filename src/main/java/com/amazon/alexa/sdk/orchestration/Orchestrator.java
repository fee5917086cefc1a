/*
 * Turns incoming directive batches into action sequences and runs them, while coordinating speech
 * output, speech capture and audio focus. processDirectives builds one sequence per batch. A batch
 * the factory reports as blocking becomes the single held blocking sequence. Later blocking
 * batches are parked in a hold list while speech is pending or capture is expected, and
 * onSpeakingCompleted replays them. Actions come back through notifyObservers and go to every
 * handler registered for their type; each handler's completion feeds its resulting directives back
 * into processDirectives. Most public entry points call initialize first, which registers handlers
 * lazily; one group waits until the settings service has a config provider.
 */
package com.amazon.alexa.sdk.orchestration;

import com.amazon.alexa.sdk.audio.AudioChannelManager;
import com.amazon.alexa.sdk.audio.VoiceAutomationProviderRegistry;
import com.amazon.alexa.sdk.audio.VoiceAutomationProviderRegistryService;
import com.amazon.alexa.sdk.audio.WakewordRecordingTask;
import com.amazon.alexa.sdk.audio.channel.content.PlayerStateChangeListenerImpl;
import com.amazon.alexa.sdk.audio.channel.playback.AlexaPlayerStateChangeListener;
import com.amazon.alexa.sdk.audio.channel.playback.ContentPlaybackController;
import com.amazon.alexa.sdk.audio.channel.playback.PlaybackControllerProvider;
import com.amazon.alexa.sdk.audio.focus.AudioFocus;
import com.amazon.alexa.sdk.audio.focus.AudioFocusService;
import com.amazon.alexa.sdk.audio.recorder.error.AudioRecordingError;
import com.amazon.alexa.sdk.audio.recorder.error.AudioRecordingErrorService;
import com.amazon.alexa.sdk.metrics.AlexaMetricsRecorderRegistry;
import com.amazon.alexa.sdk.metrics.MetricTimer;
import com.amazon.alexa.sdk.metrics.MetricsRecorderRegistry;
import com.amazon.alexa.sdk.metrics.primitives.EventMetric;
import com.amazon.alexa.sdk.orchestration.action.Action;
import com.amazon.alexa.sdk.orchestration.action.ActionFactory;
import com.amazon.alexa.sdk.orchestration.action.DynamicEventAction;
import com.amazon.alexa.sdk.orchestration.audio.AudioFocusHandler;
import com.amazon.alexa.sdk.orchestration.audio.AudioFocusHandlerImpl;
import com.amazon.alexa.sdk.orchestration.audio.FocusInfoProvider;
import com.amazon.alexa.sdk.orchestration.handler.ActionHandler;
import com.amazon.alexa.sdk.orchestration.handler.Alerts;
import com.amazon.alexa.sdk.orchestration.handler.AudioMetadataRenderer;
import com.amazon.alexa.sdk.orchestration.handler.AudioPlayer;
import com.amazon.alexa.sdk.orchestration.handler.DuckingHandler;
import com.amazon.alexa.sdk.orchestration.handler.DynamicDirectiveHandler;
import com.amazon.alexa.sdk.orchestration.handler.DynamicEventHandler;
import com.amazon.alexa.sdk.orchestration.handler.ProductKnowledgeContextHandler;
import com.amazon.alexa.sdk.orchestration.handler.RequestProcessingStartedHandler;
import com.amazon.alexa.sdk.orchestration.handler.Speaker;
import com.amazon.alexa.sdk.orchestration.handler.SpeechRecognizer;
import com.amazon.alexa.sdk.orchestration.handler.SpeechSynthesizer;
import com.amazon.alexa.sdk.orchestration.utils.CompletionCallback;
import com.amazon.alexa.sdk.primitives.alexaclient.AlexaClient;
import com.amazon.alexa.sdk.primitives.alexaclient.AlexaClientService;
import com.amazon.alexa.sdk.primitives.alexaclient.directives.Directive;
import com.amazon.alexa.sdk.primitives.alexaclient.directives.speechrecognizer.ExpectSpeechDirective;
import com.amazon.alexa.sdk.primitives.alexaclient.directives.speechrecognizer.StopCaptureDirective;
import com.amazon.alexa.sdk.primitives.alexaclient.directives.speechsynthesizer.SpeakDirective;
import com.amazon.alexa.sdk.settings.AlexaSettings;
import com.amazon.alexa.sdk.settings.AlexaSettingsService;
import com.amazon.alexa.sdk.ui.UIProviderRegistry;
import com.amazon.alexa.sdk.ui.UIProviderRegistryService;
import com.amazon.alexa.sdk.utils.Logger;
import com.amazon.alexa.sdk.utils.Threader;
import com.amazon.blueshift.bluefront.android.audio.AudioRecordProvider;
import com.amazon.blueshift.bluefront.android.audio.IAudioRecordProvider;
import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

/**
 * Executes the series of actions in response to incoming directives.
 */
public class Orchestrator implements OrchestratorService, FocusInfoProvider {
    /**
     * Process-wide instance wired to the other singletons. The argument order follows the
     * package-private constructor, so AudioChannelManager supplies the playback controllers.
     */
    public static final Orchestrator INSTANCE = new Orchestrator(
            new ActionSequenceFactory(ActionHandlerRegistry.INSTANCE),
            ActionHandlerRegistry.INSTANCE,
            UIProviderRegistry.instance(),
            AlexaClient.INSTANCE,
            AudioChannelManager.INSTANCE,
            PlayerStateChangeListenerImpl.INSTANCE,
            AlexaSettings.INSTANCE,
            AlexaMetricsRecorderRegistry.INSTANCE,
            VoiceAutomationProviderRegistry.INSTANCE,
            DynamicDirectiveHandler.INSTANCE,
            ProductKnowledgeContextHandler.INSTANCE,
            MetricTimer.instance(),
            AudioRecordProvider.INSTANCE,
            AudioFocus.INSTANCE,
            AudioRecordingError.INSTANCE);

    private static final String TAG = Orchestrator.class.getSimpleName();
    static final String JSON_FIELD_HEADER = "header";
    static final String JSON_FIELD_PAYLOAD = "payload";

    private final ActionSequenceFactory mActionSequenceFactory;
    private final ActionHandlerRegistryService mActionHandlerRegistryService;
    private final UIProviderRegistryService mUIProviderRegistryService;
    private final AlexaClientService mAlexaClientService;
    private final AlexaPlayerStateChangeListener mAlexaPlayerStateChangeListener;
    private final AlexaSettingsService mAlexaSettingsService;
    private final MetricsRecorderRegistry mMetricsRecorderRegistry;
    private final VoiceAutomationProviderRegistryService mVoiceAutomationProviderRegistryService;
    private final PlaybackControllerProvider mPlaybackControllerProvider;
    private final MetricTimer mMetricTimer;
    private final DynamicDirectiveHandler mDynamicDirectiveHandler;
    private final ProductKnowledgeContextHandler mProductKnowledgeContextHandler;
    private final AudioRecordingErrorService mAudioRecordingErrorService;
    private final IAudioRecordProvider mAudioRecordProvider;
    private final AudioFocusService mAudioFocusService;

    /**
     * Null until registerDefaultActionHandlers runs inside initialize. onSpeakingCompleted uses it
     * to resume content after speech ends.
     */
    private ContentPlaybackController mContentPlaybackController;

    /**
     * Set once the default handlers are registered, so initialize does that registration only
     * once.
     */
    private boolean mInitialized;
    /**
     * Stays false until the settings service returns a config provider, so every initialize call
     * retries registerLazyHandlers until then.
     */
    private boolean mLazyHandlersInitialized;

    /**
     * Created on demand by getAudioFocusHandler; registerLazyHandlers reads this field directly
     * rather than through the getter.
     */
    private AudioFocusHandler mAudioFocusHandler;

    // temporary hold blocking speech operations
    private ActionSequence mBlockingActionSequence;
    /**
     * Assigned only when lazy registration succeeds.
     */
    private DuckingHandler mDuckingHandler;
    /**
     * Created during default registration, so it is non-null once initialize has run;
     * wakewordDetected depends on that.
     */
    private SpeechRecognizer mSpeechRecognizer;
    private AudioPlayer mAudioPlayer;

    /**
     * Parked blocking batches waiting for the current speech to finish. onSpeakingCompleted swaps
     * in a new list instead of clearing, so the list it replays is not changed by later parking. A
     * StopCapture batch or an ALEXA_CANCELED action (once a config provider exists) drops its
     * contents.
     */
    private List<Directive> mDirectivesOnHold = new ArrayList<Directive>();

    /**
     * Indicates the state of speaking - either not speaking, or will speak, or speaking.
     */
    enum SpeakState {
        IDLE,
        WILL_SPEAK,
        SPEAKING
    }

    /**
     * Volatile because isSpeaking, notifyObservers and the speaking callbacks read or write it
     * without the instance lock. It moves to WILL_SPEAK when a blocking batch with a Speak
     * directive is accepted, to SPEAKING in onSpeakingStarted, and back to IDLE on completion or
     * cancel.
     */
    private volatile SpeakState mSpeakState = SpeakState.IDLE;

    /**
     * Constructs a new instance of the {@link Orchestrator} class.
     *
     * @param actionSequenceFactory     An instance of {@link ActionSequenceFactory}
     * @param actionHandlerRegistry     An instance of {@link ActionHandlerRegistryService}
     * @param uiProviderRegistryService An instance of {@link UIProviderRegistryService}
     * @param alexaClientService        An instance of {@link AlexaClientService}
     * @param playbackControllerProvider An instance of {@link PlaybackControllerProvider}
     * @param playerStateChangeListener An instance of {@link AlexaPlayerStateChangeListener}
     * @param alexaSettingsService      An instance of {@link AlexaSettingsService}
     * @param metricsRecorderRegistry   An instance of {@link MetricsRecorderRegistry}
     * @param voiceAutomationProviderRegistryService An instance of {@link VoiceAutomationProviderRegistryService}
     * @param dynamicDirectiveHandler   An instance of {@link DynamicDirectiveHandler}
     * @param productKnowledgeContextHandler An instance of {@link ProductKnowledgeContextHandler}
     * @param metricTimer               An instance of {@link MetricTimer}
     * @param audioRecordProvider       An instance of AudioRecordProvider
     * @param audioFocusService         An instance of {@link AudioFocusService}
     * @param audioRecordingErrorService An instance of {@link AudioRecordingErrorService}
     */
    Orchestrator(
        ActionSequenceFactory actionSequenceFactory,
        ActionHandlerRegistryService actionHandlerRegistry,
        UIProviderRegistryService uiProviderRegistryService,
        AlexaClientService alexaClientService,
        PlaybackControllerProvider playbackControllerProvider,
        AlexaPlayerStateChangeListener playerStateChangeListener,
        AlexaSettingsService alexaSettingsService,
        MetricsRecorderRegistry metricsRecorderRegistry,
        VoiceAutomationProviderRegistryService voiceAutomationProviderRegistryService,
        DynamicDirectiveHandler dynamicDirectiveHandler,
        ProductKnowledgeContextHandler productKnowledgeContextHandler,
        MetricTimer metricTimer,
        IAudioRecordProvider audioRecordProvider,
        AudioFocusService audioFocusService,
        AudioRecordingErrorService audioRecordingErrorService) {
        // Each checked argument throws NullPointerException here if null, so construction fails
        // early rather than at first use.
        mActionSequenceFactory = Preconditions.checkNotNull(actionSequenceFactory);
        mActionHandlerRegistryService = Preconditions.checkNotNull(actionHandlerRegistry);
        mUIProviderRegistryService = Preconditions.checkNotNull(uiProviderRegistryService);
        mAlexaClientService = Preconditions.checkNotNull(alexaClientService);
        mAlexaPlayerStateChangeListener = Preconditions.checkNotNull(playerStateChangeListener);
        mAlexaSettingsService = Preconditions.checkNotNull(alexaSettingsService);
        mMetricsRecorderRegistry = Preconditions.checkNotNull(metricsRecorderRegistry);
        mVoiceAutomationProviderRegistryService = Preconditions.checkNotNull(voiceAutomationProviderRegistryService);
        mPlaybackControllerProvider = Preconditions.checkNotNull(playbackControllerProvider);
        mMetricTimer = Preconditions.checkNotNull(metricTimer);
        mDynamicDirectiveHandler = Preconditions.checkNotNull(dynamicDirectiveHandler);
        mProductKnowledgeContextHandler = Preconditions.checkNotNull(productKnowledgeContextHandler);
        mAudioRecordingErrorService = Preconditions.checkNotNull(audioRecordingErrorService);

        // These two are stored as given, with no null check.
        mAudioRecordProvider = audioRecordProvider;
        mAudioFocusService = audioFocusService;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public synchronized void processDirectives(List<Directive> directives) {
        // initialize runs before the empty check, so even an empty batch triggers handler
        // registration.
        Preconditions.checkNotNull(directives);
        initialize();

        if (directives.isEmpty()) {
            return;
        }

        // The sequence is built before the hold decision. If the batch is parked, this sequence is
        // never scheduled, and a new one is built when the batch is replayed.
        ActionSequence actionSequence = mActionSequenceFactory.buildActionSequence(directives);

        // A StopCapture batch discards earlier parked batches before the hold check. If the
        // StopCapture batch is itself blocking and gets parked, it becomes the only parked batch.
        if (hasIncomingDirective(StopCaptureDirective.class, directives)) {
            // clean the directives on hold
            mDirectivesOnHold.clear();
        }

        // Only one action sequence with speech recognizer is allowed at a time
        if (mActionSequenceFactory.hasBlockingAction(directives)) {
            // Reads as (held sequence exists AND (speak state not IDLE OR expecting speech)) OR
            // queued stop. Example: the held sequence is in WILL_SPEAK and a batch with a Speak
            // arrives, so it is parked. If the state is IDLE and the held sequence is not
            // expecting speech, the held sequence is cancelled and replaced instead.
            if (mBlockingActionSequence != null && (mSpeakState != SpeakState.IDLE || isExpectingSpeech())
                    || shouldProcessQueuedStopDirective()) {
                // Add the new directives on hold, so that they can be re-processed after
                // the current one's speak directive has finished.
                mDirectivesOnHold.addAll(directives);
                // Parked batches are not scheduled now; onSpeakingCompleted replays them.
                return;
            }

            // cancel the previous sequence, if any
            cancelActionSequence();

            // WILL_SPEAK is set before scheduling, so another blocking batch arriving before
            // onSpeakingStarted is parked rather than cancelling this one.
            if (hasIncomingDirective(SpeakDirective.class, directives)) {
                // will speak right away
                mSpeakState = SpeakState.WILL_SPEAK;
            }

            // Hold onto the sequence that has a speech recognizer
            // since a new one will cancel the current one
            mBlockingActionSequence = actionSequence;
        }

        // Every sequence, blocking or not, reports to this orchestrator. Only the held blocking
        // sequence is ever unregistered.
        actionSequence.registerListener(this);
        actionSequence.scheduleOperations();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void notifyObservers(Action action) {
        // Not synchronized. If the action asks for cancellation, the held sequence is cancelled
        // before any handler sees the action.
        Preconditions.checkNotNull(action);
        initialize();

        if (action.shouldCancelActionSequence()) {
            cancelActionSequence();
        }

        // A type can map to several handlers. For example, CONTEXT_NEEDED reaches the audio
        // player, the speech synthesizer, the speech recognizer and the product-knowledge handler.
        // Each is called in whatever order the returned set iterates.
        Set<ActionHandler> handlers = mActionHandlerRegistryService.getActionHandlers(
            action.getActionType());

        for (ActionHandler handler : handlers) {
            notifyActionHandler(handler, action);
        }

        // After the speech recognizer starts listening, request audio focus
        if (action.getActionType() == ActionType.ALEXA_ACTIVATED) {
            // Focus is requested only after all ALEXA_ACTIVATED handlers have run.
            getAudioFocusHandler().requestFocus();
        } else if (action.getActionType() == ActionType.ALEXA_CANCELED
                // AlexaConfigProvider will be available here only if sdk has been initilized
                && mAlexaSettingsService.getAlexaConfigProvider() != null) {
            // Runs only when a config provider exists; otherwise a cancel leaves speak state, the
            // held sequence and parked batches unchanged. Order matters: speak state resets first,
            // then the held sequence is cancelled, then parked batches are dropped, then focus is
            // released.
            mSpeakState = SpeakState.IDLE;
            cancelActionSequence();
            mDirectivesOnHold.clear();
            getAudioFocusHandler().releaseFocus();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public synchronized void cancelActionSequence() {
        // Does nothing when no blocking sequence is held, so repeated calls are harmless.
        initialize();

        if (mBlockingActionSequence != null) {
            mBlockingActionSequence.cancel();
            mBlockingActionSequence.unregisterListener(this);
            mBlockingActionSequence = null;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void sendEvent(JSONObject jsonObject, CompletionCallback callback) {
        // Both arguments must be non-null. The JSON is wrapped in a DynamicEventAction and
        // dispatched to the DYNAMIC_EVENT handlers.
        Preconditions.checkNotNull(jsonObject);
        Preconditions.checkNotNull(callback);
        initialize();

        try {
            Action sendEventAction = new DynamicEventAction(jsonObject, callback);
            notifyObservers(sendEventAction);
        } catch (Exception e) {
            // Any exception from building or dispatching the action goes to the caller's callback
            // instead of propagating.
            callback.onError(e);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onDirectivesReceived(List<Directive> directives) {
        // Handler completions enter here, and an empty result list is ignored.
        Preconditions.checkNotNull(directives);
        initialize();
        if (!directives.isEmpty()) {
            processDirectives(directives);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onError(Throwable e) {
        // Logs before initialize, then records one event metric with a fixed name for each
        // failure; nothing is retried.
        Logger.e(TAG, e.getMessage());

        initialize();

        String metricEventName = "ActionSequence_BlockingOperationFailed";
        EventMetric errorEventMetric = new EventMetric(metricEventName);
        mMetricsRecorderRegistry.record(errorEventMetric);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void resumePlayback() {
        initialize();
        // The check and the resume run on a background thread, not the caller's.
        Threader.executeOnBackgroundThread(new Runnable() {
            @Override
            public void run() {
                // Content resumes only while a blocking sequence is held and it is not expecting
                // speech. With no held sequence, nothing resumes.
                if (mAudioPlayer != null && mBlockingActionSequence != null
                        && !mBlockingActionSequence.isExpectingSpeech()) {
                    mAudioPlayer.handleAction(ActionFactory.create(
                            ActionType.PLAYBACK_RESUME_AFTER_INTERRUPTION));
                }
            }
        });
    }

    /**
     * Event indicating Alexa has started speaking.
     */
    @Override
    public void onSpeakingStarted() {
        initialize();
        // SPEAKING makes shouldReleaseFocus return false until onSpeakingCompleted.
        mSpeakState = SpeakState.SPEAKING;
        getAudioFocusHandler().requestFocus();
    }

    /**
     * Event indicating Alexa has finished speaking.
     */
    @Override
    public void onSpeakingCompleted() {
        initialize();
        // IDLE is set before the checks below so that isSpeaking no longer blocks a focus release.
        mSpeakState = SpeakState.IDLE;
        // If the held sequence has more speech coming, focus and parked batches are left as they
        // are.
        if (willSpeak()) {
            // do nothing
            return;
        }
        if (!mDirectivesOnHold.isEmpty()) {
            // process incoming directives
            getAudioFocusHandler().releaseFocus();
            // Focus is already released above; this decides only whether content resumes. With a
            // Speak or ExpectSpeech directive parked it returns false, so content stays paused for
            // the replayed batch.
            if (shouldReleaseFocus()) {
                mContentPlaybackController.resumeAfterSpeak();
            }
            List<Directive> incomingDirectives;
            // The swap happens under the lock so a concurrent processDirectives parks into the
            // fresh list, not the one being replayed.
            synchronized (this) {
                incomingDirectives = mDirectivesOnHold;
                mDirectivesOnHold = new ArrayList<Directive>();
            }
            // Speak state is IDLE now, so the replayed batch is parked again only if the held
            // sequence expects speech or a queued stop applies.
            processDirectives(incomingDirectives);
        } else {
            getAudioFocusHandler().releaseFocus();
            if (shouldReleaseFocus()) {
                mContentPlaybackController.resumeAfterSpeak();
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public synchronized boolean isExpectingSpeech() {
        initialize();
        // False when no blocking sequence is held; otherwise it delegates to that sequence.
        return mBlockingActionSequence != null && mBlockingActionSequence.isExpectingSpeech();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public synchronized boolean willSpeak() {
        initialize();
        // Same rule as isExpectingSpeech: false without a held sequence.
        return mBlockingActionSequence != null && mBlockingActionSequence.willSpeak();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isSpeaking() {
        initialize();
        // Reads the volatile state without the instance lock.
        return mSpeakState == SpeakState.SPEAKING;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public synchronized void wakewordDetected(WakewordRecordingTask wakewordRecordingTask) {
        initialize();
        // Relies on initialize having created the speech recognizer during default registration.
        mSpeechRecognizer.wakewordDetected(wakewordRecordingTask);
    }

    /**
     * Returns true only when all five checks pass, and parked directives are inspected first.
     * Example: a parked batch containing ExpectSpeech returns false even while idle, so capture is
     * not interrupted and restarted.
     */
    @Override
    public boolean shouldReleaseFocus() {
        // A speak will be imminent, do not release focus now
        if (hasIncomingDirective(SpeakDirective.class, mDirectivesOnHold)) {
            return false;
        }
        // Releasing focus will stop ASR and restart it unnecessarily
        if (hasIncomingDirective(ExpectSpeechDirective.class, mDirectivesOnHold)) {
            return false;
        }
        // Speech recognizer may request focus, do not release focus now
        if (isExpectingSpeech()) {
            return false;
        }
        // A speak may be imminent, do not release focus now
        if (willSpeak()) {
            return false;
        }
        // Alexa is speaking, do not release focus now
        if (isSpeaking()) {
            return false;
        }
        return true;
    }

    /**
     * Returns true if the incoming directives include the specified directive.
     *
     * @param directiveClass specified directive clazz
     * @param directives Incoming directives list
     */
    private boolean hasIncomingDirective(Class<?> directiveClass, List<Directive> directives) {
        // Linear scan using isInstance, so subclasses of the given class match. An empty list
        // returns false.
        for (Directive incomingDirective : directives) {
            if (directiveClass.isInstance(incomingDirective)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Notifies the {@link ActionHandler} about a new {@link Action}.
     *
     * @param handler {@link ActionHandler} to be notified
     * @param action {@link Action} to be handled
     */
    private void notifyActionHandler(final ActionHandler handler, final Action action) {
        Preconditions.checkNotNull(handler);
        Preconditions.checkNotNull(action);
        // Each dispatch installs a fresh callback on the handler before handleAction, tying
        // completion to the action given here.
        handler.setCallback(new CompletionCallback() {
            // The type is captured at dispatch time for the completion check.
            final ActionType mActionType = action.getActionType();

            @Override
            public void onCompletion(List<Directive> directives) {
                // Resulting directives are fed back as a new batch. After a SPEAK_DIRECTIVE
                // completes, content playback resumes if resumePlayback's conditions hold.
                Orchestrator.this.onDirectivesReceived(directives);
                if (mActionType.equals(ActionType.SPEAK_DIRECTIVE)) {
                    Orchestrator.this.resumePlayback();
                }
            }

            @Override
            public void onError(Throwable error) {
                // Handler errors are only logged; no metric is recorded and the sequence is not
                // cancelled.
                Logger.e(TAG, "Error handling action " + action.getActionType(), error);
            }
        });
        handler.handleAction(action);
    }

    /**
     * Performs internal initialization.
     */
    synchronized void initialize() {
        // Synchronized, so concurrent first calls register the defaults only once.
        if (!mInitialized) {
            registerDefaultActionHandlers();
            mInitialized = true;
        }

        if (!mLazyHandlersInitialized) {
            registerLazyHandlers();
        }
    }

    /**
     * Registers default action handlers that are required to be immediately initialized.
     */
    private void registerDefaultActionHandlers() {
        // Fetched first because the audio player, the metadata renderer and the speech recognizer
        // all take it.
        mContentPlaybackController = mPlaybackControllerProvider.getContentPlaybackController();

        mAudioPlayer = new AudioPlayer(
                mUIProviderRegistryService,
                mContentPlaybackController,
                mMetricsRecorderRegistry);

        mActionHandlerRegistryService.registerActionHandler(ActionType.PLAY_DIRECTIVE, mAudioPlayer);
        mActionHandlerRegistryService.registerActionHandler(ActionType.STOP_DIRECTIVE, mAudioPlayer);
        mActionHandlerRegistryService.registerActionHandler(ActionType.CLEAR_QUEUE_DIRECTIVE, mAudioPlayer);
        mActionHandlerRegistryService.registerActionHandler(ActionType.ALEXA_CANCELED, mAudioPlayer);
        mActionHandlerRegistryService.registerActionHandler(ActionType.ALEXA_FOCUS_LOST, mAudioPlayer);
        mActionHandlerRegistryService.registerActionHandler(ActionType.CONTEXT_NEEDED, mAudioPlayer);
        mActionHandlerRegistryService.registerActionHandler(ActionType.PLAYBACK_RESUME_AFTER_INTERRUPTION, mAudioPlayer);

        AudioMetadataRenderer audioMetadataRenderer = new AudioMetadataRenderer(
                mUIProviderRegistryService,
                mContentPlaybackController);
        mActionHandlerRegistryService.registerActionHandler(ActionType.PLAYER_INFO_DIRECTIVE, audioMetadataRenderer);
        mActionHandlerRegistryService.registerActionHandler(ActionType.PLAYER_INFO_NEEDED, audioMetadataRenderer);

        // Uses the dialog playback controller, separate from the content controller used by the
        // audio player.
        SpeechSynthesizer speechSynthesizer = new SpeechSynthesizer(
                mUIProviderRegistryService,
                mAlexaClientService,
                mPlaybackControllerProvider.getDialogPlaybackController(),
                mMetricsRecorderRegistry);
        mActionHandlerRegistryService.registerActionHandler(ActionType.SPEAK_DIRECTIVE, speechSynthesizer);
        mActionHandlerRegistryService.registerActionHandler(ActionType.ALEXA_ACTIVATED, speechSynthesizer);
        mActionHandlerRegistryService.registerActionHandler(ActionType.CONTEXT_NEEDED, speechSynthesizer);
        mActionHandlerRegistryService.registerActionHandler(ActionType.ALEXA_FOCUS_LOST, speechSynthesizer);
        mActionHandlerRegistryService.registerActionHandler(ActionType.ALEXA_CANCELED, speechSynthesizer);

        RequestProcessingStartedHandler requestProcessingStartedHandler =
                new RequestProcessingStartedHandler(mMetricsRecorderRegistry);

        // Calling getAudioFocusHandler here creates the focus handler. That guarantees the field
        // is non-null when registerLazyHandlers later passes it to DuckingHandler.
        mSpeechRecognizer = new SpeechRecognizer(
                mUIProviderRegistryService,
                mAlexaClientService,
                mAlexaSettingsService,
                mMetricsRecorderRegistry,
                mVoiceAutomationProviderRegistryService,
                mContentPlaybackController,
                mAlexaPlayerStateChangeListener,
                mMetricTimer,
                mAudioRecordProvider,
                getAudioFocusHandler(),
                mAudioRecordingErrorService,
                requestProcessingStartedHandler);
        // ALEXA_ACTIVATED is also registered to the speech synthesizer above, so both handle
        // activation.
        mActionHandlerRegistryService.registerActionHandler(ActionType.ALEXA_ACTIVATED, mSpeechRecognizer);
        mActionHandlerRegistryService.registerActionHandler(ActionType.STOP_CAPTURE_DIRECTIVE, mSpeechRecognizer);
        mActionHandlerRegistryService.registerActionHandler(ActionType.CONTEXT_NEEDED, mSpeechRecognizer);
        mActionHandlerRegistryService.registerActionHandler(ActionType.EXPECT_SPEECH_DIRECTIVE, mSpeechRecognizer);
        mActionHandlerRegistryService.registerActionHandler(ActionType.ALEXA_ENDPOINTED, mSpeechRecognizer);
        mActionHandlerRegistryService.registerActionHandler(ActionType.ALEXA_CANCELED, mSpeechRecognizer);
        mActionHandlerRegistryService.registerActionHandler(ActionType.ALEXA_FOCUS_LOST, mSpeechRecognizer);
        mActionHandlerRegistryService.registerActionHandler(ActionType.WAIT_FOR_SPEECH_RECOGNIZER, mSpeechRecognizer);
        mActionHandlerRegistryService.registerActionHandler(ActionType.REQUEST_PROCESSING_STARTED, mSpeechRecognizer);

        Speaker speaker = new Speaker(mUIProviderRegistryService);
        mActionHandlerRegistryService.registerActionHandler(ActionType.SET_VOLUME_DIRECTIVE, speaker);
        mActionHandlerRegistryService.registerActionHandler(ActionType.ADJUST_VOLUME_DIRECTIVE, speaker);
        mActionHandlerRegistryService.registerActionHandler(ActionType.SET_MUTE_DIRECTIVE, speaker);

        mActionHandlerRegistryService.registerActionHandler(ActionType.SET_ALERT_DIRECTIVE, new Alerts(mUIProviderRegistryService));

        mActionHandlerRegistryService.registerActionHandler(
                ActionType.DYNAMIC_EVENT,
                new DynamicEventHandler(mUIProviderRegistryService, mAlexaClientService, mMetricsRecorderRegistry));
        mActionHandlerRegistryService.registerActionHandler(ActionType.DYNAMIC_DIRECTIVE, mDynamicDirectiveHandler);
        // The fourth handler registered for CONTEXT_NEEDED.
        mActionHandlerRegistryService.registerActionHandler(ActionType.CONTEXT_NEEDED, mProductKnowledgeContextHandler);
    }

    /**
     * Registers {@link ActionHandler} that depend on initialization of
     * AlexaConfigProvider being complete.
     */
    private void registerLazyHandlers() {
        // With no config provider, nothing is registered and the flag stays false, so initialize
        // tries again on its next call.
        if (mAlexaSettingsService.getAlexaConfigProvider() != null) {
            mDuckingHandler = new DuckingHandler(mUIProviderRegistryService, mAudioFocusHandler, mAlexaSettingsService);
            mActionHandlerRegistryService.registerActionHandler(ActionType.STOP_DUCKING_DIRECTIVE, mDuckingHandler);
            mActionHandlerRegistryService.registerActionHandler(ActionType.REQUEST_PROCESSING_COMPLETED, mDuckingHandler);
            mLazyHandlersInitialized = true;
        }
    }

    /**
     * Returns an instance of the AudioFocusHandler.
     *
     * @return an instance of the AudioFocusHandler
     */
    private AudioFocusHandler getAudioFocusHandler() {
        if (mAudioFocusHandler == null) {
            // Passes this orchestrator as the FocusInfoProvider, so the focus handler can consult
            // shouldReleaseFocus and the speech state.
            mAudioFocusHandler = new AudioFocusHandlerImpl(this, mAudioFocusService);
        }
        return mAudioFocusHandler;
    }

    /**
     * True only when the config provider's queued-stop flag is on and the held sequence has a
     * media stop queued. A new blocking batch is then parked even when speech is idle.
     */
    private synchronized boolean shouldProcessQueuedStopDirective() {
        return isQueuedStopDirectiveFixWeblabEnabled()
                && isStopDirectiveQueued();
    }

    private synchronized boolean isQueuedStopDirectiveFixWeblabEnabled() {
        // From processDirectives this runs for every blocking batch that is not held by the first
        // part of the condition. Gives false while the config provider is not yet available.
        return mAlexaSettingsService.getAlexaConfigProvider() != null
                && mAlexaSettingsService.getAlexaConfigProvider().isQueuedStopDirectiveWeblabEnabled();
    }

    private synchronized boolean isStopDirectiveQueued() {
        // False when no blocking sequence is held.
        return mBlockingActionSequence != null && mBlockingActionSequence.isMediaStopActionQueued();
    }
}
