/*
 * Holds the speech client in use across the app in a single, eagerly created instance; starting a
 * request cancels and drops the previous client first, so the handler never holds two clients at
 * once.
 */
package com.amazon.mShop.voice.assistant.utils;

import com.amazon.blueshift.bluefront.android.SpeechClient;

/**
 * Runs one speech request at a time: a new request cancels the one before it.
 */
public final class SpeechRequestHandler {
    private static final SpeechRequestHandler sInstance = new SpeechRequestHandler();

    private SpeechClient<?> mSpeechClient;

    private SpeechRequestHandler() {
    }

    public static SpeechRequestHandler getInstance() {
        return sInstance;
    }

    public void startRequest(final SpeechClient<?> speechClient) {
        destroyClient();
        mSpeechClient = speechClient;
        // A null client only cancels the previous one.
        if (mSpeechClient != null) {
            mSpeechClient.startListening();
        }
    }

    public void destroyClient() {
        if (mSpeechClient != null) {
            mSpeechClient.cancel();
            mSpeechClient = null;
        }
    }
}
