package com.amazon.alexamediaplayer.parser;

import android.util.Log;

import com.amazon.alexamediaplayer.exceptions.ParseException;
import com.amazon.alexamediaplayer.metrics.IMetricsManager;
import com.amazon.alexamediaplayer.metrics.Metrics;
import com.amazon.alexamediaplayer.util.AMPLogger;
import com.amazon.androidlogutil.LogUtil;
import com.google.android.exoplayer.upstream.HttpDataSource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Class that represents a playlist to be asynchronously parsed in order to extract playable streams.
 * These streams are stored in the playlist as {@link UrlInstance} objects.
 */
public class MediaPlaylist {
    private static final String TAG = AMPLogger.tagForClass(MediaPlaylist.class);
    private static final int TIMEOUT_MS = 5000;

    private final String mStreamUrl;
    private final Executor mExecutor;
    private final List<UrlInstance> mEncounteredUrls = new ArrayList<>();
    /**
     * True from startParsing until parseImpl finishes, whether parsing succeeded or threw.
     */
    private AtomicBoolean mIsParsing = new AtomicBoolean(false);
    private PlaylistParser mPlaylistParser;

    /**
     * Structure for playlist URL and StreamFormatType pair encountered during parsing.
     */
    public static class UrlInstance {
        public String url;
        public StreamFormatType type;

        public UrlInstance(String url, StreamFormatType type) {
            this.url = url;
            this.type = type;
        }
    }

    /**
     * Class for listening to the parsing service.
     */
    private class PlaylistParserObserver implements PlaylistParser.ParsingProgressObserver {

        @Override
        public void onPlayableUrlParsed(String url, StreamFormatType type) {
            MediaPlaylist.this.onPlayableUrlParsed(url, type);
        }
    }

    /**
     * Parsing implementation executed by an Executor
     * @param streamUrl       Media playlist URL
     * @param executor        Executor for playlist parsing
     * @param playlistParser  PlaylistParser for parsing the given playlist
     */
    MediaPlaylist(String streamUrl, Executor executor, PlaylistParser playlistParser) {
        mStreamUrl = streamUrl;
        mExecutor = executor;
        mPlaylistParser = playlistParser;
    }

    /**
     * @param streamUrl     HTTP URL of the media playlist
     */
    public MediaPlaylist(String streamUrl) {
        // The parser is set after this(...) because the inner observer needs this instance, which
        // cannot be referenced in the constructor call's arguments.
        this(streamUrl, Executors.newSingleThreadExecutor(), null);
        HlsTagReader hlsTagReader = new HlsTagReader();
        // The same HlsTagReader instance is shared by the determinator and the parser.
        mPlaylistParser = new PlaylistParser(new PlaylistParserObserver(),
                new PlaylistDeterminator(new PlaylistTypeCollector(),
                        new MonitorableHttpDataSourceFactory(), hlsTagReader),
                hlsTagReader);
    }

    /**
     * @return HTTP URL of the media playlist
     */
    public String getStreamUrl() {
        return mStreamUrl;
    }

    /**
     * Determine what kind of data exists at the stream URL. This call will block until the data type
     * can be identified.
     * @return StreamFormatType that represents the data format
     * @throws IOException if there is an error reading from the data source
     */
    public StreamFormatType determineDataType() throws IOException {
        IMetricsManager metricsManager = Metrics.getMetricsManager();
        try {
            metricsManager.startTimer(Metrics.AMPMetric.AUDIO_PLAYLIST_DETERMINE_DATA_TYPE);
            Log.i(TAG, "determineDataType start");

            PlaylistDeterminator.PlaylistType playlistType;
            try {
                // The exception is logged and rethrown; the finally block still stops the timer.
                playlistType = mPlaylistParser.determinePlaylistType(mStreamUrl);
            } catch (HttpDataSource.HttpDataSourceException e) {
                Log.e(TAG, String.format("HttpDataSourceException while determining playlist type [%s, %s]",
                        e.getCause(), LogUtil.redact(e.dataSpec.uri.toString())));
                throw e;
            }

            final StreamFormatType formatType;
            switch (playlistType) {
                case PL_CID:
                    formatType = StreamFormatType.CID;
                    break;
                // M3U and PLS both map to PLAYLIST.
                case PL_M3U:
                    formatType = StreamFormatType.PLAYLIST;
                    break;
                case PL_PLS:
                    formatType = StreamFormatType.PLAYLIST;
                    break;
                case PL_STREAM:
                    formatType = StreamFormatType.STREAM;
                    break;
                case PL_HLS:
                    formatType = StreamFormatType.HLS;
                    break;
                // Any other playlist type maps to UNDEFINED.
                default:
                    formatType = StreamFormatType.UNDEFINED;
                    break;
            }
            return formatType;
        } finally {
            metricsManager.stopTimer(Metrics.AMPMetric.AUDIO_PLAYLIST_DETERMINE_DATA_TYPE);
            Log.d(TAG, "determineDataType end");
        }
    }

    /**
     * Start parsing the playlist to extract playable URLs in a background thread.
     * Extracted {@link UrlInstance}(s) can be read by calling {@link #getSubStream(int)},
     * passing the index of the URL to fetch (0-index)
     * @return the current MediaPlaylist object; this allows builder calls on MediaPlaylist
     */
    public MediaPlaylist startParsing() {
        // Set before submitting the task, so a getSubStream call made right after waits instead of
        // reporting failure.
        mIsParsing.set(true);
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                parseImpl();
            }
        });
        return this;
    }

    /**
     * Get the url parsed at the index specified by i. Wait for 5 seconds if the url at that
     * index is not available yet.
     * @param i the index of the url to return
     * @return the url instance at the specified index if available; null otherwise
     * @throws ParseException if the entire playlist was parsed to find no playable streams
     */
    public synchronized UrlInstance getSubStream(int i) throws ParseException {
        try {
            // Answers at once when parsing is over or the index is already filled. An out-of-range
            // index after parsing ends goes to the catch below.
            if (!mIsParsing.get() || i < mEncounteredUrls.size()) {
                return mEncounteredUrls.get(i);
            }
        } catch (IndexOutOfBoundsException e) {
            // Past the end of a non-empty list gives null; an empty list after parsing means
            // nothing playable was found.
            if (!mEncounteredUrls.isEmpty()) {
                return null;
            }
            Log.e(TAG, "Playlist parsing failed");
            throw new ParseException("No streams could be fetched from the playlist", null);
        }
        try {
            // wait releases the monitor so onPlayableUrlParsed can add a URL and notifyAll. It
            // wakes on a new URL or after 5 s, then re-checks; an interrupt is swallowed.
            wait(TIMEOUT_MS);
        } catch (InterruptedException e) {
            // no-op
        }
        return getSubStream(i);
    }

    /**
     * Add a URL that has been parsed from the original document.
     * @param url URL string that has been parsed from the playlist
     */
    private synchronized void onPlayableUrlParsed(String url, StreamFormatType type) {
        Log.d(TAG, String.format("onPlayableUrlParsed [%s]", LogUtil.redact(url)));
        // URLs are compared as exact strings and duplicates are dropped, so indexes count distinct
        // URLs; waiters are notified only on a new one.
        if (!containsUrl(mEncounteredUrls, url)) {
            UrlInstance urlInstance = new UrlInstance(url, type);
            mEncounteredUrls.add(urlInstance);
            notifyAll();
        }
    }

    /**
     * Parse the playlist URL, fetching the content at the URL and collecting the playable
     * streams it contains.
     */
    private void parseImpl() {
        Log.d(TAG, "Playlist parsing start");

        try {
            mPlaylistParser.parsePlaylistWithKnownContent(getStreamUrl());
        } finally {
            Log.d(TAG, "Playlist parsing finish");
            // Runs in finally so that, even when parsing throws, parsing is marked over and
            // getSubStream stops waiting.
            synchronized (this) {
                mIsParsing.set(false);
                notifyAll();
            }
        }
    }

    // Compares URLs exactly, including their query parameters
    private static boolean containsUrl(List<UrlInstance> list, String url) {
        for (int i = 0; i < list.size(); ++i) {
            if (list.get(i).url.equals(url)) {
                return true;
            }
        }
        return false;
    }
}
