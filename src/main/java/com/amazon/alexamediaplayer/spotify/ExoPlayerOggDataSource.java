/*
 * Feeds ExoPlayer from an AudioDataBuffer. open marks the source open and takes the track ID from
 * the URI, and read keeps waiting on the buffer, 500 at a time, until bytes or the end of the
 * track arrive. Each open must be followed by exactly one close, because opening twice or closing
 * when already closed throws IOException.
 */
package com.amazon.alexamediaplayer.spotify;

import android.util.Log;

import com.amazon.alexamediaplayer.util.AMPLogger;
import com.google.android.exoplayer.upstream.DataSource;
import com.google.android.exoplayer.upstream.DataSpec;

import java.io.IOException;
import java.io.InterruptedIOException;

public class ExoPlayerOggDataSource implements DataSource {

    private String mTag;
    private String mTrackId;
    private static final String TAG = AMPLogger.tagForClass(ExoPlayerOggDataSource.class);
    private static final boolean DLOG = false;
    private static final boolean VLOG = false;

    private DataSpec mSpec;

    private AudioDataBuffer mBuffer;

    private boolean mOpen;

    public ExoPlayerOggDataSource(String trackId, AudioDataBuffer<?> buffer) {
        Log.i(TAG, " ExoPlayerOggDataSource:trackId = " + trackId);
        mBuffer = buffer;
        mTag = this.toString();
        // Appends the last eight characters of toString() to the tag, so log lines from different
        // instances can be told apart.
        mTag = TAG + mTag.substring(mTag.length() - 8);
        mTrackId = trackId;
    }

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        Log.i(mTag, "Opening Data Source: " + dataSpec);
        if (mOpen) {
            Log.w(mTag, "already open");
            throw new IOException("Already open");
        }
        mOpen = true;
        mSpec = dataSpec;
        String uri = dataSpec.uri.toString();
        // The track ID is everything after the last colon, or the whole URI if there is none:
        // "spotify:track:abc" gives "abc". This replaces the ID passed to the constructor.
        mTrackId = uri.substring(uri.lastIndexOf(':') + 1);
        Log.i(mTag, "Opened Track with ID = " + mTrackId);
        // Length is not known in advance
        return -1L;
    }

    @Override
    public void close() throws IOException {
        Log.i(mTag, "Closing Data Source: " + mTrackId);
        if (mOpen) {
            mOpen = false;
        } else {
            Log.v(mTag, "Already Closed");
            throw new IOException("Aleady Closed");
        }
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws IOException {
        int bytesRead = 0;
        // Reading before open or after close fails at once rather than waiting on the buffer.
        if (!mOpen) {
            throw new IOException("DataSource not open");
        }
        // Keep waiting until data arrives or the track ends
        do {
            // A return of 0 means the wait timed out with no data, so it retries; this method
            // returns only a positive count or -1 at end of track, and throws if interrupted.
            bytesRead = mBuffer.read(buffer, offset, readLength, 500);
            if (bytesRead == -1) {
                Log.i(mTag, "End of Track for id: " + mTrackId);
                return -1;
            } else if (bytesRead > 0) {
                return bytesRead;
            } else if (Thread.currentThread().isInterrupted()) {
                throw new InterruptedIOException();
            }
        } while (true);
    }

    /**
     * Renders up to length bytes from start as two-digit lowercase hex, each followed by a space,
     * and stops at the end of the array: {0x0A, 0xFF} gives "0a ff ".
     */
    private String firstN(byte[] buffer, int start, int length) {
        final StringBuilder ret = new StringBuilder();
        for (int i = start; i < (buffer.length > (start + length) ? (start + length) : buffer.length); i++) {
            if ((buffer[i] & 0xff) < 0x10) {
                ret.append('0');
            }
            ret.append(Integer.toHexString(buffer[i] & 0xff)).append(' ');
        }
        return ret.toString();
    }
}
