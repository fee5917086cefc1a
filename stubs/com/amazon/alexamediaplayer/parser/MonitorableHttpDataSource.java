// Stand-in: part of the media player engine that the tree does not have (the brief's whole-engine rule).
package com.amazon.alexamediaplayer.parser;

import com.google.android.exoplayer.upstream.DataSpec;
import com.google.android.exoplayer.upstream.HttpDataSource;

public interface MonitorableHttpDataSource extends HttpDataSource {
    long openHeadersOnly(DataSpec dataSpec) throws HttpDataSourceException;

    boolean isHeadersOnly();

    long bytesSkipped();

    long bytesRead();

    long bytesRemaining();

    String getContentType();
}
