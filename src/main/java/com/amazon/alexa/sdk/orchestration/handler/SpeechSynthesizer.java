/*
 * Plays speech for Speak directives and reports playback to the client service and to UI
 * providers. A SpeechSynthesizerStateMachine holds the current directive and calls back into this
 * class as its StateListener. handleAction feeds the machine or stops the
 * DialogPlaybackController. A move to PLAYING notifies providers and starts playback, then sends
 * SpeechStarted. Reaching IDLE completes the handler callback and sends SpeechFinished. An inner
 * listener on the playback controller turns playback stop and failure into alexaFinishedSpeaking
 * calls on the machine. All public methods except the constructor are synchronized; the inner
 * listener's methods are not.
 */
package com.amazon.alexa.sdk.orchestration.handler;

import com.amazon.alexa.sdk.audio.channel.playback.DialogPlaybackController;
import com.amazon.alexa.sdk.audio.channel.playback.DialogPlaybackListener;
import com.amazon.alexa.sdk.audio.channel.playback.PlaybackStatus;
import com.amazon.alexa.sdk.audio.channel.playback.request.SpeakPlaybackRequest;
import com.amazon.alexa.sdk.metrics.MetricsRecorderRegistry;
import com.amazon.alexa.sdk.metrics.UplPublisher;
import com.amazon.alexa.sdk.metrics.primitives.EventMetric;
import com.amazon.alexa.sdk.orchestration.ActionType;
import com.amazon.alexa.sdk.orchestration.action.Action;
import com.amazon.alexa.sdk.orchestration.utils.CompletionCallback;
import com.amazon.alexa.sdk.primitives.alexaclient.AlexaClientService;
import com.amazon.alexa.sdk.primitives.alexaclient.contexts.ClientContext;
import com.amazon.alexa.sdk.primitives.alexaclient.contexts.speechsynthesizer.SpeechSynthesizerContext;
import com.amazon.alexa.sdk.primitives.alexaclient.directives.Directive;
import com.amazon.alexa.sdk.primitives.alexaclient.directives.speechsynthesizer.SpeakDirective;
import com.amazon.alexa.sdk.primitives.alexaclient.events.audioplayer.PlayerActivity;
import com.amazon.alexa.sdk.primitives.alexaclient.events.speechsynthesizer.SpeechFinishedEvent;
import com.amazon.alexa.sdk.primitives.alexaclient.events.speechsynthesizer.SpeechStartedEvent;
import com.amazon.alexa.sdk.statemachine.BlockableStateTransition;
import com.amazon.alexa.sdk.statemachine.StateListener;
import com.amazon.alexa.sdk.statemachine.speechsynthesizer.SpeechSynthesizerState;
import com.amazon.alexa.sdk.statemachine.speechsynthesizer.SpeechSynthesizerStateMachine;
import com.amazon.alexa.sdk.ui.UIProviderRegistry;
import com.amazon.alexa.sdk.ui.UIProviderRegistryService;
import com.amazon.alexa.sdk.ui.provider.SpeechSynthesizerUIProvider;
import com.amazon.alexa.sdk.ui.provider.UIProvider;
import com.amazon.alexa.sdk.utils.Logger;
import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * This class handles the SpeechSynthesizer Interface. It is responsible for sending events as well
 * as playing back TTS audio.
 */
public class SpeechSynthesizer extends ActionHandler implements StateListener<SpeechSynthesizerState> {

    private final AlexaClientService mAlexaClientService;
    private final DialogPlaybackController mDialogPlaybackController;
    private final MetricsRecorderRegistry mMetricsRecorderRegistry;
    /**
     * Created with this object as its listener. The directive it holds is read by willTransition,
     * onSpeechPlaying and onSpeechFinished.
     */
    private final SpeechSynthesizerStateMachine mSpeechSynthesizerStateMachine;
    private static final String TAG = SpeechSynthesizer.class.getName();

    public SpeechSynthesizer(
            final UIProviderRegistryService uiProviderRegistryService,
            final AlexaClientService alexaClientService,
            final DialogPlaybackController dialogPlaybackController,
            final MetricsRecorderRegistry metricsRecorderRegistry) {
        super(uiProviderRegistryService);
        mAlexaClientService = Preconditions.checkNotNull(alexaClientService);
        mDialogPlaybackController = Preconditions.checkNotNull(dialogPlaybackController);
        mMetricsRecorderRegistry = Preconditions.checkNotNull(metricsRecorderRegistry);
        mSpeechSynthesizerStateMachine = new SpeechSynthesizerStateMachine(this);
        // Registered once per instance, so several instances on the same controller register
        // several notifiers.
        mDialogPlaybackController.registerListener(new SpeechSynthesizerUIProviderNotifier());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public synchronized void handleAction(final Action action) {
        Preconditions.checkNotNull(action);
        switch (action.getActionType()) {
            case SPEAK_DIRECTIVE:
                // The directive must be present. The cast below throws ClassCastException if it is
                // not a SpeakDirective.
                Preconditions.checkNotNull(action.getDirective());
                reportUPL();
                final SpeakDirective speakDirective = (SpeakDirective) action.getDirective();
                // Error and domain notifications reach providers before the state machine is told
                // to speak. The transitions the machine drives then arrive through willTransition
                // and didTransition.
                raiseUiErrors(speakDirective);
                raiseUiForDomains(speakDirective, action.getActionType());
                mSpeechSynthesizerStateMachine.alexaWillSpeak(speakDirective);
                mMetricsRecorderRegistry.record(new EventMetric("SpeechSynthesizer_SpeakDirectiveProcessed"));
                break;
            case ALEXA_ACTIVATED:
                // Activation stops playback only while PLAYING, whereas cancellation stops it in
                // any state other than IDLE.
                if (mSpeechSynthesizerStateMachine.getCurrentState() == SpeechSynthesizerState.PLAYING) {
                    mDialogPlaybackController.stop();
                }
                break;
            case ALEXA_CANCELED:
                if (mSpeechSynthesizerStateMachine.getCurrentState() != SpeechSynthesizerState.IDLE) {
                    mDialogPlaybackController.stop();
                }
                break;
            case ALEXA_FOCUS_LOST:
                // Focus loss tears down playback rather than only stopping it. See reset for the
                // order of steps.
                reset();
                break;
            // Unknown actions are logged and counted before throwing, so the failure still shows
            // in metrics.
            default:
                Logger.e(TAG, "Invalid action: " + action.getActionType());
                mMetricsRecorderRegistry.record(new EventMetric("SpeechSynthesizer_UnsupportedAction"));
                throw new IllegalStateException("The Speech Synthesizer could not handle this directive: " + action.getActionType());
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public synchronized ClientContext getContext() {
        // The playback status is read each time context is requested.
        final PlaybackStatus playbackStatus = mDialogPlaybackController.getPlaybackStatus();
        final String token = playbackStatus.getToken();
        final PlayerActivity playerActivity = playbackStatus.getPlayerActivity();
        final long offset = playbackStatus.getOffsetInMilliseconds();
        // A negative offset is clamped to zero: -1 becomes 0, while 1500 stays 1500.
        return new SpeechSynthesizerContext(token, offset < 0 ? 0 : offset, playerActivity);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public synchronized void willTransition(final SpeechSynthesizerState speechSynthesizerState) {
        Preconditions.checkNotNull(speechSynthesizerState);
        // Only the move to PLAYING acts here. Providers see the directive before the playback
        // request is issued.
        if (speechSynthesizerState == SpeechSynthesizerState.PLAYING) {
            final SpeakDirective speakDirective = mSpeechSynthesizerStateMachine.getSpeakDirective();

            for (final SpeechSynthesizerUIProvider provider : getSpeechSynthesizerUIProviders()) {
                provider.alexaWillSpeak(speakDirective);
            }

            final SpeakPlaybackRequest speakPlaybackRequest = new SpeakPlaybackRequest(speakDirective);
            mDialogPlaybackController.playRequest(speakPlaybackRequest);
        }
    }

    @Override
    public synchronized void willTransitionBlockable(SpeechSynthesizerState state,
            BlockableStateTransition.TransitionBlocker transitionBlocker) {
        Preconditions.checkNotNull(state);
        // Transitions are never held back: every blocker is released immediately.
        transitionBlocker.unblock();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public synchronized void didTransition() {
        // The state is read after the transition. PLAYING sends SpeechStarted, IDLE finishes the
        // turn, and any other state does nothing.
        switch (mSpeechSynthesizerStateMachine.getCurrentState()) {
            case PLAYING:
                onSpeechPlaying();
                break;
            case IDLE:
                onSpeechFinished();
                break;
            default:
                break;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public synchronized void onTransitionFailed(final SpeechSynthesizerState speechSynthesizerState) {
        mMetricsRecorderRegistry.record(new EventMetric("SpeechSynthesizer_TransitionFailed"));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public synchronized void onTransitionToSameState(final SpeechSynthesizerState speechSynthesizerState) {
        mMetricsRecorderRegistry.record(new EventMetric("SpeechSynthesizer_TransitionToSameState"));
    }

    /**
     * Playback is stopped before teardown, and only then is the state machine told focus was lost.
     */
    private void reset() {
        mDialogPlaybackController.stop();
        mDialogPlaybackController.teardown();
        mSpeechSynthesizerStateMachine.alexaFocusLost();
    }

    private void raiseUiForDomains(final SpeakDirective speakDirective,
                                   final ActionType actionType) {
        Preconditions.checkNotNull(speakDirective);
        Preconditions.checkNotNull(actionType);

        // A null SSML namespace means no domain notification. Providers are chosen for the action
        // type passed in.
        final String namespace = speakDirective.getPayload().getSsmlNamespace();
        if (namespace != null) {
            final List<SpeechSynthesizerUIProvider> providers = getSpeechSynthesizerUIProviders(actionType);

            for (final SpeechSynthesizerUIProvider provider : providers) {
                provider.alexaRecognizedDomain(namespace);
            }
        }
    }

    private void raiseUiErrors(final SpeakDirective speakDirective) {
        AlexaSdkError error = getPlaybackError(speakDirective);
        if (error != null) {
            for (final SpeechSynthesizerUIProvider provider : getSpeechSynthesizerUIProviders()) {
                provider.alexaFinishedSynthesizingWithError(error);
            }
        }
    }

    /**
     * Prompt ids are matched exactly and case-sensitively. Any other id, including the empty
     * string, returns null, meaning no error.
     */
    private AlexaSdkError getPlaybackError(final SpeakDirective speakDirective) {
        final String promptId = getPromptId(speakDirective);
        AlexaSdkError audioPlaybackError = null;

        if (promptId.equals("NotUnderstood")) {
            audioPlaybackError = AlexaSdkError.NotUnderstood;
        } else if (promptId.equals("AnswerUnknown")) {
            audioPlaybackError = AlexaSdkError.AnswerUnknown;
        }

        return audioPlaybackError;
    }

    private String getPromptId(final SpeakDirective speakDirective) {
        // defaultString turns a null prompt id into an empty string, so the equals calls in
        // getPlaybackError cannot throw.
        return StringUtils.defaultString(speakDirective.getPayload().getSsmlPromptId());
    }

    private void onSpeechPlaying() {
        final SpeakDirective currentSpeakDirective = mSpeechSynthesizerStateMachine.getSpeakDirective();
        // The SpeechStarted event carries the token of the directive the machine currently holds.
        // The reply's directives are only null-checked.
        final SpeechStartedEvent speechStartedEvent = new SpeechStartedEvent(currentSpeakDirective.getPayload().getToken());
        mAlexaClientService.sendEvent(speechStartedEvent, new CompletionCallback() {
            @Override
            public void onCompletion(List<Directive> directives) {
                Preconditions.checkNotNull(directives);
            }

            @Override
            public void onError(Throwable throwable) {
            }
        });
    }

    private void reportUPL() {
        // The publisher comes from the shared UIProviderRegistry instance rather than from the
        // registry given to the constructor. A null publisher skips the report.
        UplPublisher uplPublisher = UIProviderRegistry.instance().getUplPublisher();
        if (uplPublisher != null) {
            uplPublisher.reportLatency("SpeakDirective_Latency");
        }
    }

    private void onSpeechFinished() {
        // The handler callback is completed with an empty list before SpeechFinished is even sent.
        // Directives returned for that event are delivered later in a second onCompletion call.
        final CompletionCallback completionCallback = getCallback();
        if (completionCallback != null) {
            completionCallback.onCompletion(Collections.<Directive>emptyList());
        }

        final SpeakDirective currentSpeakDirective = mSpeechSynthesizerStateMachine.getSpeakDirective();
        final SpeechFinishedEvent speechFinishedEvent = new SpeechFinishedEvent(currentSpeakDirective.getPayload().getToken());
        mAlexaClientService.sendEvent(speechFinishedEvent, new CompletionCallback() {
            @Override
            public void onCompletion(List<Directive> directives) {
                final CompletionCallback completionCallback = SpeechSynthesizer.this.getCallback();
                // The callback is looked up again when the reply arrives. An empty reply produces
                // no second call.
                if (completionCallback != null && directives.size() > 0) {
                    completionCallback.onCompletion(directives);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                // A send failure is only logged and counted, because the callback was already
                // completed above.
                Logger.e(TAG, "Failed to send SpeechFinished event: " + throwable);
                mMetricsRecorderRegistry.record(new EventMetric("SpeechSynthesizer_SpeechFinishedEvent_Error"));
            }
        });
    }

    /**
     * SPEAK_DIRECTIVE is the default, so the listener and transition paths notify the same
     * providers as Speak handling.
     */
    private List<SpeechSynthesizerUIProvider> getSpeechSynthesizerUIProviders() {
        return getSpeechSynthesizerUIProviders(ActionType.SPEAK_DIRECTIVE);
    }

    private List<SpeechSynthesizerUIProvider> getSpeechSynthesizerUIProviders(final ActionType action) {
        Preconditions.checkNotNull(action);

        final List<SpeechSynthesizerUIProvider> speechSynthesizerProviders = new ArrayList<>();
        final List<UIProvider> uiProviders = getUIProviders(action);

        for (final UIProvider provider : uiProviders) {
            if (provider instanceof SpeechSynthesizerUIProvider) {
                speechSynthesizerProviders.add((SpeechSynthesizerUIProvider) provider);
            }
        }

        return speechSynthesizerProviders;
    }

    /**
     * Non-static, so it can reach the state machine and metrics. Its methods do not take this
     * object's lock.
     */
    private class SpeechSynthesizerUIProviderNotifier implements DialogPlaybackListener {
        /**
         * {@inheritDoc}
         */
        @Override
        public void onStartPlaying() {
            for (final SpeechSynthesizerUIProvider provider : getSpeechSynthesizerUIProviders()) {
                provider.alexaBeganSpeaking();
            }
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void onStopPlaying() {
            // A stop while already IDLE is ignored, so providers do not get alexaFinishedSpeaking
            // for it.
            if (mSpeechSynthesizerStateMachine.getCurrentState() != SpeechSynthesizerState.IDLE) {
                mSpeechSynthesizerStateMachine.alexaFinishedSpeaking();
                for (final SpeechSynthesizerUIProvider provider : getSpeechSynthesizerUIProviders()) {
                    provider.alexaFinishedSpeaking();
                }
            }
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void onPlaybackFailure() {
            // Unlike onStopPlaying, a failure calls alexaFinishedSpeaking and notifies providers
            // whatever the current state.
            mSpeechSynthesizerStateMachine.alexaFinishedSpeaking();
            mMetricsRecorderRegistry.record(new EventMetric("SpeechSynthesizer_Playback_Error"));

            for (final SpeechSynthesizerUIProvider provider : getSpeechSynthesizerUIProviders()) {
                provider.alexaFinishedSpeaking();
            }
        }
    }
}
