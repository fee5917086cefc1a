// Stand-in: part of the media player engine that the tree does not have (the brief's whole-engine rule).
package com.amazon.alexamediaplayer.playback;

import android.os.Handler;

import com.amazon.alexamediaplayer.AlexaMediaPlayer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ProgressPoller {
    private final AlexaMediaPlayer mPlayer;
    private final long mFrequencyMs;
    private final Map<ProgressListener, Handler> mListeners = new ConcurrentHashMap<>();

    public ProgressPoller(AlexaMediaPlayer player, long frequencyMs) {
        mPlayer = player;
        mFrequencyMs = frequencyMs;
    }

    public boolean addProgressListener(ProgressListener listener) {
        return addProgressListener(listener, new Handler());
    }

    public boolean addProgressListener(ProgressListener listener, Handler handler) {
        return mListeners.put(listener, handler) == null;
    }

    public boolean removeProgressListener(ProgressListener listener) {
        return mListeners.remove(listener) != null;
    }
}
