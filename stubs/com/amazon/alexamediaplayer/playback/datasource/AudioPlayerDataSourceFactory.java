// Stand-in: part of the media player engine that the tree does not have (the brief's whole-engine rule).
package com.amazon.alexamediaplayer.playback.datasource;

import android.content.Context;

import com.amazon.alexamediaplayer.metadata.MetadataEncounteredCallback;
import com.amazon.alexamediaplayer.parser.StreamFormatType;
import com.google.android.exoplayer.upstream.DataSource;

public interface AudioPlayerDataSourceFactory extends DataSourceFactory {
    DataSource createDataSource(Context context, StreamFormatType type, boolean isBargeIn,
            MetadataEncounteredCallback metadataCallback);
}
