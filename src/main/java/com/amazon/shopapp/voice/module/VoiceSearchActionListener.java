package com.amazon.shopapp.voice.module;

import android.content.Context;

/**
 * Receives the query that a voice search recognized and starts the app's search with it.
 */
public interface VoiceSearchActionListener {
    void search(Context context, String query, String asrRequestId, String utteranceId, int interpretationNum,
            String refMarker, String clickStreamOrigin);
}
