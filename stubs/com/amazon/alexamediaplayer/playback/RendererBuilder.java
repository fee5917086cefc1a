// Stand-in: part of the media player engine that the tree does not have (the brief's whole-engine rule).
package com.amazon.alexamediaplayer.playback;

import android.content.Context;
import android.os.Handler;

import com.amazon.alexamediaplayer.playback.loadcontrol.LoadPolicyManager;
import com.google.android.exoplayer.ExoPlayer;
import com.google.android.exoplayer.TrackRenderer;

import java.io.IOException;

public interface RendererBuilder {
    void buildRenderers(Handler handler, RendererBuilderCallback callback, Context context, ExoPlayer player,
            LoadPolicyManager loadPolicyManager);

    interface RendererBuilderCallback {
        void onRenderers(TrackRenderer[] renderers);

        void onRenderersError(IOException e);
    }
}
