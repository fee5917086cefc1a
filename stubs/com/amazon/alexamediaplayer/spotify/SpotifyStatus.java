// Stand-in: part of the media player engine that the tree does not have (the brief's whole-engine rule).
package com.amazon.alexamediaplayer.spotify;

import android.os.Handler;

import com.amazon.alexamediaplayer.api.events.spotify.SpotifyEvents;
import com.amazon.alexamediaplayer.api.events.spotify.SpotifyPlaybackState;
import com.amazon.alexamediaplayer.avscomponent.spotify.eventlisteners.SpotifyEventListener;
import com.amazon.alexamediaplayer.avscomponent.spotify.eventlisteners.SpotifyEventListenerRegistry;
import com.amazon.alexamediaplayer.util.PriorityListenerQueue;

/** The Spotify SDK's state as the event loop sees it; each SDK event reaches the listeners registered for it. */
public class SpotifyStatus {
    public final SpotifyPlaybackState mState = new SpotifyPlaybackState();
    public SpotifyPlaybackState.Track mNextTrack = new SpotifyPlaybackState.Track();
    public SpotifyPlaybackState.Track mPrevTrack = new SpotifyPlaybackState.Track();
    private final SpotifyEventListenerRegistry mRegistry;
    private final Handler mHandler;
    private boolean mGuestConnectAttemptStarted;
    private int mLastAsyncError;

    public SpotifyStatus(SpotifyEventListenerRegistry registry, Handler handler) {
        mRegistry = registry;
        mHandler = handler;
    }

    public boolean guestConnectAttemptStarted() {
        return mGuestConnectAttemptStarted;
    }

    public void setPumpEventsAfterGuestConnect() {
        mGuestConnectAttemptStarted = false;
    }

    public void resetTrackState() {
        mState.mTrack = new SpotifyPlaybackState.Track();
        mNextTrack = new SpotifyPlaybackState.Track();
        mPrevTrack = new SpotifyPlaybackState.Track();
    }

    public boolean isActiveDevice() {
        return mState.mActiveDevice;
    }

    public void setStateFromAsyncError(int errorCode) {
        mLastAsyncError = errorCode;
    }

    public void updateEventAndNotify(String eventName) {
        final SpotifyEvents event;
        try {
            event = SpotifyEvents.valueOf(eventName);
        } catch (IllegalArgumentException e) {
            return;
        }
        PriorityListenerQueue<SpotifyEventListener> listeners = mRegistry == null ? null : mRegistry.get(event);
        if (listeners != null) {
            mHandler.post(() -> listeners.notifyListeners(listener -> listener.onEvent(event, mState)));
        }
    }
}
