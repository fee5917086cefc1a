package com.amazon.alexamediaplayer;

import android.os.Handler;

import com.amazon.alexamediaplayer.util.PriorityListenerQueue;

/**
 * Holds the player's state: the current track, its state and the player's state, and tells the
 * listeners of each change. Only the player writes, through the {@link Writer}.
 */
public class StateManager {

    private final PriorityListenerQueue<TrackStateChangeListener> mTrackStateChangeListeners =
            new PriorityListenerQueue<>();
    private final PriorityListenerQueue<PlayerStateChangeListener> mPlayerStateChangeListeners =
            new PriorityListenerQueue<>();
    private final Writer mWriter = new Writer();

    private TrackInfo mTrackInfo;
    private TrackState mTrackState = TrackState.IDLE;
    private PlayerState mPlayerState = PlayerState.IDLE;

    public boolean addTrackStateChangeListener(TrackStateChangeListener listener) {
        return addTrackStateChangeListener(listener, null);
    }

    /**
     * Adds a listener that is told on the handler's thread; a null handler tells it on the
     * player's thread.
     */
    public boolean addTrackStateChangeListener(TrackStateChangeListener listener, Handler handler) {
        return mTrackStateChangeListeners.add(listener, handler);
    }

    public void removeTrackStateChangeListener(TrackStateChangeListener listener) {
        mTrackStateChangeListeners.remove(listener);
    }

    public void addPlayerStateChangeListener(PlayerStateChangeListener listener) {
        addPlayerStateChangeListener(listener, null);
    }

    public void addPlayerStateChangeListener(PlayerStateChangeListener listener, Handler handler) {
        mPlayerStateChangeListeners.add(listener, handler);
    }

    public void removePlayerStateChangeListener(PlayerStateChangeListener listener) {
        mPlayerStateChangeListeners.remove(listener);
    }

    public synchronized TrackInfo getTrackInfo() {
        return mTrackInfo;
    }

    public synchronized PlayerState getPlayerState() {
        return mPlayerState;
    }

    /**
     * Returns a snapshot of the current state.
     */
    public synchronized StateBag getStateBag() {
        return new StateBag(mTrackInfo == null ? null : mTrackInfo.toSnapshot(), mTrackState, mPlayerState);
    }

    public Writer getWriter() {
        return mWriter;
    }

    /**
     * Write access to the state, for the player.
     */
    public class Writer {

        public StateManager getStateManager() {
            return StateManager.this;
        }

        /**
         * Makes the track the current one; its state becomes the track state.
         */
        public void setTrackInfo(TrackInfo trackInfo) {
            synchronized (StateManager.this) {
                mTrackInfo = trackInfo;
            }
            if (trackInfo != null) {
                setTrackState(trackInfo.getTrackState());
            }
        }

        /**
         * Sets the state of the current track, and from it the player's, and tells the listeners:
         * track listeners of every change, player listeners when the player's state changed.
         */
        public void setTrackState(final TrackState trackState) {
            final TrackState previousTrackState;
            final PlayerState previousPlayerState;
            final PlayerState playerState;
            final StateBag bag;
            synchronized (StateManager.this) {
                previousTrackState = mTrackState;
                previousPlayerState = mPlayerState;
                mTrackState = trackState;
                mPlayerState = trackState.toPlayerState();
                playerState = mPlayerState;
                if (mTrackInfo != null) {
                    mTrackInfo.setTrackState(trackState);
                }
                bag = getStateBag();
            }
            if (trackState != previousTrackState) {
                mTrackStateChangeListeners.notifyListeners(new PriorityListenerQueue.Notification<TrackStateChangeListener>() {
                    @Override
                    public void notify(TrackStateChangeListener listener) {
                        listener.onTrackStateChange(trackState, previousTrackState, bag);
                    }
                });
            }
            if (playerState != previousPlayerState) {
                mPlayerStateChangeListeners.notifyListeners(new PriorityListenerQueue.Notification<PlayerStateChangeListener>() {
                    @Override
                    public void notify(PlayerStateChangeListener listener) {
                        listener.onPlayerStateChanged(playerState, previousPlayerState, bag);
                    }
                });
            }
        }
    }
}
