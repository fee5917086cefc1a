package com.amazon.sics;

import com.amazon.sics.sau.ParamCheck;

import java.util.HashMap;
import java.util.Map;

/**
 * Utility class for resolving transitions. Maps each pair of from and to states to the transition between them.
 *
 */
class SicsTransitionResolver {

    /**
     * One transition per (from, to) pair.
     */
    private final Map<WantedTransition, SicsTransitionBase> resolutionMap = new HashMap<WantedTransition, SicsTransitionBase>();


    public void add(final SicsInternalState fromState, final SicsInternalState toState,
            final SicsTransitionBase transition) {
        final WantedTransition key = new WantedTransition(fromState, toState);
        // The old entry is checked before put, so a rejected transition never replaces it.
        final SicsTransitionBase old = resolutionMap.get(key);
        if (old != null) {
            throw new IllegalArgumentException("Can't define the same transition twice");
        }
        resolutionMap.put(key, transition);
    }


    /**
     * Returns null when no transition is defined for the pair.
     */
    public SicsTransitionBase get(final SicsInternalState fromState, final SicsInternalState toState) {
        return resolutionMap.get(new WantedTransition(fromState, toState));
    }

    private static class WantedTransition {

        final SicsInternalState from;

        final SicsInternalState to;


        /**
         * Nulls are rejected here because hashCode dereferences both states.
         */
        public WantedTransition(final SicsInternalState from, final SicsInternalState to) {
            ParamCheck.notNull(from);
            ParamCheck.notNull(to);
            this.from = from;
            this.to = to;
        }


        @Override
        public int hashCode() {
            final int prime = 31;
            int result = 1;
            // Combines both hashes with 31, so (a, b) and (b, a) usually hash differently.
            result = prime * result + from.hashCode();
            result = prime * result + to.hashCode();
            return result;
        }


        @Override
        public boolean equals(final Object obj) {
            final WantedTransition other = (WantedTransition) obj;
            // States are compared by identity
            return from == other.from && to == other.to;
        }
    }
}
