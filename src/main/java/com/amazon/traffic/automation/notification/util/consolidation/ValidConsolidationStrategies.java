package com.amazon.traffic.automation.notification.util.consolidation;

import java.util.ArrayList;
import java.util.List;

/**
 * The consolidation strategies a notification may name in its consolidationStrategy variable.
 */
public enum ValidConsolidationStrategies {
    /** Notifications that share the key are tracked, but none replaces another. */
    NO_STRATEGY(false),
    /** Replaces the earlier notifications of its key, as long as the user has not dismissed them. */
    UPDATE_IF_NOT_DISMISSED(true),
    /** Is never shown; it clears the earlier notifications of its key. */
    CLEAR_NOTIFICATION(true);

    private final boolean mCausesCleanup;

    ValidConsolidationStrategies(final boolean causesCleanup) {
        mCausesCleanup = causesCleanup;
    }

    /**
     * @return the names of all strategies.
     */
    public static List<String> getStrategyList() {
        final List<String> names = new ArrayList<>();
        for (final ValidConsolidationStrategies strategy : values()) {
            names.add(strategy.name());
        }
        return names;
    }

    /**
     * @return the names of the strategies whose notifications clean up the earlier notifications of their key.
     */
    public static List<String> getCleanUpStrategyList() {
        final List<String> names = new ArrayList<>();
        for (final ValidConsolidationStrategies strategy : values()) {
            if (strategy.mCausesCleanup) {
                names.add(strategy.name());
            }
        }
        return names;
    }
}
