package com.amazon.sics;

/**
 * One edge of a {@link SicsGraph}: the work that takes an image from one state to the next, run
 * on the threads of its transition type.
 */
abstract class SicsTransitionBase {

    /**
     * Whether a transition that is due runs, or is dropped without a word.
     */
    enum Execution {
        Execute, SkipSilently
    }

    private final SicsInternalState from;
    private final SicsInternalState to;
    private final ISicsThreadingModel.TransitionType transitionType;

    SicsTransitionBase(final SicsInternalState from, final SicsInternalState to,
            final ISicsThreadingModel.TransitionType transitionType) {
        this.from = from;
        this.to = to;
        this.transitionType = transitionType;
    }

    final SicsInternalState getFrom() {
        return from;
    }

    final SicsInternalState getTo() {
        return to;
    }

    final ISicsThreadingModel.TransitionType getTransitionType() {
        return transitionType;
    }

    Execution preapply(final ISicsInternalStateTracker image) {
        return Execution.Execute;
    }

    /**
     * Does the work.
     *
     * @return what the image holds in the new state, e.g. its drawable builder; null for nothing
     */
    abstract Object apply(ISicsInternalStateTracker image) throws SicsInternalException;

    @Override
    public String toString() {
        return getClass().getSimpleName() + " (" + from.getShortName() + " -> " + to.getShortName() + ")";
    }
}
