package com.amazon.alexa.sdk.statemachine.speechsynthesizer;

import static com.amazon.alexa.sdk.statemachine.speechsynthesizer.SpeechSynthesizerState.IDLE;
import static com.amazon.alexa.sdk.statemachine.speechsynthesizer.SpeechSynthesizerState.PLAYING;

import com.amazon.alexa.sdk.primitives.alexaclient.directives.speechsynthesizer.SpeakDirective;
import com.amazon.alexa.sdk.statemachine.BaseStateMachine;
import com.amazon.alexa.sdk.statemachine.StateListener;
import com.amazon.alexa.sdk.statemachine.StateTransition;
import com.google.common.base.Preconditions;

import java.util.EnumSet;

/**
 * This state machine provides stateful control over speech synthesis.
 *
 * <p>
 * Valid states are:
 * <ul>
 *     <li>
 *         IDLE is the default state
 *     </li>
 *     <li>
 *         PLAYING when Alexa is speaking
 *     </li>
 * </ul>
 *
 * Valid state transitions are:
 * <ul>
 *     <li>
 *         alexaFocusLost() sets any state to IDLE (Previous and Current States)
 *     </li>
 *     <li>
 *         alexaWillSpeak() transitions from IDLE to PLAYING
 *     </li>
 *     <li>
 *         alexaFinishedSpeaking() transitions from PLAYING to IDLE
 *     </li>
 * </ul>
 */
public class SpeechSynthesizerStateMachine extends BaseStateMachine<SpeechSynthesizerState> {

    // Internally owned, mutable state
    private SpeakDirective mSpeakDirective;

    // All state transition instances
    private final StateTransition<SpeechSynthesizerState> playingTransition = new StateTransition<>(EnumSet.of(IDLE), PLAYING);
    private final StateTransition<SpeechSynthesizerState> idleTransition = new StateTransition<>(EnumSet.of(PLAYING), IDLE);

    public SpeechSynthesizerStateMachine(StateListener<SpeechSynthesizerState> listener) {
        super(listener);

        initInternalStates();
    }

    public synchronized void alexaWillSpeak(SpeakDirective speakDirective) {
        Preconditions.checkNotNull(speakDirective);
        // Stored before the transition, so a listener reading getSpeakDirective() during it sees
        // the new directive.
        mSpeakDirective = speakDirective;
        playingTransition.transition(this, mStateListener);
    }

    public synchronized void alexaFinishedSpeaking() {
        idleTransition.transition(this, getStateListener());
    }

    public synchronized void alexaFocusLost() {
        // Focus loss clears the directive and forces IDLE without notifying the listener, whatever
        // the current state.
        initInternalStates();
    }

    /**
     * Not synchronized. Returns null before the first alexaWillSpeak and after focus loss.
     */
    public SpeakDirective getSpeakDirective() {
        return mSpeakDirective;
    }

    private void initInternalStates() {
        // Initialize internally-owned, mutable state vars
        mSpeakDirective = null;
        // Both previous and current state are set directly, so no transition or listener callback
        // happens.
        mPreviousState = IDLE;
        mCurrentState = IDLE;
    }

}
