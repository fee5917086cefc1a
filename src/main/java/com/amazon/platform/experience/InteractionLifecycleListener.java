package com.amazon.platform.experience;

/**
 * Listener interface that can be used to be notified when an interaction commits, allowing other
 * code to modify the interaction prior to logging.
 */
public interface InteractionLifecycleListener {
    /**
     * Called when an interaction is committed, before it is logged.
     *
     * @param i The interaction being committed.
     */
    void onCommit(final Interaction i);
}
