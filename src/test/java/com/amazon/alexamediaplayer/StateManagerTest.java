/*
 * Writes track info and two track states through the state manager's writer and checks what two
 * listeners hear. The priority-3 listener gets both track and player changes, and the priority-4
 * listener gets track changes only. In the expected log each track change reaches the higher
 * priority first, and the player change follows the track change that caused it. The player moves
 * from IDLE to PLAYING and back to IDLE when the track finishes.
 */
package com.amazon.alexamediaplayer;

import static org.junit.Assert.assertEquals;

import com.amazon.alexamediaplayer.api.DeviceInterface;
import com.amazon.alexamediaplayer.util.PriorityProvider;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/**
 * The player's writes reach the listeners: every track change, the player's change only when it
 * changes, and higher priorities first.
 */
public class StateManagerTest {

    private final List<String> mHeard = new ArrayList<>();

    /**
     * One class serves both listener kinds and gives its priority through PriorityProvider. Each
     * callback logs name, kind and previous>new state.
     */
    private class Listener implements TrackStateChangeListener, PlayerStateChangeListener, PriorityProvider {
        private final String mName;
        private final int mPriority;

        Listener(String name, int priority) {
            mName = name;
            mPriority = priority;
        }

        @Override
        public void onTrackStateChange(TrackState state, TrackState previousState, StateBag bag) {
            mHeard.add(mName + " track " + previousState + ">" + state + " " + bag.getTrackInfo().getTrackId());
        }

        @Override
        public void onPlayerStateChanged(PlayerState state, PlayerState previousState, StateBag bag) {
            mHeard.add(mName + " player " + previousState + ">" + state);
        }

        @Override
        public int providePriority() {
            return mPriority;
        }
    }

    /**
     * A track with a fixed id t1 and a position kept in a field.
     */
    private static class Track extends TrackInfo {
        private long mPosition;

        @Override
        public String getTrackId() {
            return "t1";
        }

        @Override
        public long getPosition() {
            return mPosition;
        }

        @Override
        public void setPosition(long positionInMilliseconds) {
            mPosition = positionInMilliseconds;
        }

        @Override
        public boolean hasSameAudioSource(TrackInfo trackInfo) {
            // Any other Track counts as the same audio source.
            return trackInfo instanceof Track;
        }

        @Override
        public DeviceInterface getDeviceInterface() {
            return null;
        }

        /**
         * The snapshot copies position and track state into a new Track, so the copy keeps the
         * values it had when it was taken.
         */
        @Override
        public TrackInfo toSnapshot() {
            Track copy = new Track();
            copy.setPosition(mPosition);
            copy.setClonedTrackState(getTrackState());
            return copy;
        }
    }

    @Test
    public void writesReachListenersInPriorityOrder() {
        StateManager stateManager = new StateManager();
        Listener low = new Listener("low", 3);
        Listener high = new Listener("high", 4);
        // low is added before high, yet the expected log lists high first, so delivery follows
        // priority, not the order listeners were added.
        stateManager.addTrackStateChangeListener(low);
        stateManager.addTrackStateChangeListener(high);
        stateManager.addPlayerStateChangeListener(low);

        Track track = new Track();
        stateManager.getWriter().setTrackInfo(track);
        stateManager.getWriter().setTrackState(TrackState.PLAYING);
        // FINISHED moves the player back to IDLE, as the final player-state check shows.
        stateManager.getWriter().setTrackState(TrackState.FINISHED);

        // The writer sets the state on the track object it was given.
        assertEquals(TrackState.FINISHED, track.getTrackState());
        assertEquals(PlayerState.IDLE, stateManager.getPlayerState());
        assertEquals("[high track IDLE>PLAYING t1, low track IDLE>PLAYING t1, low player IDLE>PLAYING, "
                + "high track PLAYING>FINISHED t1, low track PLAYING>FINISHED t1, low player PLAYING>IDLE]", mHeard.toString());
    }
}
