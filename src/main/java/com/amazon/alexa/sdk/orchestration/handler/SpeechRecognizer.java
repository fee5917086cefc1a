/*
 * Runs the speech-recognition half of an Alexa request by turning incoming actions into triggers
 * on a SpeechRecognizerStateMachine and reacting to that machine's transition callbacks. On those
 * callbacks it starts or stops audio capture, sends the recognize event and notifies UI providers.
 * Audio comes either from a wakeword task handed in through wakewordDetected or from an
 * AudioRecordingTask built here, and either way recorder buffers are pushed into a
 * BlueAudioInputStream that recognize() streams to the client service. Recording callbacks for
 * silence, timeouts and errors feed back into the state machine, so a request runs as a cycle of
 * action, transition, recording callback and transition. Recorder, task, stream, dialog request id
 * and expect-speech timer are shared mutable state guarded by this object's monitor. Content
 * playback is paused while the recognizer is active and resumed after a no-speech timeout or a
 * failed recognize.
 */
package com.amazon.alexa.sdk.orchestration.handler;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.amazon.alexa.sdk.audio.BlueAudioInputStream;
import com.amazon.alexa.sdk.audio.FileAudioInputStream;
import com.amazon.alexa.sdk.audio.VoiceAutomationProvider;
import com.amazon.alexa.sdk.audio.VoiceAutomationProviderRegistryService;
import com.amazon.alexa.sdk.audio.WakewordRecordingTask;
import com.amazon.alexa.sdk.audio.channel.playback.AlexaPlayerStateChangeListener;
import com.amazon.alexa.sdk.audio.channel.playback.ContentPlaybackController;
import com.amazon.alexa.sdk.audio.eventbus.PlayerStateEvent;
import com.amazon.alexa.sdk.audio.recorder.error.AudioRecordingErrorService;
import com.amazon.alexa.sdk.exceptions.FailedResponseException;
import com.amazon.alexa.sdk.metrics.MetricTimer;
import com.amazon.alexa.sdk.metrics.MetricsRecorderRegistry;
import com.amazon.alexa.sdk.metrics.primitives.EventMetric;
import com.amazon.alexa.sdk.orchestration.ActionType;
import com.amazon.alexa.sdk.orchestration.action.Action;
import com.amazon.alexa.sdk.orchestration.audio.AudioFocusHandler;
import com.amazon.alexa.sdk.orchestration.utils.CompletionCallback;
import com.amazon.alexa.sdk.orchestration.utils.SimpleCompletionCallback;
import com.amazon.alexa.sdk.primitives.alexaclient.AlexaClientService;
import com.amazon.alexa.sdk.primitives.alexaclient.contexts.ClientContext;
import com.amazon.alexa.sdk.primitives.alexaclient.contexts.speechrecognizer.SpeechRecognizerContext;
import com.amazon.alexa.sdk.primitives.alexaclient.directives.Directive;
import com.amazon.alexa.sdk.primitives.alexaclient.directives.speechrecognizer.ExpectSpeechDirective;
import com.amazon.alexa.sdk.primitives.alexaclient.directives.speechrecognizer.StopCaptureDirective;
import com.amazon.alexa.sdk.primitives.alexaclient.events.speechrecognizer.ExpectSpeechTimedOutEvent;
import com.amazon.alexa.sdk.settings.AlexaSettingsService;
import com.amazon.alexa.sdk.settings.primitives.ClientInformation;
import com.amazon.alexa.sdk.statemachine.BlockableStateTransition;
import com.amazon.alexa.sdk.statemachine.StateListener;
import com.amazon.alexa.sdk.statemachine.speechrecognizer.SpeechRecognizerState;
import com.amazon.alexa.sdk.statemachine.speechrecognizer.SpeechRecognizerStateMachine;
import com.amazon.alexa.sdk.ui.UIProviderRegistryService;
import com.amazon.alexa.sdk.ui.provider.SpeechRecognizerUIProvider;
import com.amazon.alexa.sdk.ui.provider.UIProvider;
import com.amazon.alexa.sdk.ui.provider.WakewordUIProvider;
import com.amazon.alexa.sdk.utils.LogUtil;
import com.amazon.alexa.sdk.utils.Logger;
import com.amazon.alexa.sdk.utils.Timeout;
import com.amazon.alexamediaplayer.PlayerState;
import com.amazon.bluefront.api.v2.WakewordIndices;
import com.amazon.blueshift.bluefront.android.SpeechClientException;
import com.amazon.blueshift.bluefront.android.audio.AudioRecorder;
import com.amazon.blueshift.bluefront.android.audio.AudioTimeouts;
import com.amazon.blueshift.bluefront.android.audio.IAudioRecordProvider;
import com.amazon.blueshift.bluefront.android.audio.encoder.AudioEncoderException;
import com.amazon.blueshift.bluefront.android.audio.encoder.L16PcmEncoder;
import com.amazon.blueshift.bluefront.android.task.AudioRecordingTask;
import com.amazon.blueshift.bluefront.android.task.AudioRecordingTaskListener;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.internal.http2.StreamResetException;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Serves as listener for both its own state machine and the recording task it starts, so action,
 * transition and audio callbacks all arrive on this object and mostly go through its synchronized
 * methods.
 */
public class SpeechRecognizer extends ActionHandler implements StateListener<SpeechRecognizerState>, AudioRecordingTaskListener {
    private static final String TAG = SpeechRecognizer.class.getSimpleName();
    private final AlexaClientService mAlexaClientService;
    private final AlexaSettingsService mAlexaSettingsService;
    private final MetricsRecorderRegistry mMetricsRecorderRegistry;
    private final VoiceAutomationProviderRegistryService mVoiceAutomationProviderRegistryService;
    private final ContentPlaybackController mContentPlaybackController;
    private final AlexaPlayerStateChangeListener mAlexaPlaybackStateChangeListener;
    private final AudioFocusHandler mAudioFocusHandler;
    private final AudioRecordingErrorService mAudioRecordingErrorService;
    private final MetricTimer mMetricTimer;
    private final IAudioRecordProvider mAudioRecordProvider;
    private final RequestProcessingStartedHandler mRequestProcessingStartedHandler;
    /**
     * Non-null only between wakewordDetected and the next stopRecording; while set,
     * setupAudioRecording builds no microphone recorder and recognize() takes wakeword indices and
     * metadata from it.
     */
    WakewordRecordingTask mWakewordRecordingTask = null;
    private final SpeechRecognizerStateMachine mSpeechRecognizerStateMachine;
    /**
     * Replaced on each recording setup or wakeword hand-off, fed by onBufferReceived, and closed
     * and nulled by stopRecording, which is why every use checks it for null.
     */
    private BlueAudioInputStream mBlueAudioInputStream;
    /**
     * Holds the id returned by the last sendRecognizeEvent call; handleStopCapture only acts on a
     * StopCapture directive whose dialog request id equals it.
     */
    private String mRecognizeEventDialogRequestId;
    /**
     * Built per recognition on the microphone path and cancelled then nulled in stopRecording; it
     * stays null on the wakeword path.
     */
    private AudioRecorder mAudioRecorder;
    /**
     * Non-null while an ExpectSpeech timeout is pending, and its presence is what makes
     * expectSpeechTimedOut send the timed-out event.
     */
    private Timeout mExpectSpeechTimeout;
    /**
     * Created lazily on the first buildAudioRecorder call and reused for every later recorder.
     */
    private AudioRecorder.Builder mAudioRecorderBuilder;
    /**
     * Holds either the wakeword task or an AudioRecordingTask, and its runtime type decides both
     * how stopRecording stops capture and which completion callback alexaWillRecognizeBlockable
     * uses.
     */
    private AsyncTask mAudioRecordingTask;

    public SpeechRecognizer(
        UIProviderRegistryService uiProviderRegistryService,
        AlexaClientService alexaClientService,
        AlexaSettingsService alexaSettingsService,
        MetricsRecorderRegistry metricsRecorderRegistry,
        VoiceAutomationProviderRegistryService voiceAutomationProviderRegistryService,
        ContentPlaybackController contentPlaybackController,
        AlexaPlayerStateChangeListener alexaPlaybackStateChangeListener,
        MetricTimer metricTimer,
        IAudioRecordProvider audioRecordProvider,
        AudioFocusHandler audioFocusHandler,
        AudioRecordingErrorService audioRecordingErrorService,
        RequestProcessingStartedHandler requestProcessingStartedHandler
    ) {
        super(uiProviderRegistryService);
        mAlexaClientService = Preconditions.checkNotNull(alexaClientService);
        mAlexaSettingsService = Preconditions.checkNotNull(alexaSettingsService);
        mMetricsRecorderRegistry = Preconditions.checkNotNull(metricsRecorderRegistry);
        mVoiceAutomationProviderRegistryService = Preconditions.checkNotNull(voiceAutomationProviderRegistryService);
        mContentPlaybackController = Preconditions.checkNotNull(contentPlaybackController);
        mAlexaPlaybackStateChangeListener = Preconditions.checkNotNull(alexaPlaybackStateChangeListener);
        mAudioFocusHandler = Preconditions.checkNotNull(audioFocusHandler);
        mAudioRecordingErrorService = Preconditions.checkNotNull(audioRecordingErrorService);
        mRequestProcessingStartedHandler = Preconditions.checkNotNull(requestProcessingStartedHandler);
        // The state machine reports its transitions back to this object through the StateListener
        // methods below.
        this.mSpeechRecognizerStateMachine = new SpeechRecognizerStateMachine(this);
        this.mMetricTimer = metricTimer;
        this.mAudioRecordProvider = audioRecordProvider;
        // Subscribes onEvent to PlayerStateEvent posts on the default bus, so playback changes can
        // interrupt content while listening.
        EventBus.getDefault().register(this);
    }

    @Override
    public synchronized void handleAction(Action action) {
        Preconditions.checkNotNull(action);

        ActionType actionType = action.getActionType();

        switch (actionType) {
            case ALEXA_ACTIVATED:
                // Playback is paused before the activation trigger, so content stops even if the
                // machine rejects or delays the transition.
                pausePlaybackOnContentChannelIfPlaying();
                mSpeechRecognizerStateMachine.customerActivatedAlexa();
                break;
            case ALEXA_ENDPOINTED:
                // Endpointing is skipped when already BUSY, while audio focus is released
                // regardless of state.
                customerEndpointedAlexa();
                releaseAudioFocus();
                break;
            case EXPECT_SPEECH_DIRECTIVE:
                onExpectSpeechDirective(action);
                break;
            case ALEXA_CANCELED:
                // When the cancel moves the machine from RECOGNIZING to IDLE, willTransition
                // already stops recording; the explicit stopRecording that follows runs whatever
                // state the machine was in.
                mSpeechRecognizerStateMachine.customerCanceledAlexa();
                stopRecording();
                break;
            case ALEXA_FOCUS_LOST:
                // reset must run before the focus-lost trigger because it only stops recognizing
                // while the machine still reports RECOGNIZING.
                reset();
                mSpeechRecognizerStateMachine.onAlexaFocusLost();
                break;
            case STOP_CAPTURE_DIRECTIVE:
                handleStopCapture(action);
                break;
            case REQUEST_PROCESSING_STARTED:
                // Any exception from the handler is logged without being rethrown, so this action
                // does not fail the caller.
                try {
                    mRequestProcessingStartedHandler.handleRequest(action);
                } catch (Exception e) {
                    Logger.e(TAG, "Exception while handling RequestProcessingStarted");
                }
                break;
            case WAIT_FOR_SPEECH_RECOGNIZER:
                SpeechRecognizerState state = mSpeechRecognizerStateMachine.getCurrentState();
                // In any other state no completion is signalled from here.
                if (state == SpeechRecognizerState.IDLE || state == SpeechRecognizerState.BUSY) {
                    // We are in the idle state or busy state, complete the action.
                    getCallback().onCompletion(new ArrayList<Directive>());
                }
                break;
            default:
                Logger.e(TAG, "Invalid action: " + actionType);

                // The metric is recorded before throwing so unsupported actions are counted even
                // though the caller receives the exception.
                EventMetric eventMetric = new EventMetric("SpeechRecognizer_UnsupportedAction");
                mMetricsRecorderRegistry.record(eventMetric);

                throw new IllegalStateException("The Speech Recognizer cannot yet handle the " +
                        actionType + " action");
        }
    }

    /**
     * State Listener
     */
    @Override
    public synchronized void willTransition(SpeechRecognizerState state) {
        // Notify all fire-and-forget listeners that alexa activation started.
        if (state == SpeechRecognizerState.BUSY) {
            // Only providers registered for ALEXA_ACTIVATED are told, even when the request began
            // from an ExpectSpeech directive.
            alexaWillProcess(ActionType.ALEXA_ACTIVATED);
        } else if (mSpeechRecognizerStateMachine.getCurrentState() == SpeechRecognizerState.RECOGNIZING &&
                state == SpeechRecognizerState.IDLE) {
            // Leaving recognizing for idle: end the expect speech timeout and stop recording.
            expectSpeechTimedOut();
            // Leaving RECOGNIZING for IDLE sends the ExpectSpeech timed-out event if a timer is
            // still set, then stops capture and cancels the client's in-flight recognizing events.
            stopRecognizing();
        }
    }

    @Override
    public synchronized void willTransitionBlockable(
            SpeechRecognizerState state, BlockableStateTransition.TransitionBlocker blocker) {
        // Only a move into RECOGNIZING is handled; for any other target state the blocker is
        // neither blocked nor unblocked here.
        Preconditions.checkNotNull(state);
        Preconditions.checkNotNull(blocker);

        if (state == SpeechRecognizerState.RECOGNIZING) {
            // If we're currently expecting speech, then Alexa did not kick off this action.
            boolean isExpectingSpeech =
                    mSpeechRecognizerStateMachine.getCurrentState() == SpeechRecognizerState.EXPECTING_SPEECH;

            // The previous state picks which providers prepare the UI: EXPECTING_SPEECH to
            // RECOGNIZING uses those for EXPECT_SPEECH_DIRECTIVE, while IDLE to RECOGNIZING uses
            // those for ALEXA_ACTIVATED.
            alexaWillRecognizeBlockable(
                isExpectingSpeech ? ActionType.EXPECT_SPEECH_DIRECTIVE : ActionType.ALEXA_ACTIVATED,
                blocker);
        }
    }

    @Override
    public synchronized void didTransition() {
        // The branches below are checked in order and the first match wins, so RECOGNIZING to IDLE
        // is treated as a cancel before the BUSY to IDLE finish is considered.
        SpeechRecognizerState previousState = mSpeechRecognizerStateMachine.getPreviousState();
        SpeechRecognizerState currentState = mSpeechRecognizerStateMachine.getCurrentState();

        // Pause content playback whenever the recognizer is not idle
        if (currentState != SpeechRecognizerState.IDLE) {
            // This pauses on every non-idle state, a wider condition than onEvent, which
            // interrupts only while RECOGNIZING or EXPECTING_SPEECH.
            pausePlaybackOnContentChannelIfPlaying();
        }

        if (previousState == SpeechRecognizerState.RECOGNIZING &&
                currentState == SpeechRecognizerState.IDLE) {
            // Resets the client service and tells ALEXA_CANCELED providers the request was
            // cancelled.
            alexaCanceledByCustomer(ActionType.ALEXA_CANCELED);
        } else if (currentState == SpeechRecognizerState.RECOGNIZING) {
            // The audio source was prepared in willTransitionBlockable before this transition, so
            // recognize() can start buffering and stream it.
            recognize();
        } else if (currentState == SpeechRecognizerState.BUSY) {
            // Entering BUSY clears any ExpectSpeech timer, stops capture and tells ALEXA_ACTIVATED
            // providers processing began.
            onRecognizingFinished();
        } else if (previousState == SpeechRecognizerState.BUSY &&
                currentState == SpeechRecognizerState.IDLE) {
            // Either action type could have started the request, so providers for both are told
            // processing finished.
            alexaFinishedProcessing(ActionType.ALEXA_ACTIVATED);
            alexaFinishedProcessing(ActionType.EXPECT_SPEECH_DIRECTIVE);
        } else if(previousState == SpeechRecognizerState.EXPECTING_SPEECH &&
                currentState == SpeechRecognizerState.IDLE){
            // Leaving EXPECTING_SPEECH for IDLE without recognizing releases focus and reports the
            // ExpectSpeech timeout if its timer is still set.
            expectSpeechTimedOut();
        } else if (currentState == SpeechRecognizerState.EXPECTING_SPEECH) {
            // Tell the state machine that we are starting to recognize
            mSpeechRecognizerStateMachine.customerActivatedAlexa();
        } else {
            // Reached for any state pair none of the branches above match; nothing but the log
            // happens.
            Logger.e(TAG, "No suitable action found after Speech Recognizer transition.");
        }
    }

    @Override
    public synchronized void onTransitionFailed(SpeechRecognizerState state) {
        // Only a metric is recorded; the recognizer's fields and recording are left untouched.
        EventMetric eventMetric = new EventMetric("SpeechRecognizer_TransitionFailed");
        mMetricsRecorderRegistry.record(eventMetric);
    }

    @Override
    public synchronized void onTransitionToSameState(SpeechRecognizerState state) {
        // Only a metric is recorded; a repeated trigger into the current state has no other effect
        // here.
        EventMetric eventMetric = new EventMetric("SpeechRecognizer_TransitionToSameState");
        mMetricsRecorderRegistry.record(eventMetric);
    }

    /**
     * Handle player updates
     */
    @Subscribe
    public synchronized void onEvent(PlayerStateEvent event) {
        // A null event is ignored rather than failing the bus delivery.
        if (event == null) {
            return;
        }

        PlayerState playerState = event.getCurrentState();
        // BUFFERING counts as playing, the same rule pausePlaybackOnContentChannelIfPlaying uses.
        boolean isPlaying = (playerState == PlayerState.BUFFERING || playerState == PlayerState.PLAYING);
        boolean isListening;
        // Listening means RECOGNIZING or EXPECTING_SPEECH only, so playback that starts while BUSY
        // is left alone.
        if (mSpeechRecognizerStateMachine.getCurrentState() == SpeechRecognizerState.RECOGNIZING ||
                mSpeechRecognizerStateMachine.getCurrentState() == SpeechRecognizerState.EXPECTING_SPEECH) {
            isListening = true;
        } else {
            isListening = false;
        }

        // For example, a player reporting PLAYING while the machine is RECOGNIZING is interrupted,
        // while the same event in IDLE is not.
        if (isPlaying && isListening) {
            // When Alexa is listening, interrupt content playback.
            mContentPlaybackController.interrupt();
        }
    }

    /**
     * AudioRecordingTaskListener
     */
    @Override
    public synchronized void onReadyForSpeech() {
    }

    @Override
    public synchronized void onBeginningOfSpeech() {
        // Beginning-of-speech goes only to ALEXA_ACTIVATED providers, whichever action started the
        // request.
        for (SpeechRecognizerUIProvider uiProvider : getSpeechRecognizerUIProviders(ActionType.ALEXA_ACTIVATED)) {
            uiProvider.alexaBeginningOfSpeech();
        }
    }

    @Override
    public synchronized void onRmsChanged(float rmsdB) {
        // Each audio level reading in decibels is passed straight to the ALEXA_ACTIVATED
        // providers, for example for a level display.
        for (SpeechRecognizerUIProvider uiProvider : getSpeechRecognizerUIProviders(ActionType.ALEXA_ACTIVATED)) {
            uiProvider.alexaHeardAudio(rmsdB);
        }
    }

    @Override
    public synchronized void onBufferReceived(byte[] buffer) {
        // The stream is null before any recording setup and after stopRecording, and buffers
        // arriving then are dropped.
        if (mBlueAudioInputStream != null) {
            mBlueAudioInputStream.onBufferReceived(buffer);
        }
    }

    @Override
    public synchronized void onSilenceDetected() {
        // The stream is told first, then focus release is scheduled 5000 ms (five seconds) later,
        // then the machine is endpointed, and only then is the UI notified; handleStopCapture
        // reuses this same sequence for a matching StopCapture.
        if (mBlueAudioInputStream != null) {
            mBlueAudioInputStream.onSilenceDetected();
        }

        mAudioFocusHandler.releaseFocusWithDelay(5000L);

        mSpeechRecognizerStateMachine.customerEndpointedAlexa();

        for (SpeechRecognizerUIProvider uiProvider : getSpeechRecognizerUIProviders(ActionType.ALEXA_ACTIVATED)) {
            uiProvider.alexaDetectedSilence();
        }
    }

    @Override
    public synchronized void onNoSpeechTimeout() {
        // Tells providers no speech was heard, reports any pending ExpectSpeech timeout, times the
        // machine out and resumes content interrupted for listening.
        alexaNoSpeechDetected(ActionType.ALEXA_ACTIVATED);
        expectSpeechTimedOut();
        mSpeechRecognizerStateMachine.alexaTimedOut();

        resumePlaybackOnContentChannelIfInterrupted();
    }

    @Override
    public synchronized void onMaxSpeechTimeout() {
        // The flag is set on the request handler before the machine times out, so that handler
        // knows the request was cut off by the speech length limit.
        mRequestProcessingStartedHandler.setMaxSpeechTimeoutReached(true);
        EventMetric eventMetric = new EventMetric("SpeechRecognizer_SpeechTimeout");
        mMetricsRecorderRegistry.record(eventMetric);

        // Unlike the no-speech path, playback is not resumed and no UI provider is notified here.
        mSpeechRecognizerStateMachine.alexaTimedOut();
    }

    @Override
    public synchronized void onError(SpeechClientException error) {
        // Recording errors are only counted, categorized and logged; the state machine and
        // recording task are not touched here.
        EventMetric eventMetric = new EventMetric("SpeechRecognizer_AudioRecordingError");
        mMetricsRecorderRegistry.record(eventMetric);

        publishRecordingErrorCategorically(error);

        Logger.e(TAG, "Error During Recording Audio", error);
    }

    /**
     * Tells the given action type's providers recognition ended; not called within the shown code.
     */
    public synchronized void alexaFinishedRecognizing(ActionType actionType) {
        for (SpeechRecognizerUIProvider uiProvider : getSpeechRecognizerUIProviders(actionType)) {
            uiProvider.alexaFinishedRecognizing();
        }
    }

    /**
     * State changes from StateListener callback
     */
    public synchronized void alexaWillProcess(ActionType actionType) {
        for (SpeechRecognizerUIProvider uiProvider : getSpeechRecognizerUIProviders(actionType)) {
            uiProvider.alexaWillProcess();
        }
    }

    /**
     * Called from onRecognizingFinished once capture has stopped.
     */
    public synchronized void alexaBeganProcessing(ActionType actionType) {
        for (SpeechRecognizerUIProvider uiProvider : getSpeechRecognizerUIProviders(actionType)) {
            uiProvider.alexaBeganProcessing();
        }
    }

    /**
     * Called twice from didTransition on BUSY to IDLE, once per action type.
     */
    public synchronized void alexaFinishedProcessing(ActionType actionType) {
        for (SpeechRecognizerUIProvider uiProvider : getSpeechRecognizerUIProviders(actionType)) {
            uiProvider.alexaFinishedProcessing();
        }
    }

    public synchronized void alexaCanceledByCustomer(ActionType actionType) {
        // The client service is reset before the UI hears of the cancel, so providers react after
        // the request state is cleared.
        mAlexaClientService.reset();

        for (SpeechRecognizerUIProvider uiProvider : getSpeechRecognizerUIProviders(actionType)) {
            uiProvider.alexaCanceled();
        }
    }

    @Override
    public ClientContext getContext() {
        // Built from client information on each call; unlike the other listener methods this one
        // is not synchronized.
        ClientInformation clientInformation = mAlexaSettingsService.getClientInformation();

        return new SpeechRecognizerContext(
                clientInformation.getApplicationName(),
                clientInformation.getApplicationVersion(),
                clientInformation.isBeta()
        );
    }

    public synchronized void wakewordDetected(WakewordRecordingTask wakewordRecordingTask) {
        // Record through the wakeword task with a fresh audio stream
        if (wakewordRecordingTask != null) {
            mWakewordRecordingTask = wakewordRecordingTask;
            mBlueAudioInputStream = new BlueAudioInputStream();
            // Recording callbacks from the wakeword task now come to this object, and storing it
            // in mAudioRecordingTask makes stopRecording and alexaWillRecognizeBlockable take
            // their wakeword paths.
            mWakewordRecordingTask.setListener(this);
            mAudioRecordingTask = mWakewordRecordingTask;
        }
    }

    /**
     * Called only from onNoSpeechTimeout, with ALEXA_ACTIVATED.
     */
    private synchronized void alexaNoSpeechDetected(ActionType actionType) {
        for (SpeechRecognizerUIProvider uiProvider : getSpeechRecognizerUIProviders(actionType)) {
            uiProvider.alexaNoSpeechDetected();
        }
    }

    /**
     * Returns a new list on each call, so callers such as raiseErrorToUI may add to it; providers
     * that are not SpeechRecognizerUIProviders are skipped.
     */
    private List<SpeechRecognizerUIProvider> getSpeechRecognizerUIProviders(ActionType actionType) {
        Preconditions.checkNotNull(actionType);

        List<SpeechRecognizerUIProvider> speechRecognizerUIProviders = new ArrayList<>();

        for (UIProvider uiProvider : getUIProviders(actionType)) {
            if (uiProvider instanceof SpeechRecognizerUIProvider) {
                speechRecognizerUIProviders.add((SpeechRecognizerUIProvider) uiProvider);
            }
        }

        return speechRecognizerUIProviders;
    }

    /**
     * Prepares audio before the UI: if setup throws, the error goes to the action callback, a
     * metric names encoder or builder failure, and the method returns without blocking or
     * unblocking.
     */
    private synchronized void alexaWillRecognizeBlockable(ActionType actionType,
            BlockableStateTransition.TransitionBlocker transitionBlocker) {
        try {
            setupAudioRecording();
        } catch (Exception e) {
            Logger.e(TAG, "Failed to build audio recorder.", e);
            getCallback().onError(e);
            if (e instanceof AudioEncoderException) {
                recordEventMetric("SpeechRecognizerAudioEncoder_Failed");
            } else {
                recordEventMetric("SpeechRecognizerAudioRecorderBuilder_Failed");
            }
            return;
        }

        List<SpeechRecognizerUIProvider> speechRecognizerUIProviders = getSpeechRecognizerUIProviders(actionType);

        if (speechRecognizerUIProviders.isEmpty()) {
            // With no providers to wait for, the transition is released at once.
            transitionBlocker.unblock();
        } else {
            SimpleCompletionCallback simpleCompletionCallback;
            // Both callbacks unblock once per completion or error, so a UI failure never holds the
            // transition.
            if (mAudioRecordingTask != null && mAudioRecordingTask instanceof WakewordRecordingTask) {
                simpleCompletionCallback = new WakewordSimpleCompletionCallback(transitionBlocker);
            } else {
                simpleCompletionCallback = new SimpleCompletionCallback() {
                    @Override
                    public void onCompletion() {
                        transitionBlocker.unblock();
                    }

                    @Override
                    public void onError(Throwable error) {
                        LogUtil.e(TAG, "Error in UIProvider preparing UI for transition", error);

                        // Always unblock regardless of errors from the UI.
                        transitionBlocker.unblock();
                    }
                };
            }
            // The blocker is blocked with the provider count and each provider calls back once
            // through the shared callback; with two providers, block(2) is followed by two unblock
            // calls.
            transitionBlocker.block(speechRecognizerUIProviders.size());

            for (SpeechRecognizerUIProvider speechRecognizerUIProvider : speechRecognizerUIProviders) {
                speechRecognizerUIProvider.alexaWillRecognizeBlockable(simpleCompletionCallback);
            }
        }
    }

    /**
     * Skipped when BUSY, so a late endpoint from silence or StopCapture does not re-trigger the
     * machine after recognition finished.
     */
    private void customerEndpointedAlexa() {
        if (mSpeechRecognizerStateMachine.getCurrentState() != SpeechRecognizerState.BUSY) {
            mSpeechRecognizerStateMachine.customerEndpointedAlexa();
        }
    }

    private void recognize() {
        // The microphone path creates the stream with buffering stopped in setupAudioRecording,
        // and buffering is switched on here once the machine is in RECOGNIZING.
        mBlueAudioInputStream.startBuffering();

        try {
            CompletionCallback recognizeCallback = new CompletionCallback() {
                @Override
                public void onCompletion(List<Directive> directives) {
                    // Runs on the client's callback, so it re-takes the monitor; the machine
                    // leaves listening before the directives are handed to the action callback.
                    synchronized (SpeechRecognizer.this) {
                        mSpeechRecognizerStateMachine.alexaFinishedListening();

                        // Notify the manager that the action completed.
                        getCallback().onCompletion(directives);
                    }
                }

                @Override
                public void onError(Throwable throwable) {
                    synchronized (SpeechRecognizer.this) {
                        // Runtime exceptions and errors are rethrown without any cleanup; only
                        // checked throwables reach the recovery steps below.
                        if (throwable instanceof RuntimeException) {
                            throw (RuntimeException) throwable;
                        }
                        if (throwable instanceof Error) {
                            throw (Error) throwable;
                        }

                        // Order matters: handleError fixes the machine's state first, then capture
                        // stops, the client is reset with a cancel notice, any ExpectSpeech timer
                        // is reported, and finally the action fails.
                        handleError(throwable);
                        stopRecording();
                        alexaCanceledByCustomer(ActionType.ALEXA_CANCELED);
                        expectSpeechTimedOut();
                        getCallback().onError(throwable);
                    }

                    // Runs after the monitor is released.
                    resumePlaybackOnContentChannelIfInterrupted();
                }
            };
            // Both stay absent on the microphone path and are filled only when a wakeword task
            // supplied the audio.
            Optional<WakewordIndices> wakewordIndices = Optional.absent();
            Optional pryonMetadata = Optional.absent();
            if (mWakewordRecordingTask != null) {
                wakewordIndices = mWakewordRecordingTask.getWakewordIndices();
                pryonMetadata = mWakewordRecordingTask.getPryonMetadata();
            }
            // The returned dialog request id is kept so a later StopCapture can be matched to this
            // request.
            mRecognizeEventDialogRequestId =
                    mAlexaClientService.sendRecognizeEvent(mBlueAudioInputStream, pryonMetadata, wakewordIndices, recognizeCallback);

        } catch (IOException exception) {
            // On a send failure capture stops, the machine is reset with resetStateSilently, and
            // the action callback receives the IOException.
            Logger.e(TAG, "Failed to send recognize event.", exception);
            stopRecording();
            mSpeechRecognizerStateMachine.resetStateSilently();
            getCallback().onError(exception);
        }
    }

    /**
     * Network and service failures show an error and reset the machine with resetStateSilently; a
     * stream reset shows an error and uses errorDuringRecognizing; anything else only records a
     * metric and uses errorDuringRecognizing.
     */
    private void handleError(Throwable throwable) {
        if (throwable instanceof UnknownHostException) {
            mMetricsRecorderRegistry.record(new EventMetric("RecognizeRequest_UnknownHostException"));
            raiseErrorToUI(AlexaSdkError.NetworkError);
            mSpeechRecognizerStateMachine.resetStateSilently();
        } else if (throwable instanceof FailedResponseException) {
            mMetricsRecorderRegistry.record(new EventMetric("RecognizeRequest_FailedResponseException"));
            raiseErrorToUI(AlexaSdkError.ServiceError);
            mSpeechRecognizerStateMachine.resetStateSilently();
        } else if (throwable instanceof StreamResetException) {
            mMetricsRecorderRegistry.record(new EventMetric("RecognizeRequest_StreamResetException"));
            raiseErrorToUI(AlexaSdkError.StreamResetException);
            mSpeechRecognizerStateMachine.errorDuringRecognizing();
        } else {
            mMetricsRecorderRegistry.record(new EventMetric("RecognizeRequest_OtherException"));
            mSpeechRecognizerStateMachine.errorDuringRecognizing();
        }
    }

    private void raiseErrorToUI(AlexaSdkError alexaSdkError) {
        // A provider registered for both action types appears in both lists and so is notified
        // twice.
        List<SpeechRecognizerUIProvider> speechRecognizerUIProviders = getSpeechRecognizerUIProviders(ActionType.ALEXA_ACTIVATED);
        speechRecognizerUIProviders.addAll(getSpeechRecognizerUIProviders(ActionType.EXPECT_SPEECH_DIRECTIVE));
        for (SpeechRecognizerUIProvider uiProvider : speechRecognizerUIProviders) {
            uiProvider.alexaFinishedProcessingWithError(alexaSdkError);
        }
    }

    private void setupAudioRecording() throws Exception {
        // The wakeword path already has its stream and task from wakewordDetected.
        if (mWakewordRecordingTask != null) {
            // no need to initialize for wakeword
            return;
        }

        // Initialize the Audio Recorders
        mAudioRecorder = buildAudioRecorder();

        // A recorder is built before the source is chosen, so builder or encoder failures surface
        // even when a debug stream will be used.
        VoiceAutomationProvider voiceAutomationProvider = mVoiceAutomationProviderRegistryService.getProvider();

        // If the debug voice stream is available, grab it instead of the microphone.
        if (voiceAutomationProvider.isDebugVoiceStreamAvailable()) {
            try {
                // In this branch the recorder is kept but no recording task is started, and the
                // stream reads its audio from the automation buffer.
                mBlueAudioInputStream = new FileAudioInputStream(voiceAutomationProvider.getAudioBuffer());
            } catch (Exception fileAudioInputStreamException) {
                Logger.e(TAG, "Failed to recognize file audio input stream.", fileAudioInputStreamException);
                // Throwing an exception will stop the automation.
                throw new RuntimeException("Debug voice automation failure", fileAudioInputStreamException);
            }
        } else {
            // A fresh stream starts with buffering off; recognize() turns it on.
            mBlueAudioInputStream = new BlueAudioInputStream();
            mBlueAudioInputStream.stopBuffering();

            mAudioRecordingTask = new AudioRecordingTask(mAudioRecorder, this);
            // execute() uses AsyncTask's default serial executor, so recording queues behind other
            // AsyncTasks, while THREAD_POOL_EXECUTOR lets it run alongside them.
            if (mAlexaSettingsService.getAlexaConfigProvider().isRecordingParallelExecutionEnabled()) {
                ((AudioRecordingTask) mAudioRecordingTask).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                ((AudioRecordingTask) mAudioRecordingTask).execute();
            }
        }
    }

    /**
     * Stops local capture first, then cancels the client's recognizing events.
     */
    private void stopRecognizing() {
        stopRecording();

        mAlexaClientService.cancelRecognizingEvents();
    }

    /**
     * Clears any ExpectSpeech timer so it cannot fire during BUSY, then stops capture and notifies
     * ALEXA_ACTIVATED providers.
     */
    private void onRecognizingFinished() {
        // Stop expecting speech
        if (mExpectSpeechTimeout != null) {
            // Clear timer if recognizing finished
            clearExpectSpeechTimeout();
        }

        stopRecording();
        alexaBeganProcessing(ActionType.ALEXA_ACTIVATED);
    }

    private void handleStopCapture(Action inboundAction) {
        // Assumes the action carries a StopCaptureDirective; any other directive type throws
        // ClassCastException here.
        String stopCaptureDirectiveDialogRequestId =
                ((StopCaptureDirective) inboundAction.getDirective()).getHeader().getDialogRequestId();

        EventMetric eventMetric = new EventMetric("SpeechRecognizer_StopCaptureReceived");
        mMetricsRecorderRegistry.record(eventMetric);

        // A StopCapture for another request, or arriving before any recognize event, only records
        // the metric; a match completes the pending action and is then treated as end of speech.
        if (!TextUtils.isEmpty(mRecognizeEventDialogRequestId) &&
                mRecognizeEventDialogRequestId.equals(stopCaptureDirectiveDialogRequestId)) {
            // Complete the pending action for the matching recognize request.
            getCallback().onCompletion(new ArrayList<Directive>());

            // Handle the stop capture as end of speech
            onSilenceDetected();
        }
    }

    // The recorder builder is created once and reused
    private synchronized AudioRecorder buildAudioRecorder() throws Exception {
        // Only the Context lookup is cached; each build gets a new encoder, new timeouts and a new
        // AudioRecord from the provider.
        if (mAudioRecorderBuilder == null) {
            Context context = mAlexaSettingsService.getContext();
            mAudioRecorderBuilder = new AudioRecorder.Builder(context);
        }

        return mAudioRecorderBuilder
            .audioEncoder(new L16PcmEncoder())
            .audioTimeouts(new AudioTimeouts())
            .audioRecord(mAudioRecordProvider.getAudioRecord())
            .build();
    }

    /**
     * Both capture paths start the same four latency timers at the moment capture stops, so
     * downstream directive latency is measured from end of recording.
     */
    private synchronized void stopRecording() {
        if (mAudioRecordingTask != null) {
            if (mAudioRecordingTask instanceof WakewordRecordingTask) {
                mMetricTimer.startTimer("SpeakDirective_Latency");
                mMetricTimer.startTimer("ShoppingDirective_Latency");
                mMetricTimer.startTimer("LocalApplication_Latency");
                mMetricTimer.startTimer("LocalApplicationDirectiveProcessing_Latency");
                ((WakewordRecordingTask) mAudioRecordingTask).stopRecording();
            } else {
                // Timers start only when a recorder is still present on the microphone path.
                if (mAudioRecorder != null) {
                    mMetricTimer.startTimer("SpeakDirective_Latency");
                    mMetricTimer.startTimer("ShoppingDirective_Latency");
                    mMetricTimer.startTimer("LocalApplication_Latency");
                    mMetricTimer.startTimer("LocalApplicationDirectiveProcessing_Latency");
                    mAudioRecorder.cancel();
                    mAudioRecorder = null;
                }

                // Passing true lets the AsyncTask's running thread be interrupted.
                mAudioRecordingTask.cancel(true);
            }
            // Clearing the wakeword task makes the next setupAudioRecording build a microphone
            // recorder.
            mWakewordRecordingTask = null;
        }

        // Closing and nulling the stream makes later buffers and silence callbacks no-ops.
        if (mBlueAudioInputStream != null) {
            mBlueAudioInputStream.close();
            mBlueAudioInputStream = null;
        }
        // Wakeword providers are told capture stopped on every call, whether or not anything was
        // recording.
        reportStopRecording(false);
    }

    private void reportStopRecording(boolean onError) {
        // Assumes every provider registered for WAKEWORD implements WakewordUIProvider; another
        // type would throw ClassCastException.
        final List<UIProvider> uiProviders = getUIProviders(ActionType.WAKEWORD);
        if (uiProviders != null) {
            for (final UIProvider uiProvider : uiProviders) {
                ((WakewordUIProvider) uiProvider).onSpeechRecognizerStoppedRecording(onError);
            }
        }
    }

    private void reportSpeechExpected() {
        // Same cast rule as reportStopRecording; providers hear of the ExpectSpeech before the
        // timer is set.
        final List<UIProvider> uiProviders = getUIProviders(ActionType.WAKEWORD);
        if (uiProviders != null) {
            for (final UIProvider uiProvider : uiProviders) {
                ((WakewordUIProvider) uiProvider).onExpectSpeech();
            }
        }
    }

    private void reset() {
        // Clear out focus/timers
        expectSpeechTimedOut();

        // Recording is stopped only while RECOGNIZING, which is why handleAction calls reset
        // before the focus-lost trigger.
        if (mSpeechRecognizerStateMachine.getCurrentState() == SpeechRecognizerState.RECOGNIZING) {
            // Stop recording
            stopRecognizing();
        }

        mAlexaClientService.reset();
    }

    private void onExpectSpeechDirective(Action action) {
        Directive directive = action.getDirective();
        if (directive instanceof ExpectSpeechDirective) {
            reportSpeechExpected();
            // Only a positive timeout sets a timer; zero or negative leaves none, so no timed-out
            // event is sent later.
            long timeoutInMilliseconds = ((ExpectSpeechDirective) directive).getPayload().getTimeoutInMilliseconds();
            if (timeoutInMilliseconds > 0) {
                setExpectSpeechTimeout(timeoutInMilliseconds);
            }
        }

        // Always move to expecting speech
        mSpeechRecognizerStateMachine.alexaNeedsMoreInformation();
    }

    private void expectSpeechTimedOut() {
        // Focus is released every time, while the event is sent only if a timer is still set; the
        // timer is cleared later by the callback, so a second call before the send completes would
        // send again.
        releaseAudioFocus();
        if(mExpectSpeechTimeout != null) {
            // Notify expect speech timed_out if timeout value is not cleared
            sendExpectSpeechTimeoutEvent(new SendExpectSpeechTimeoutEventCallback());
        }
    }

    private void setExpectSpeechTimeout(long timeoutInMillis) {
        // Clear current timeout if present
        clearExpectSpeechTimeout();

        // Set new timer
        this.mExpectSpeechTimeout = new Timeout(new Runnable() {
            @Override
            public void run() {
                // Takes the monitor because it runs from the Timeout, not through a synchronized
                // entry point.
                synchronized (SpeechRecognizer.this) {
                    sendExpectSpeechTimeoutEvent(new SendExpectSpeechTimeoutEventCallback());
                }
            }
        });
        // For example, an ExpectSpeech payload of 8000 ms fires the send eight seconds after this
        // call unless the timer is cleared first.
        this.mExpectSpeechTimeout.set(timeoutInMillis);
    }

    private void clearExpectSpeechTimeout() {
        if (this.mExpectSpeechTimeout != null) {
            this.mExpectSpeechTimeout.clear();
            this.mExpectSpeechTimeout = null;
        }
    }

    private void sendExpectSpeechTimeoutEvent(CompletionCallback completionCallback) {
        // A metric is recorded for each send attempt, before the event goes out.
        Preconditions.checkNotNull(completionCallback);

        EventMetric eventMetric = new EventMetric("SpeechRecognizer_ExpectSpeechTimeout");
        mMetricsRecorderRegistry.record(eventMetric);

        ExpectSpeechTimedOutEvent expectSpeechTimedOutEvent = new ExpectSpeechTimedOutEvent();

        mAlexaClientService.sendEvent(expectSpeechTimedOutEvent, completionCallback);
    }

    private void pausePlaybackOnContentChannelIfPlaying() {
        // Checks the content channel's last known state, treating BUFFERING like PLAYING.
        PlayerState contentChannelPlayerState = mAlexaPlaybackStateChangeListener.getCurrentPlayerState();

        if (contentChannelPlayerState == PlayerState.PLAYING ||
                contentChannelPlayerState == PlayerState.BUFFERING) {
            mContentPlaybackController.interrupt();
        }
    }

    private void resumePlaybackOnContentChannelIfInterrupted() {
        // Resumes only what was interrupted, so playback the user paused stays paused.
        mContentPlaybackController.resumeIfInterrupted();
    }

    private void releaseAudioFocus() {
        // Releases focus immediately, unlike the 5000 ms delayed release in onSilenceDetected.
        mAudioFocusHandler.releaseFocus();
    }

    private void recordEventMetric(String name){
        // A null name records nothing.
        if(name != null){
            EventMetric eventMetric = new EventMetric(name);
            mMetricsRecorderRegistry.record(eventMetric);
        }
    }

    private void publishRecordingErrorCategorically(SpeechClientException error) {
        String errorMessage = error.getMessage();
        // The error service maps the exception message to a metric name; a null or empty result
        // records nothing.
        String metricName = mAudioRecordingErrorService.getMetricNameForPublishingError(errorMessage);
        if(StringUtils.isNotEmpty(metricName)){
            EventMetric eventMetric = new EventMetric(metricName);
            mMetricsRecorderRegistry.record(eventMetric);
        }
    }

    /**
     * Unblocks on completion and on error, exactly like the anonymous callback, so UI failures
     * never hold a wakeword-started transition.
     */
    public static class WakewordSimpleCompletionCallback implements SimpleCompletionCallback {
        final BlockableStateTransition.TransitionBlocker transitionBlocker;

        /**
         * Package-private, so only this package can create one.
         */
        WakewordSimpleCompletionCallback(BlockableStateTransition.TransitionBlocker transitionBlocker) {
            this.transitionBlocker = transitionBlocker;
        }

        @Override
        public void onCompletion() {
            transitionBlocker.unblock();
        }

        @Override
        public void onError(Throwable error) {
            Logger.e(TAG, "Error in UIProvider preparing UI for transition", error);
            transitionBlocker.unblock();
        }
    }

    /**
     * Clears the timer it was created for, if still set, after a send succeeds or fails with a
     * checked throwable, so expectSpeechTimedOut does not send again. Runtime exceptions and errors
     * are rethrown without
     * clearing.
     */
    private class SendExpectSpeechTimeoutEventCallback implements CompletionCallback {
        /**
         * Captures the timer current at construction; for example, if timer A's send is in flight
         * and an ExpectSpeech sets timer B, A's completion finds B current and leaves it running.
         */
        private final Timeout mTimeout = mExpectSpeechTimeout;

        @Override
        public void onCompletion(List<Directive> directives) {
            clearIfCurrent();
        }

        private void clearIfCurrent() {
            synchronized (SpeechRecognizer.this) {
                if (mExpectSpeechTimeout == mTimeout) {
                    clearExpectSpeechTimeout();
                }
            }
        }

        @Override
        public void onError(Throwable throwable) {
            if (throwable instanceof RuntimeException) {
                throw (RuntimeException) throwable;
            }
            if (throwable instanceof Error) {
                throw (Error) throwable;
            }
            Logger.e(TAG, "Exception when sending ExpectSpeechTimedOutEvent", throwable);
            // Checked failures are logged and still clear the timer, so expectSpeechTimedOut will
            // not retry the send.
            clearIfCurrent();
        }
    }
}
