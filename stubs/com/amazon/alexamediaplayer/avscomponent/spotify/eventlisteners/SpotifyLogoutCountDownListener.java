// Stand-in: part of the media player engine that the tree does not have (the brief's whole-engine rule).
package com.amazon.alexamediaplayer.avscomponent.spotify.eventlisteners;

import com.amazon.alexamediaplayer.api.events.spotify.SpotifyEvents;
import com.amazon.alexamediaplayer.api.events.spotify.SpotifyPlaybackState;
import java.util.concurrent.CountDownLatch;
import java.util.EnumSet;

public class SpotifyLogoutCountDownListener implements SpotifyEventListener {
    private volatile CountDownLatch mLogoutBlocker = new CountDownLatch(0);

    public SpotifyLogoutCountDownListener() {
    }

    /** A latch that the next logout releases. */
    public CountDownLatch setLogoutBlocker() {
        mLogoutBlocker = new CountDownLatch(1);
        return mLogoutBlocker;
    }

    @Override
    public EnumSet<SpotifyEvents> getInterestedEvents() {
        return EnumSet.of(SpotifyEvents.LOGOUT);
    }

    @Override
    public void onEvent(SpotifyEvents event, SpotifyPlaybackState state) {
        mLogoutBlocker.countDown();
    }
}
