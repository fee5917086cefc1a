/*
 * Keeps one pending Interaction per context object, creating it on the first get and handing it to
 * InteractionLogger on flush. The map is a WeakHashMap, so an entry can vanish once nothing else
 * refers to its context, and every public access locks on the map.
 */
package com.amazon.platform.experience;

import android.util.Log;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Singleton tracking the pending interaction of each context.
 *
 */
final class InteractionMonitor {
    private static final String TAG = InteractionMonitor.class.getSimpleName();
    private final Map<Object, Interaction> mPendingInteractions;
    private final InteractionLogger mLogger;

    /**
     * Holds the singleton instance of this class.
     */
    private interface Holder {
        /**
         * Holder idiom: the instance is built on the first getInstance call, and class loading
         * makes that thread-safe.
         */
        InteractionMonitor INSTANCE = new InteractionMonitor();
    }

    /**
     * Returns the singleton instance.
     *
     * @return the InteractionMonitor instance.
     */
    public static InteractionMonitor getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Package-private so another logger can be supplied instead of the default one.
     */
    InteractionMonitor(final InteractionLogger logger) {
        mPendingInteractions = new WeakHashMap<Object, Interaction>();
        mLogger = logger;
    }

    private InteractionMonitor() {
        this(new InteractionLogger());
    }

    /**
     * Callers must already hold the map lock; the start time is now, so event offsets from
     * addEvent(String) count from the first get for this context.
     */
    private Interaction add(final Object context) {
        Log.d(TAG, "Creating new interaction for context " + context);
        final Interaction i = new Interaction(System.currentTimeMillis(), "unknown", "unknown");
        mPendingInteractions.put(context, i);
        return i;
    }

    void remove(final Interaction interaction) {
        synchronized (mPendingInteractions) {
            // Removes by value because the delayed logging path has only the interaction, not its
            // context key.
            mPendingInteractions.values().remove(interaction);
        }
    }

    public void flush(final Object context) {
        synchronized (mPendingInteractions) {
            // Removing before logging means a later get for this context starts a fresh
            // interaction.
            final Interaction i = mPendingInteractions.remove(context);
            if (i != null) { // pragma: no cover
                mLogger.log(i);
            }
        }
    }

    public Interaction get(final Object context) {
        synchronized (mPendingInteractions) {
            Interaction i = mPendingInteractions.get(context);
            if (i == null) {
                i = add(context);
            }
            return i;
        }
    }
}
