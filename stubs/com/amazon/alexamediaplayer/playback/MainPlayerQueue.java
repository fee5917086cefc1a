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
        return mTracks.isEmpty() ? null : createPreparedPlayer(mTracks.removeFirst());
    }

    public InternalPlayer popPlayerByTrackInfo(TrackInfo trackInfo) throws InternalPlayer.MediaUnsupportedException {
        Iterator<TrackInfo> tracks = mTracks.iterator();
        while (tracks.hasNext()) {
            TrackInfo queued = tracks.next();
            if (queued.hasSameAudioSource(trackInfo)) {
                tracks.remove();
                return createPreparedPlayer(queued);
            }
        }
        return null;
    }

    /** A player for the track, its preparation started; the outcome waits for the player's reporter. */
    private InternalPlayer createPreparedPlayer(TrackInfo trackInfo) throws InternalPlayer.MediaUnsupportedException {
        InternalPlayer player = mFactory.create(trackInfo);
        player.prepare(trackInfo, new CachingPrepareCallback());
        return player;
    }

    private static final class CachingPrepareCallback implements InternalPlayer.PrepareCallback {
        private MainPlayer.ErrorReporter mReporter;
        private TrackInfo mFailedTrack;
        private Exception mError;
        private TrackInfo mPreparedTrack;

        @Override
        public synchronized void setReporter(MainPlayer.ErrorReporter reporter) {
            mReporter = reporter;
            if (mError != null) {
                reporter.onPrepareError(mFailedTrack, mError);
            } else if (mPreparedTrack != null) {
                reporter.onPrepareSuccess(mPreparedTrack);
            }
        }

        @Override
        public synchronized void onPrepareError(TrackInfo trackInfo, Exception e) {
            if (mReporter != null) {
                mReporter.onPrepareError(trackInfo, e);
            } else {
                mFailedTrack = trackInfo;
                mError = e;
            }
        }

        @Override
        public synchronized void onPrepareSuccess(TrackInfo trackInfo) {
            if (mReporter != null) {
                mReporter.onPrepareSuccess(trackInfo);
            } else {
                mPreparedTrack = trackInfo;
            }
        }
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
