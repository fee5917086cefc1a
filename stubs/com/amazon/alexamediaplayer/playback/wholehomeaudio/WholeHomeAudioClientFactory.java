// Stand-in: part of the media player engine that the tree does not have (the brief's whole-engine rule).
package com.amazon.alexamediaplayer.playback.wholehomeaudio;

import com.amazon.whad.api.WholeHomeAudioServiceClient;

public final class WholeHomeAudioClientFactory {
    private static final WholeHomeAudioClientFactory INSTANCE = new WholeHomeAudioClientFactory();
    private final WholeHomeAudioServiceClient mClient = new WholeHomeAudioServiceClient();

    private WholeHomeAudioClientFactory() {
    }

    public static WholeHomeAudioClientFactory getInstance() {
        return INSTANCE;
    }

    public WholeHomeAudioServiceClient getWHAClient() {
        return mClient;
    }
}
