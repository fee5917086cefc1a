/*
 * Keeps a priority listener queue for each Spotify event and builds the standard listener set for
 * a player. register asks a listener for its interested events and adds it to each of those
 * queues, creating a queue the first time an event is seen. deregister can remove a listener from
 * one event, remove it from all the events it declares, or drop an event's whole queue. get
 * returns null for an event with no queue, so dispatching code must handle that.
 */
package com.amazon.alexamediaplayer.avscomponent.spotify.eventlisteners;

import com.amazon.alexamediaplayer.StateManager;
import com.amazon.alexamediaplayer.api.communicator.ICommunicatorProvider;
import com.amazon.alexamediaplayer.api.events.spotify.SpotifyEvents;
import com.amazon.alexamediaplayer.avscomponent.spotify.SpotifyContentFocusRequestor;
import com.amazon.alexamediaplayer.configuration.SpotifyConfiguration;
import com.amazon.alexamediaplayer.playback.MainPlayer;
import com.amazon.alexamediaplayer.spotify.SpotifyDeviceDataManager;
import com.amazon.alexamediaplayer.util.PriorityListenerQueue;

import java.util.EnumMap;

public class SpotifyEventListenerRegistry {
    /**
     * EnumMap keyed by event; a queue exists only for events that have been registered at least
     * once.
     */
    EnumMap<SpotifyEvents, PriorityListenerQueue<SpotifyEventListener>> mListenerQueues;

    SpotifyEventListenerRegistry() {
        mListenerQueues = new EnumMap<>(SpotifyEvents.class);
    }

    public static SpotifyEventListenerRegistry getAndInitializeListeners(ICommunicatorProvider communicatorProvider,
                                                                                StateManager stateManager, MainPlayer player,
                                                                                SpotifyConfiguration configuration,
                                                                                SpotifyDeviceDataManager deviceDataManager) {
        SpotifyEventListenerRegistry spotifyEventListenerRegistry = new SpotifyEventListenerRegistry();
        spotifyEventListenerRegistry.register(new MetadataUpdated(communicatorProvider.getGetPlayerInfoEventCommunicator()));

        SpotifyNotifyPauseAction spotifyPauseAction;
        // The chosen pause action is one instance shared by the became-inactive, logout and pause
        // listeners.
        if (configuration.isWhaMode()) {
            spotifyPauseAction = new WhaPauseAction(deviceDataManager);
        } else {
            spotifyPauseAction = new PlayerPauseAction(player);
        }
        spotifyEventListenerRegistry.register(new PlaybackNotifyBecameInactive(spotifyPauseAction));
        spotifyEventListenerRegistry.register(new SpotifyLogoutListener(spotifyPauseAction));
        // The compressed flag passed to PlaybackNotifyPause is the same flag that decides, below,
        // whether NextTrackEnqueuer is registered at all.
        spotifyEventListenerRegistry.register(new PlaybackNotifyPause(spotifyPauseAction, configuration.getLibraryVariant().isCompressed()));
        spotifyEventListenerRegistry.register(new AlexaSpotifyEventsHandler(communicatorProvider.getSpotifyCommunicator()));
        spotifyEventListenerRegistry.register(new SpotifyContentFocusRequestor(communicatorProvider.getDeviceStateCommunicator()));
        // With a compressed library variant, no listener is registered here for PLAY,
        // TRACK_CHANGED or TRACK_DELIVERED.
        if (!configuration.getLibraryVariant().isCompressed()) {
            spotifyEventListenerRegistry.register(new NextTrackEnqueuer(player));
        }
        return spotifyEventListenerRegistry;
    }

    public void register(SpotifyEventListener listener) {
        // A listener interested in several events is added once to each of those events' queues.
        for (SpotifyEvents event : listener.getInterestedEvents()) {
            register(event, listener);
        }
    }

    public void register(SpotifyEvents event, SpotifyEventListener listener) {
        // Queues are created lazily, so an event nobody registered for has no entry at all, not an
        // empty queue.
        if (!mListenerQueues.containsKey(event)) {
            mListenerQueues.put(event, new PriorityListenerQueue<SpotifyEventListener>());
        }
        mListenerQueues.get(event).add(listener, null);
    }

    public void deregister(SpotifyEvents event, SpotifyEventListener listener) {
        if (mListenerQueues.containsKey(event)) {
            mListenerQueues.get(event).remove(listener);
        }
    }

    public void deregister(SpotifyEvents event) {
        // After this, get returns null for the event until something registers for it again.
        mListenerQueues.remove(event);
    }

    public void deregister(SpotifyEventListener listener) {
        // This uses the events the listener declares now; queues for events it no longer declares
        // keep their entry.
        for (SpotifyEvents event : listener.getInterestedEvents()) {
            deregister(event, listener);
        }
    }

    public PriorityListenerQueue<SpotifyEventListener> get(SpotifyEvents event) {
        // Null when no listener was ever registered for the event or its queue was dropped.
        return mListenerQueues.get(event);
    }
}
