// Stand-in: part of the media player engine that the tree does not have (the brief's whole-engine rule).
package com.amazon.alexamediaplayer.playback;

import android.content.Context;
import android.os.Handler;

import com.amazon.alexamediaplayer.playback.loadcontrol.LoadPolicyManager;
import com.google.android.exoplayer.ExoPlayer;

public class SpotifyWhaPlayerDispatcher extends UnsupportedDispatcher {

    public static class SpotifyWhaPlayerDispatcherFactory implements InternalPlayerDispatcherFactory {
        public SpotifyWhaPlayerDispatcherFactory(Context context) {
        }

        @Override
        public InternalPlayerDispatcher create(Handler handler, LoadPolicyManager loadPolicyManager, ExoPlayer exoPlayer) {
            return new SpotifyWhaPlayerDispatcher();
        }
    }
}
