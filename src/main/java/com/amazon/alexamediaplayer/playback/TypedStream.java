/*
 * Pairs an audio stream with its format type, which is worked out on a worker thread when the
 * stream has a URL. The worker probes the playlist and, if it is a playlist, starts parsing it. If
 * the probe fails, the worker records a FetchException. getDataType waits a bounded time for that
 * result once, caches it, and rethrows any recorded exception. isPlaylist and getSubStream build
 * on getDataType: a sub-stream copies this stream's settings with the entry's URL, and a nested
 * playlist starts its own type check. Equality and hashing use only the token.
 */
package com.amazon.alexamediaplayer.playback;

import android.util.Log;

import com.amazon.alexamediaplayer.api.commands.audioplayer.items.AudioItem;
import com.amazon.alexamediaplayer.api.commands.audioplayer.items.Stream;
import com.amazon.alexamediaplayer.avscomponent.audioplayer.AudioPlayerTrackInfo;
import com.amazon.alexamediaplayer.exceptions.FetchException;
import com.amazon.alexamediaplayer.exceptions.ParseException;
import com.amazon.alexamediaplayer.parser.MediaPlaylist;
import com.amazon.alexamediaplayer.parser.StreamFormatType;
import com.amazon.alexamediaplayer.util.AMPLogger;
import com.google.common.util.concurrent.ThreadFactoryBuilder;

import java.io.IOException;
import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * A TypedStream wraps an AudioPlayer Stream and provides logical methods for determining
 * the dataType of the stream.
 */
public class TypedStream extends Stream {
    private static final String TAG = AMPLogger.tagForClass(TypedStream.class);
    /**
     * Upper bound, in seconds, that getDataType waits for a pending check; past it the task is
     * cancelled and the type stays UNDEFINED.
     */
    private final static int DATA_TYPE_TIMEOUT_SECONDS = 10;
    /**
     * A single shared thread, so type checks submitted by the two-argument constructor run one at
     * a time in submission order.
     */
    private final static ExecutorService EXECUTOR_SERVICE =  Executors.newSingleThreadExecutor(
            new ThreadFactoryBuilder().setNameFormat("TypedStreamThreadPool").build());

    /**
     * Null means the type is still pending; getDataType replaces null with a value on its first
     * call.
     */
    private StreamFormatType mDataType;

    /**
     * Set when a check was submitted by the package-private constructor, or shared by the copy
     * constructor; read only while mDataType is null.
     */
    private Future<StreamFormatType> mFutureDataType;

    /**
     * Written by the worker task on an IOException; once set, every getDataType call throws it.
     */
    private FetchException mDataTypeDeterminationException;

    /**
     * Null for streams built with an explicit type, so getSubStream must only reach it after
     * isPlaylist is true.
     */
    private MediaPlaylist mPlaylist;

    /**
     * Held for callers through getPosition and setPosition; nothing in this class reads it.
     */
    private long mCurrentPosition = 0;

    private final AudioItem mOwningAudioItem;

    /**
     * Accepts the executor as a parameter, so a caller can supply its own instead of the shared
     * one.
     */
    TypedStream(AudioItem owningAudioItem, Stream stream, MediaPlaylist playlist,
                ExecutorService executorService) {

        super(stream.getStreamUrl(), stream.getOffsetInMilliseconds(), stream.getExpiryTime(),
                stream.isMixable(), stream.isProgressReportRequired(),
                stream.getProgressReportDelayInMilliseconds(),
                stream.getProgressReportIntervalInMilliseconds(),
                stream.getToken(), stream.getExpectedPreviousToken());
        Log.d(TAG, "DataType determination for stream");

        mOwningAudioItem = owningAudioItem;
        mPlaylist = playlist;

        // With no URL there is nothing to probe, so the type is fixed and no future is created.
        if (stream.getStreamUrl() == null) {
            Log.d(TAG, "URL null, using undefined type.");
            mDataType = StreamFormatType.UNDEFINED;
        } else {
            mDataType = null;

            mFutureDataType = executorService.submit(new Callable<StreamFormatType>() {
                @Override
                public StreamFormatType call() {
                    try {
                        StreamFormatType type = mPlaylist.determineDataType();
                        if (type == StreamFormatType.PLAYLIST) {
                            // Parsing starts on the worker thread right away, and only when the
                            // probe reports PLAYLIST.
                            mPlaylist.startParsing();
                        }
                        Log.d(TAG, String.format("Playlist data type determined to be: %s", type));
                        return type;
                    } catch (IOException e) {
                        Log.w(TAG, String.format("Issue determining the type of stream: %s%s",
                                e.getMessage(), e.getCause() == null ? "" : "\n" + e.getCause().getMessage()));
                        // A URL-bearing copy with a fixed UNDEFINED type, so the exception's track
                        // info describes this stream without starting another check.
                        TypedStream undefinedStream = new TypedStream(mOwningAudioItem, stream,
                                StreamFormatType.UNDEFINED);
                        mDataTypeDeterminationException =
                                new FetchException(e, new AudioPlayerTrackInfo(undefinedStream));
                        // The future completes normally with UNDEFINED; the failure reaches
                        // callers only through mDataTypeDeterminationException.
                        return StreamFormatType.UNDEFINED;
                    }
                }
            });
        }
    }

    public TypedStream(AudioItem owningAudioItem, Stream stream, StreamFormatType dataType) {
        super(stream.getStreamUrl(), stream.getOffsetInMilliseconds(), stream.getExpiryTime(),
                stream.isMixable(), stream.isProgressReportRequired(),
                stream.getProgressReportDelayInMilliseconds(),
                stream.getProgressReportIntervalInMilliseconds(),
                stream.getToken(), stream.getExpectedPreviousToken());
        mOwningAudioItem = owningAudioItem;
        mDataType = dataType;
        mCurrentPosition = 0;
    }

    /**
     * Takes the other stream's type as it stands and a rebuilt copy of its audio item. Position
     * is not carried over; the playlist and any pending type check are shared.
     */
    public TypedStream(TypedStream stream) {
        // Runs the explicit-type constructor with the other stream's current type, which may still
        // be null while its check is pending.
        this(stream.getAudioItem().toBuilder().build(), stream, stream.mDataType);
        // Sharing the future lets this copy finish resolving a pending type without probing the
        // URL again.
        mFutureDataType = stream.mFutureDataType;
        mPlaylist = stream.mPlaylist;
    }

    public TypedStream(AudioItem owningAudioItem, Stream stream) {
        // The playlist is made from this stream's URL and probed on the shared single-thread
        // executor.
        this(owningAudioItem, stream, new MediaPlaylist(stream.getStreamUrl()), EXECUTOR_SERVICE);
    }

    public AudioItem getAudioItem() {
        return mOwningAudioItem;
    }

    public StreamFormatType getDataType() throws FetchException {
        if (mDataType == null) {
            // Set before waiting so that interruption, timeout or task failure all leave UNDEFINED
            // and the wait never repeats.
            mDataType = StreamFormatType.UNDEFINED;
            try {
                mDataType = mFutureDataType.get(DATA_TYPE_TIMEOUT_SECONDS, TimeUnit.SECONDS);
            } catch (final InterruptedException e) {
                Log.w(TAG, "getDataType: Interrupted while determining DataType, did user hit 'Next'?");
                // Restores the interrupt flag that Future.get cleared, so callers further up can
                // still see it.
                Thread.currentThread().interrupt();
            } catch (ExecutionException | TimeoutException e) {
                Log.e(TAG, "Exception getting data type future", e);
                // Passing true interrupts the worker if the probe is still running.
                mFutureDataType.cancel(true);
            }
        }
        // Checked after the cached value too, so the exception is thrown on each call, not just
        // the first.
        if (mDataTypeDeterminationException != null) {
            throw mDataTypeDeterminationException;
        }
        return mDataType;
    }

    /**
     * Determines if a stream is a playlist.
     * @return the playlist or null if not a playlist
     */
    private MediaPlaylist getPlaylist() throws FetchException {
        if (getDataType() == StreamFormatType.PLAYLIST) {
            return mPlaylist;
        } else {
            return null;
        }
    }

    /**
     * Gets a substream of a stream.
     *
     * @param indexTime Value passed to the playlist to select the substream.
     * @return A stream, or null if not available.
     */
    public TypedStream getSubStream(int indexTime) throws ParseException, FetchException {
        // May block for up to the data-type timeout on the first call; non-playlists give null
        // here.
        if (!isPlaylist()) {
            return null;
        }
        try {
            MediaPlaylist.UrlInstance substream = mPlaylist.getSubStream(indexTime);
            // Null from the playlist marks the end of its entries and is passed on as null.
            if (null == substream) {
                Log.d(TAG, "Playlist.getSubStream returned null, end of list reached");
                return null;
            }

            // Copies every setting of this stream except the URL, which comes from the playlist
            // entry.
            Stream newStream = Stream.builder()
                    .streamUrl(substream.url)
                    .offsetInMilliseconds(getOffsetInMilliseconds())
                    .expiryTime(getExpiryTime())
                    .mixable(this.isMixable())
                    .progressReportRequired(isProgressReportRequired())
                    .progressReportDelayInMilliseconds(getProgressReportDelayInMilliseconds())
                    .progressReportIntervalInMilliseconds(getProgressReportIntervalInMilliseconds())
                    .token(getToken())
                    .expectedPreviousToken(getExpectedPreviousToken())
                    .build();
            if (substream.type == StreamFormatType.PLAYLIST) {
                // A nested playlist goes through the two-argument constructor, so its own type
                // check is queued on the shared executor.
                return new TypedStream(mOwningAudioItem, newStream);
            }
            return new TypedStream(mOwningAudioItem, newStream, substream.type);
        } catch (ParseException e) {
            // The URL is null, so the explicit-type constructor yields an UNDEFINED stream that
            // carries this stream's token and settings in the rethrown error.
            Stream newStream = Stream.builder()
                    .streamUrl(null)
                    .offsetInMilliseconds(getOffsetInMilliseconds())
                    .expiryTime(getExpiryTime())
                    .mixable(this.isMixable())
                    .progressReportRequired(isProgressReportRequired())
                    .progressReportDelayInMilliseconds(getProgressReportDelayInMilliseconds())
                    .progressReportIntervalInMilliseconds(getProgressReportIntervalInMilliseconds())
                    .token(getToken())
                    .expectedPreviousToken(getExpectedPreviousToken())
                    .build();
            TypedStream stream = new TypedStream(mOwningAudioItem, newStream,
                    StreamFormatType.UNDEFINED);
            throw new ParseException(e.getMessage(), new AudioPlayerTrackInfo(stream));
        }
    }


    /**
     * Determines if the stream is a playlist.
     *
     * @return True if playlist otherwise false.
     * @throws FetchException if the stream type could not be determined
     */
    public boolean isPlaylist() throws FetchException {
        return getDataType() == StreamFormatType.PLAYLIST;
    }

    public long getPosition() {
        return mCurrentPosition;
    }

    public void setPosition(long currentPosition) {
        mCurrentPosition = currentPosition;
    }

    /**
     * Tests equality against another stream.
     *
     * @param other The other Stream to be tested.
     * @return True if the streams are equal, false otherwise.
     */
    @Override
    public boolean equals(Object other) {
        if (other == null) {
            return false;
        }
        // Exact class comparison, so a TypedStream never equals a plain Stream or a subclass
        // instance, even with the same token.
        if (getClass() == other.getClass()) {
            TypedStream otherStream = (TypedStream) other;
            // Two streams with null tokens are equal here, since Objects.equals treats two nulls
            // as equal.
            return Objects.equals(getToken(), otherStream.getToken());
        }
        return false;
    }

    // Based on the token only, matching equals
    @Override
    public int hashCode() {
        return Objects.hashCode(getToken());
    }

    /**
     * Deep compare between two TypedStreams.
     *
     * @param other the stream to compare
     * @return True if streams are equal, including stream urls
     */
    public boolean deepEquals(TypedStream other) {
        // With a null argument, equals returns false first, so getStreamUrl is never called on
        // null.
        return equals(other)
                && Objects.equals(getStreamUrl(), other.getStreamUrl());
    }

    @Override
    public String toString() {
        // Returns the token as is, which may be null.
        return getToken();
    }
}
