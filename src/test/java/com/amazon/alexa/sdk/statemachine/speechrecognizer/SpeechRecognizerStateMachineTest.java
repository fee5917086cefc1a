/*
 * Drives the recognizer state machine through one listener that logs each callback as text. The
 * listener keeps the blocker from a blockable transition, so the test decides when that transition
 * completes. Activation requests RECOGNIZING through the blockable path. Endpointing moves to BUSY
 * and finishing listening moves to IDLE, while a request not allowed from BUSY is logged as failed
 * and leaves the state unchanged.
 */
package com.amazon.alexa.sdk.statemachine.speechrecognizer;

import static org.junit.Assert.assertEquals;

import com.amazon.alexa.sdk.statemachine.BlockableStateTransition;
import com.amazon.alexa.sdk.statemachine.StateListener;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/**
 * The recognizer moves IDLE, RECOGNIZING (once every blocker let go), BUSY and back to IDLE, and
 * a move that is not allowed is reported instead of made.
 */
public class SpeechRecognizerStateMachineTest {

    private final List<String> mEvents = new ArrayList<>();
    /**
     * Set by the blockable callback; the test calls unblock on it to let the pending move finish.
     */
    private BlockableStateTransition.TransitionBlocker mBlocker;

    private final StateListener<SpeechRecognizerState> mListener = new StateListener<SpeechRecognizerState>() {
        @Override
        public void willTransition(SpeechRecognizerState state) {
            mEvents.add("will " + state);
        }

        @Override
        public void willTransitionBlockable(SpeechRecognizerState state, BlockableStateTransition.TransitionBlocker blocker) {
            mEvents.add("blockable " + state);
            mBlocker = blocker;
            // Blocking here keeps the machine in IDLE after activation until unblock is called.
            blocker.block();
        }

        @Override
        public void didTransition() {
            mEvents.add("did");
        }

        @Override
        public void onTransitionFailed(SpeechRecognizerState state) {
            mEvents.add("failed " + state);
        }

        @Override
        public void onTransitionToSameState(SpeechRecognizerState state) {
            mEvents.add("same " + state);
        }
    };

    @Test
    public void recognizesWhenUnblockedThenProcessesAndIdles() {
        SpeechRecognizerStateMachine machine = new SpeechRecognizerStateMachine(mListener);

        machine.customerActivatedAlexa();
        assertEquals(SpeechRecognizerState.IDLE, machine.getCurrentState());
        mBlocker.unblock();
        // Unblocking completes the move at once. The log then has did after the blockable entry,
        // with no will entry for RECOGNIZING.
        assertEquals(SpeechRecognizerState.RECOGNIZING, machine.getCurrentState());

        machine.customerEndpointedAlexa();
        assertEquals(SpeechRecognizerState.BUSY, machine.getCurrentState());
        // Recognizing again while busy is not allowed.
        machine.customerActivatedAlexa();
        machine.alexaFinishedListening();

        assertEquals(SpeechRecognizerState.IDLE, machine.getCurrentState());
        // The previous state is the one last left, BUSY, not the RECOGNIZING that failed.
        assertEquals(SpeechRecognizerState.BUSY, machine.getPreviousState());
        // Each allowed move logs will or blockable before did, while the refused move logs only
        // failed with the state it asked for.
        assertEquals("[blockable RECOGNIZING, did, will BUSY, did, failed RECOGNIZING, will IDLE, did]", mEvents.toString());
    }
}
