// Stand-in: part of the media player engine that the tree does not have (the brief's whole-engine rule).
package com.amazon.alexamediaplayer.playback;

import android.content.Context;
import android.os.Handler;

import com.amazon.alexamediaplayer.playback.loadcontrol.LoadPolicyManager;
import com.google.android.exoplayer.text.TextRenderer;
import com.google.android.exoplayer.ExoPlayer;

public class MediaPlayerDispatcher extends UnsupportedDispatcher {

    public static class MediaPlayerDispatcherFactory implements InternalPlayerDispatcherFactory {
        public MediaPlayerDispatcherFactory(Context context, TextRenderer textRenderer) {
        }

        @Override
        public InternalPlayerDispatcher create(Handler handler, LoadPolicyManager loadPolicyManager, ExoPlayer exoPlayer) {
            return new MediaPlayerDispatcher();
        }
    }
}
