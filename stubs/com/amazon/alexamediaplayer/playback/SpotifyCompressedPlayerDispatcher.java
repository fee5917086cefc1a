// Stand-in: part of the media player engine that the tree does not have (the brief's whole-engine rule).
package com.amazon.alexamediaplayer.playback;

import android.content.Context;
import android.os.Handler;

import com.amazon.alexamediaplayer.playback.loadcontrol.LoadPolicyManager;
import com.amazon.alexamediaplayer.spotify.SpotifyCommander;
import com.google.android.exoplayer.ExoPlayer;

public class SpotifyCompressedPlayerDispatcher extends UnsupportedDispatcher {

    public static class SpotifyCompressedPlayerDispatcherFactory implements InternalPlayerDispatcherFactory {
        public SpotifyCompressedPlayerDispatcherFactory(Context context, SpotifyCommander spotifyCommander) {
        }

        @Override
        public InternalPlayerDispatcher create(Handler handler, LoadPolicyManager loadPolicyManager, ExoPlayer exoPlayer) {
            return new SpotifyCompressedPlayerDispatcher();
        }
    }
}
