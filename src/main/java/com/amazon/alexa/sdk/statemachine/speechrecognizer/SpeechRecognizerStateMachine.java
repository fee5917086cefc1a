package com.amazon.alexa.sdk.statemachine.speechrecognizer;

import static com.amazon.alexa.sdk.statemachine.speechrecognizer.SpeechRecognizerState.BUSY;
import static com.amazon.alexa.sdk.statemachine.speechrecognizer.SpeechRecognizerState.EXPECTING_SPEECH;
import static com.amazon.alexa.sdk.statemachine.speechrecognizer.SpeechRecognizerState.IDLE;
import static com.amazon.alexa.sdk.statemachine.speechrecognizer.SpeechRecognizerState.RECOGNIZING;

import com.amazon.alexa.sdk.statemachine.BaseStateMachine;
import com.amazon.alexa.sdk.statemachine.BlockableStateTransition;
import com.amazon.alexa.sdk.statemachine.StateListener;
import com.amazon.alexa.sdk.statemachine.StateTransition;

import java.util.EnumSet;

/**
 * This state machine provides stateful control over speech recognition.
 *
 * <p>
 * Valid states are:
 * <ul>
 *     <li>
 *         IDLE is the default state before speech is recognized
 *     </li>
 *     <li>
 *         EXPECTING_SPEECH is set when Alexa requests more information from the user
 *     </li>
 *     <li>
 *         RECOGNIZING is set when the user activates Alexa
 *     </li>
 *     <li>
 *         BUSY is set when the user stops speaking or Alexa times out while recognizing
 *     </li>
 * </ul>
 *
 * Valid state transitions are:
 * <ul>
 *     <li>
 *         reset() sets any state to IDLE
 *     </li>
 *     <li>
 *         the expecting speech transition goes from BUSY or IDLE to EXPECTING_SPEECH
 *     </li>
 *     <li>
 *         the recognize transition goes from IDLE or EXPECTING_SPEECH to RECOGNIZING
 *     </li>
 *     <li>
 *         the idle transition goes from RECOGNIZING, EXPECTING_SPEECH or BUSY to IDLE
 *     </li>
 *     <li>
 *         the busy transition goes from RECOGNIZING to BUSY
 *     </li>
 * </ul>
 */
public class SpeechRecognizerStateMachine extends BaseStateMachine<SpeechRecognizerState> {

    // All state transition instances
    private final BlockableStateTransition<SpeechRecognizerState> mRecognizeTransition = new BlockableStateTransition<>(
            EnumSet.of(IDLE, EXPECTING_SPEECH), RECOGNIZING);
    /**
     * IDLE is not a source state, so callers check for IDLE before using this transition.
     */
    private final StateTransition<SpeechRecognizerState> mIdleTransition = new StateTransition<>(
            EnumSet.of(EXPECTING_SPEECH, RECOGNIZING, BUSY), IDLE);
    private final StateTransition<SpeechRecognizerState> mBusyTransition = new StateTransition<>(
            EnumSet.of(RECOGNIZING), BUSY);
    private final StateTransition<SpeechRecognizerState> mExpectingSpeechTransition = new StateTransition<>(
            EnumSet.of(BUSY, IDLE), EXPECTING_SPEECH);

    public SpeechRecognizerStateMachine(StateListener<SpeechRecognizerState> listener) {
        super(listener);
        // Starts in IDLE without notifying the listener.
        reset();
    }

    public synchronized void onAlexaFocusLost() {
        reset();
    }

    public synchronized void customerActivatedAlexa() {
        // Checking first sends a refused start, including one blocked by an unfinished recognize
        // transition, to onTransitionFailed. Otherwise startTransition would throw
        // IllegalStateException.
        if (mRecognizeTransition.canTransitionFrom(getCurrentState())) {
            mRecognizeTransition.startTransition(this, getStateListener());
        } else {
            getStateListener().onTransitionFailed(mRecognizeTransition.getTransitionState());
        }
    }

    public synchronized void customerCanceledAlexa() {
        cancel();
    }

    public synchronized void errorDuringRecognizing() {
        cancel();
    }

    public synchronized void resetStateSilently() {
        reset();
    }

    public synchronized void customerEndpointedAlexa() {
        // From IDLE, endpointing resets silently instead of attempting the busy transition, whose
        // only source state is RECOGNIZING.
        if (getCurrentState() != IDLE) {
            mBusyTransition.transition(this, getStateListener());
        } else {
            reset();
        }
    }

    public synchronized void alexaTimedOut() {
        // A timeout in IDLE or BUSY changes nothing.
        if (getCurrentState() == RECOGNIZING) {
            mBusyTransition.transition(this, getStateListener());
        } else if (getCurrentState() == EXPECTING_SPEECH) {
            mIdleTransition.transition(this, getStateListener());
        }
    }

    public synchronized void alexaNeedsMoreInformation() {
        // No state guard here; the transition's source states are BUSY and IDLE.
        mExpectingSpeechTransition.transition(this, getStateListener());
    }

    public synchronized void alexaFinishedListening() {
        if (getCurrentState() != IDLE) {
            mIdleTransition.transition(this, getStateListener());
        }
    }

    private void cancel() {
        if (getCurrentState() != IDLE) {
            mIdleTransition.transition(this, getStateListener());
        }
    }

    /*
     * Sets current and previous state to IDLE without notifying the listener.
     */
    private void reset() {
        // Both fields are set so that no earlier previous state survives a reset.
        mCurrentState = IDLE;
        mPreviousState = IDLE;
    }
}
