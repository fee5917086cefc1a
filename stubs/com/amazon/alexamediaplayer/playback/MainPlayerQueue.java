// Stand-in: part of the media player engine that the tree does not have (the brief's whole-engine rule).
package com.amazon.alexamediaplayer.playback;

import android.os.Handler;

import com.amazon.alexamediaplayer.TrackInfo;

import java.util.Iterator;
import java.util.LinkedList;

public class MainPlayerQueue {
    private final InternalPlayerFactory mFactory;
    private final Handler mEventHandler;
    private final int mPrebufferCount;
    private final LinkedList<TrackInfo> mTracks = new LinkedList<>();

    public MainPlayerQueue(InternalPlayerFactory factory, Handler eventHandler, int prebufferCount) {
        mFactory = factory;
        mEventHandler = eventHandler;
        mPrebufferCount = prebufferCount;
    }

    public void enqueueNext(TrackInfo trackInfo) {
        mTracks.add(trackInfo);
    }

    public boolean isEmpty() {
        return mTracks.isEmpty();
    }

    public InternalPlayer popFrontPlayer() throws InternalPlayer.MediaUnsupportedException {
        return mTracks.isEmpty() ? null : mFactory.create(mTracks.removeFirst());
    }

    public InternalPlayer popPlayerByTrackInfo(TrackInfo trackInfo) throws InternalPlayer.MediaUnsupportedException {
        Iterator<TrackInfo> tracks = mTracks.iterator();
        while (tracks.hasNext()) {
            TrackInfo queued = tracks.next();
            if (queued.hasSameAudioSource(trackInfo)) {
                tracks.remove();
                return mFactory.create(queued);
            }
        }
        return null;
    }

    public void removeTrack(String trackId) {
        Iterator<TrackInfo> tracks = mTracks.iterator();
        while (tracks.hasNext()) {
            if (tracks.next().getTrackId().equals(trackId)) {
                tracks.remove();
            }
        }
    }

    public void clear() {
        mTracks.clear();
    }

    public void release() {
        mTracks.clear();
    }
}
