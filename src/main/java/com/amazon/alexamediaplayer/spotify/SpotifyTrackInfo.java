/*
 * Describes one Spotify track for the player: its track and source URIs, an optional audio buffer,
 * a serial number and a mutable position. The id reported to the player is built by MediaItemId,
 * which hashes each URI with a salt made once per process and joins the two digests with '_'.
 * hasSameAudioSource treats two tracks as the same only when URI, buffer reference and serial all
 * match. toSnapshot makes a copy that keeps URIs, position, track state and cluster info but has
 * no buffer and no serial number.
 */
package com.amazon.alexamediaplayer.spotify;

import android.text.TextUtils;
import android.util.Log;

import com.amazon.alexamediaplayer.TrackInfo;
import com.amazon.alexamediaplayer.api.DeviceInterface;
import com.amazon.alexamediaplayer.util.AMPLogger;
import com.google.common.base.Joiner;
import com.google.common.base.Splitter;
import com.google.common.hash.Hashing;

import java.security.SecureRandom;
import java.util.List;

public class SpotifyTrackInfo extends TrackInfo {
    /**
     * Sentinel serial given by the two shorter constructors, and so by every snapshot.
     */
    static final int NO_SERIAL_NUMBER = -1;
    private static final String TAG = SpotifyTrackInfo.class.getSimpleName();
    private final String mTrackUri;
    private final String mSourceId;
    private final AudioDataBuffer mTrackAudioDataBuffer;
    private final int mSerialNumber;

    private final MediaItemId mMediaItemId;

    /**
     * The only non-final field; set through setPosition and carried over into snapshots.
     */
    private long mPosition; // Current position within this track

    /** Creates a SpotifyTrackInfo that is not attached to an instantiated AudioDataBuffer */
    public SpotifyTrackInfo(String TrackUri, String SourceId) {
        this(TrackUri, SourceId, null);
    }

    /** Creates a SpotifyTrackInfo attached to the passed AudioDataBuffer */
    public SpotifyTrackInfo(String TrackUri, String SourceId, final AudioDataBuffer trackAudioDataBuffer) {
        this(TrackUri, SourceId, trackAudioDataBuffer, NO_SERIAL_NUMBER);
    }

    /** Creates a SpotifyTrackInfo attached to the passed AudioDataBuffer with the given serial number */
    public SpotifyTrackInfo(String trackUri, String sourceUri,
                            final AudioDataBuffer trackAudioDataBuffer, final int serialNumber) {
        mTrackUri = trackUri;
        mSourceId = sourceUri;
        mTrackAudioDataBuffer = trackAudioDataBuffer;
        mSerialNumber = serialNumber;

        // Each URI is hashed with the process salt, so getTrackId gives equal ids for equal URI
        // pairs within one process only.
        mMediaItemId = MediaItemId.fromSourceUriAndTrackUri(sourceUri, trackUri);
        Log.v(TAG, "Created New Track Info: Track ID =  " + getTrackId() + " For URI = " + mTrackUri + " AudioDataBuffer = " + mTrackAudioDataBuffer);
    }

    /**
     * Goes through the two-argument constructor, so the copy has a null buffer and
     * NO_SERIAL_NUMBER whatever the source held; position, state and cluster info are then copied
     * through the base setters.
     */
    private SpotifyTrackInfo(SpotifyTrackInfo source) {
        this(source.getTrackUri(), source.getSourceUri());
        setPosition(source.getPosition());
        setClonedTrackState(source.getTrackState());
        setClusterInfo(source.getClusterInfo());
    }

    @Override
    public String getTrackId() {
        return mMediaItemId.toString();
    }

    @Override
    public String toString() {
        if (mTrackAudioDataBuffer != null) {
            // Shows the buffer's hashCode rather than its own toString, to tell buffers apart in
            // logs.
            return String.format("%s AudioDataBuffer = [%s];", super.toString(), mTrackAudioDataBuffer.hashCode());
        } else {
             return super.toString();
        }
    }

    public String getTrackUri() {
        return mTrackUri;
    }

    public String getSourceUri() {
        return mSourceId;
    }

    public MediaItemId getMediaItemId() {
        return mMediaItemId;
    }

    @Override
    public boolean hasSameAudioSource(TrackInfo ti) {
        if (!(ti instanceof SpotifyTrackInfo)) {
            return false;
        }
        String trackUri = mTrackUri;
        SpotifyTrackInfo oti = (SpotifyTrackInfo) ti;

        // The buffer is compared by reference, not content. A snapshot (null buffer, serial -1)
        // therefore matches only another track with the same URI, no buffer and no serial.
        return TextUtils.equals(trackUri, oti.mTrackUri) &&
               (mTrackAudioDataBuffer == oti.getTrackAudioDataBuffer()) &&
               (mSerialNumber == oti.getSerialNumber());
    }

    @Override
    public long getPosition() {
        return mPosition;
    }

    int getSerialNumber() {
        return mSerialNumber;
    }

    public AudioDataBuffer getTrackAudioDataBuffer() {
        return mTrackAudioDataBuffer;
    }

    @Override
    public void setPosition(long positionInMilliseconds) {
        mPosition = positionInMilliseconds;
    }

    @Override
    public DeviceInterface getDeviceInterface() {
        return SpotifyDeviceInterface.get();
    }

    @Override
    public TrackInfo toSnapshot() {
        return new SpotifyTrackInfo(this);
    }

    @Override
    public boolean isMixable() {
        return true;
    }

    /**
     * This class ensures that the track/source pair has a consistent unique identifier for each
     * pair of values.
     */
    public static class MediaItemId {
        private static final String TAG = AMPLogger.tagForClass(MediaItemId.class);
        private static final int TOKEN_PARTS = 2; // The source ID and the track ID
        private static final char FIELD_SEPARATOR = '_';
        private static final Joiner JOINER = Joiner.on(FIELD_SEPARATOR).useForNull("");
        private static final Splitter SPLITTER = Splitter.on(FIELD_SEPARATOR);
        private static final int SALT_LENGTH = 19;
        /**
         * Filled with SecureRandom bytes when the class loads, so hashes and ids differ after a
         * process restart and ids kept across runs will not match freshly computed ones.
         */
        private static final byte[] SALT;

        private final String mMediaItemId;
        private final String mSource;
        private final String mTrack;

        static {
            SALT = new byte[SALT_LENGTH];
            new SecureRandom().nextBytes(SALT);
        }

        /**
         * Takes parts that are already encoded and does not hash them; fromString relies on this
         * to rebuild an id from its own toString.
         */
        MediaItemId(String source, String track) {
            mSource = source;
            mTrack = track;
            // A null part is joined as an empty string, e.g. ("ab", "cd") gives "ab_cd" and ("ab",
            // null) gives "ab_".
            mMediaItemId = JOINER.join(mSource, mTrack);
        }

        /**
         * Generates Spotify's ContentToken from a sourceId and trackId
         * @param sourceId unique identifier for the track list (ie. playlist id, album id,
         *                 Artist+TopTracksId,
         * @param trackId uuid of the track
         * @return contentToken for the sourceId and trackId
         */

        public static MediaItemId fromSourceUriAndTrackUri(String sourceId, String trackId) {
            // Hex digests contain no '_', so the joined id always splits back into exactly two
            // parts.
            return new MediaItemId(encryptUri(sourceId), encryptUri(trackId));
        }

        public static MediaItemId fromString(String mediaItemId) {
           if (mediaItemId == null) {
                Log.wtf(TAG, "Illegal Spotify Content Token: null");
                return new MediaItemId("", "");
            }
            // "ab_cd" splits into two parts and is accepted; "ab" (one part) or "a_b_c" (three
            // parts) fall back to an empty id.
            List<String> parts = SPLITTER.splitToList(mediaItemId);
            if (parts.size() != TOKEN_PARTS) {
                // This is a programming error, thus the WTF.
                Log.wtf(TAG, "Illegal Spotify Content Token: " + mediaItemId);

                // If we don't crash, provide a response that will allow us to continue.
                return new MediaItemId("", "");
            }
            return new MediaItemId(parts.get(0), parts.get(1));
        }

        @Override
        public String toString() {
            return mMediaItemId;
        }

        public String getSource() {
            return mSource;
        }

        public String getTrack() {
            return mTrack;
        }

        static String encryptUri(String uri) {
            // A null URI becomes "", so a null source gives "_" followed by the track digest.
            // putUnencodedChars hashes the UTF-16 chars directly, without a charset; the result
            // prints as 64 lowercase hex chars.
            return (uri == null) ? "" :
                    Hashing.sha256().newHasher().putBytes(SALT).putUnencodedChars(uri).hash().toString();
        }
    }
}
