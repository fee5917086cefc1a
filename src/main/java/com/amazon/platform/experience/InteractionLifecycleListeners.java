package com.amazon.platform.experience;

import com.amazon.platform.extension.ExecutableFactory;
import com.amazon.platform.extension.RegistryFactory;

import java.util.List;

/**
 * The listeners of the com.amazon.platform.core.interaction.events extension point, created on
 * first use.
 */
final class InteractionLifecycleListeners {
    private final List<InteractionLifecycleListener> mListeners;

    private interface Holder {
        InteractionLifecycleListeners INSTANCE = new InteractionLifecycleListeners();
    }

    private InteractionLifecycleListeners() {
        mListeners = new ExecutableFactory<InteractionLifecycleListener>(
                "com.amazon.platform.core.interaction.events", "class").getExecutables(RegistryFactory.getRegistry());
    }

    static InteractionLifecycleListeners getInstance() {
        return Holder.INSTANCE;
    }

    void fireOnCommit(final Interaction interaction) {
        for (final InteractionLifecycleListener listener : mListeners) {
            listener.onCommit(interaction);
        }
    }
}
