package com.amazon.sics;

/**
 * SICS Internal State Tracker
 * 
 * This class maintains the full state of a Sics internal state object, including 
 * its current state and target state along with pipeline information.
 */
final class SicsInternalStateTracker implements ISicsInternalStateTracker {
    private final IFileIdentifier fileIdentifier;   // File whose state we're tracking
    private SicsInternalState state;                // Current state
    private SicsInternalState targetState;          // Target state that we're trying to achieve
    private SicsTransitionBase transition;          // Transition currently assigned
    private SicsTransitionRunnable transitionRunnable;  // Runnable executing the transition
    private Object data;                            // Data that is defined by the transition construction
    private long priority;                          // Priority assigned to the state

    // Debug Info
    private SicsInternalState prevState;
    private SicsTransitionBase prevTransition;

    /**
     * Class constructor.
     * @param fileIdentifier The file we'll be tracking
     * @param targetState The initial target state
     */
    public SicsInternalStateTracker(IFileIdentifier fileIdentifier, SicsInternalState targetState) {
        // Tracking always starts from NotLoaded with priority 0, whatever the target.
        this.fileIdentifier = fileIdentifier;
        this.state = SicsGraph.STATE_NOTLOADED;
        this.targetState = targetState;
        this.transition = null;
        this.transitionRunnable = null;
        this.data = null;
        this.priority = 0;
    }

    public final IFileIdentifier getFileIdentifier() {
        return this.fileIdentifier;
    }

    public final SicsInternalState getState() {
        return this.state;
    }

    public final SicsInternalState getTargetState() {
        return this.targetState;
    }

    public final SicsTransitionBase getTransition() {
        return this.transition;
    }

    public final SicsTransitionRunnable getTransitionRunnable() {
        return this.transitionRunnable;
    }

    public final Object getData() {
        return this.data;
    }

    public final long getPriority() {
        return this.priority;
    }

    /**
     * The debug fields are null until the first setState call or transition replacement.
     */
    public final SicsInternalState debugGetPrevState() {
        return this.prevState;
    }

    public final SicsTransitionBase debugGetPrevTransition() {
        return this.prevTransition;
    }

    public final void setPriority(long priority) {
        this.priority = priority;
    }

    /**
     * The old state is kept for debugging before it is overwritten.
     */
    public final void setState(SicsInternalState state) {
        this.prevState = this.state;
        this.state = state;
    }

    public final void setTargetState(SicsInternalState targetState) {
        this.targetState = targetState;
    }

    public final void setTransition(SicsTransitionBase transition) {
        // Clearing the transition to null keeps the last real transition in prevTransition.
        if (this.transition != null) {
            this.prevTransition = this.transition;
        }
        this.transition = transition;
    }

    public final void setTransitionRunnable(SicsTransitionRunnable r) {
        this.transitionRunnable = r;
    }

    public final void setData(Object data) {
        this.data = data;
    }
}
