// Stand-in: part of the media player engine that the tree does not have (the brief's whole-engine rule).
package com.amazon.alexamediaplayer.parser;

import android.net.Uri;

import com.google.android.exoplayer.upstream.HttpDataSource;

public class PlaylistParser {
    private final ParsingProgressObserver mObserver;
    private final PlaylistDeterminator mDeterminator;
    private final HlsTagReader mHlsTagReader;

    public PlaylistParser(ParsingProgressObserver observer, PlaylistDeterminator determinator,
            HlsTagReader hlsTagReader) {
        mObserver = observer;
        mDeterminator = determinator;
        mHlsTagReader = hlsTagReader;
    }

    /** The URL when it is an http(s) address, else the fallback. */
    public static String validateUrl(String url, String fallback) {
        String scheme = url == null ? null : Uri.parse(url).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme) ? url : fallback;
    }

    public PlaylistDeterminator.PlaylistType determinePlaylistType(String url)
            throws HttpDataSource.HttpDataSourceException {
        return mDeterminator.determine(url);
    }

    public void parsePlaylistWithKnownContent(String url) {
        // the engine's playlist reader is not here: no entry is reported
    }

    public interface ParsingProgressObserver {
        void onPlayableUrlParsed(String url, StreamFormatType type);
    }
}
