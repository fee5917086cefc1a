package com.amazon.alexa.sdk.statemachine;

import com.google.common.base.Preconditions;

import java.util.Set;

/**
 * A BlockableStateTransition is a StateTransition that is interested in notifications when started and finished and
 * that requires those callbacks to be blocked.
 *
 * In cases where a transition is only interested in basic started or finished notifications and does not require
 * block/unblocking semantics, the StateTransition class can be used.
 *
 * @param <TTransitionState> the state type that should be transitioned to when unblocked.
 *
 */
public class BlockableStateTransition<TTransitionState> extends StateTransition<TTransitionState> {

    // Blocker of the most recently started transition
    private DefaultTransitionBlocker mTransitionBlocker;

    /**
     * Create a BlockableStateTransition with a set of source states and target transition state that can be called
     * directly on a {@link BaseStateMachine}.
     *
     * @param fromStates the states which this transition can execute from
     * @param transitionState the target state that should be transitioned to
     */
    public BlockableStateTransition(Set<TTransitionState> fromStates, TTransitionState transitionState) {
        super(fromStates, transitionState);
    }

    /**
     * {@inheritDoc}
     * <p>
     * BlockableStateTransition differs from its superclass as follows: When a transition is requested, it will return
     * false until {@link TransitionBlocker#unblock()} for all of the blockers has been invoked.
     * </p>
     *
     * @param currentState the user state to check if the transition is valid
     * @return true if no transition is in progress and the transition is valid from the given state.
     */
    @Override
    public synchronized boolean canTransitionFrom(TTransitionState currentState) {
        // While an earlier start is still waiting on unblock() calls, this returns false. A second
        // start is therefore refused instead of replacing the live blocker.
        return !isTransitionInProgress() && super.canTransitionFrom(currentState);
    }

    /**
     * Starts the transition.
     * <p>
     * {@link StateListener#willTransitionBlockable(Object, TransitionBlocker)} is invoked on the state listener.
     * In response, the listener collects blockers by calling {@link TransitionBlocker#block()}. The blockers
     * should be unblocked by calling {@link TransitionBlocker#unblock()}. When the block count reaches zero the state
     * machine is transitioned to the target state.
     * </p>
     *
     * @param sourceStateMachine the state machine to modify
     * @param listener the state listener to notify
     */
    public synchronized void startTransition(BaseStateMachine<TTransitionState> sourceStateMachine, StateListener<TTransitionState> listener) {
        Preconditions.checkNotNull(sourceStateMachine);
        Preconditions.checkNotNull(listener);

        TTransitionState sourceState = sourceStateMachine.getCurrentState();
        // This is the overridden check, so a call made while the previous transition is still
        // blocked throws here as well as an invalid source state.
        if (!canTransitionFrom(sourceState)) {
            throw new IllegalStateException("Cannot transition from " +
                    sourceState + " to " + mTransitionState);
        }

        // Each start gets a fresh blocker whose count begins at zero. The previous one can be
        // dropped only after it has finished.
        mTransitionBlocker = new DefaultTransitionBlocker(sourceStateMachine, listener, mTransitionState);
        // The state machine moves only through unblock(). If the listener never calls it, this
        // transition stays in progress and canTransitionFrom keeps returning false.
        listener.willTransitionBlockable(mTransitionState, mTransitionBlocker);
    }

    /**
     * @return true if the transition has been started but not completed.
     */
    private boolean isTransitionInProgress() {
        // Null before the first start, which counts as not in progress.
        return mTransitionBlocker != null && mTransitionBlocker.isTransitionInProgress();
    }

    /**
     * The DefaultTransitionBlocker is responsible for collecting and managing the state of the blockers that are
     * returned from a transition. When the transitionBlocker gets all of the block and unblock invocations to get the
     * internal block count to zero, then the transition is completed and the {@link BaseStateMachine} is transitioned to
     * the mTransitionState for the {@link BlockableStateTransition}.
     *
     * @param <TTransitionState> The target state of the {@link BlockableStateTransition}.
     */
    private static class DefaultTransitionBlocker<TTransitionState> implements TransitionBlocker {

        // State machine to modify on the blockers reaching zero
        private BaseStateMachine<TTransitionState> mStateMachine;
        // Listener to proceed to didTransition() callback
        private StateListener<TTransitionState> mStateListener;
        // Target state to set once all blockers are released
        private TTransitionState mTransitionState;

        // Number of blockers that still are not called with unblock(), and whether the transition is still pending
        private int mBlockers;
        /**
         * Set true only in the constructor and cleared once in doTransition, so a blocker
         * completes at most one transition.
         */
        private boolean mTransitionInProgress;

        DefaultTransitionBlocker(BaseStateMachine<TTransitionState> machine,
                                 StateListener<TTransitionState> stateListener,
                                 TTransitionState transitionState) {
            mStateMachine = Preconditions.checkNotNull(machine);
            mStateListener = Preconditions.checkNotNull(stateListener);
            mTransitionState = Preconditions.checkNotNull(transitionState);
            mTransitionInProgress = true;
            mBlockers = 0;
        }

        @Override
        public synchronized void block() {
            mBlockers++;
        }

        @Override
        public synchronized void block(int i) {
            // The count is added directly: block(3) needs three unblock() calls before the
            // transition completes.
            mBlockers += i;
        }

        @Override
        public synchronized void unblock() {
            mBlockers--;
            // The check is <= 0, so an unblock() with no earlier block() completes at once (0
            // becomes -1). The in-progress flag makes doTransition run once; later unblock() calls
            // only push the count lower.
            if (mTransitionInProgress && mBlockers <= 0) {
                doTransition();
            }
        }

        /**
         * @return true if the transition has not been externally unblocked.
         */
        synchronized boolean isTransitionInProgress() {
            return mTransitionInProgress;
        }

        /**
         * Does the state transition, and tells the {@link StateListener} that it is done with the transition.
         */
        private synchronized void doTransition() {
            // The state is set before the flag is cleared and the listener is told, so
            // didTransition() already sees the target state.
            mStateMachine.setCurrentState(mTransitionState);
            mTransitionInProgress = false;
            mStateListener.didTransition();
        }
    }

    /**
     * TransitionBlocker provides an interface to define custom accounting
     * for when callers want to block state transitions.
     */
    public interface TransitionBlocker {
        /**
         * Ensure that the system will not transition states until {@link #unblock()} is called.
         */
        void block();

        /**
         * Ensure that the system will not transition states until {@link #unblock()} is called as many times
         * as the provided count.
         * @param count the number of unblock()s that should be expected before transitioning states.
         */
        void block(int count);

        /**
         * Releases one block request of this caller.  System will transition to the state specified
         * in the transition when all block requests have received an unblock request.
         */
        void unblock();
    }
}
