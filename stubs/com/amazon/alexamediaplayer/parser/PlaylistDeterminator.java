// Stand-in: part of the media player engine that the tree does not have (the brief's whole-engine rule).
package com.amazon.alexamediaplayer.parser;

import com.google.android.exoplayer.upstream.HttpDataSource;

public class PlaylistDeterminator {
    private final PlaylistTypeCollector mCollector;
    private final MonitorableHttpDataSourceFactory mDataSourceFactory;
    private final HlsTagReader mHlsTagReader;

    public PlaylistDeterminator(PlaylistTypeCollector collector, MonitorableHttpDataSourceFactory dataSourceFactory,
            HlsTagReader hlsTagReader) {
        mCollector = collector;
        mDataSourceFactory = dataSourceFactory;
        mHlsTagReader = hlsTagReader;
    }

    /** The content type decides where the server names one; the URL's extension decides otherwise. */
    public PlaylistType determine(String url) throws HttpDataSource.HttpDataSourceException {
        PlaylistTypeCollector.ConfidenceStorage types = mCollector.collectDataTypes(url, mDataSourceFactory.create());
        switch (types.contentType) {
            case PL_INIT:
            case PL_FAIL:
            case PL_UNKNOWN:
                return types.extension;
            default:
                return types.contentType;
        }
    }

    public enum PlaylistType {
        PL_INIT, PL_FAIL, PL_UNKNOWN, PL_CID, PL_M3U, PL_PLS, PL_STREAM, PL_HLS
    }
}
