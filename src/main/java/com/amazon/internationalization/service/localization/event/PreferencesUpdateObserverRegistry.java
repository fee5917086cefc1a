package com.amazon.internationalization.service.localization.event;

import com.amazon.internationalization.service.localization.utils.Args;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * The {@link PreferencesUpdateObserverRegistry} fires and handles {@link UpdatePreferencesEvent}s.
 */
public class PreferencesUpdateObserverRegistry {
    /**
     * ConcurrentLinkedQueue iterates in insertion order and weakly consistently: listeners added
     * or removed during a fire need no lock and may or may not be called.
     */
    private final Queue<UpdatePreferencesListener> mListeners = new ConcurrentLinkedQueue<>();

    /**
     * Fires an {@link UpdatePreferencesEvent} once the preferences are about to be updated.
     * @param event The {@link UpdatePreferencesEvent} to be fired.
     * @throws IllegalArgumentException Thrown if event is null.
     */
    public void firePreferencesUpdatingEvent(final UpdatePreferencesEvent event) {
        Args.checkArgumentNotNull(event, "event cannot be null");
        // A listener that throws ends the loop; later listeners are skipped and the exception
        // reaches the caller.
        for (final UpdatePreferencesListener listener : mListeners) {
            listener.onPreferencesUpdating(event);
        }
    }

    /**
     * Fires an {@link UpdatePreferencesEvent} after the preferences have been updated.
     * @param event The {@link UpdatePreferencesEvent} to be fired.
     * @throws IllegalArgumentException Thrown if event is null.
     */
    public void firePreferencesUpdatedEvent(final UpdatePreferencesEvent event) {
        Args.checkArgumentNotNull(event, "event cannot be null");
        for (final UpdatePreferencesListener listener : mListeners) {
            listener.onPreferencesUpdated(event);
        }
    }
}
