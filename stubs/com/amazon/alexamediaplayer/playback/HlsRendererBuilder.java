// Stand-in: part of the media player engine that the tree does not have (the brief's whole-engine rule).
package com.amazon.alexamediaplayer.playback;

import android.content.Context;
import android.os.Handler;

import com.amazon.alexamediaplayer.playback.loadcontrol.LoadPolicyManager;
import com.google.android.exoplayer.ExoPlayer;

import java.io.IOException;

public class HlsRendererBuilder implements RendererBuilder {
    private final String mUserAgent;
    private final String mUrl;

    public HlsRendererBuilder(String userAgent, String url) {
        mUserAgent = userAgent;
        mUrl = url;
    }

    @Override
    public void buildRenderers(Handler handler, RendererBuilderCallback callback, Context context, ExoPlayer player,
            LoadPolicyManager loadPolicyManager) {
        // the engine's HLS renderer is not here
        callback.onRenderersError(new IOException("HLS is not supported here: " + mUrl));
    }
}
