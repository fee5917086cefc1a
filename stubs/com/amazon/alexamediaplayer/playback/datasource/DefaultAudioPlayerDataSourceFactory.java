// Stand-in: part of the media player engine that the tree does not have (the brief's whole-engine rule).
package com.amazon.alexamediaplayer.playback.datasource;

import android.content.Context;

import com.amazon.alexamediaplayer.metadata.MetadataEncounteredCallback;
import com.amazon.alexamediaplayer.parser.HttpDataSourceImpl;
import com.amazon.alexamediaplayer.parser.StreamFormatType;
import com.google.android.exoplayer.upstream.DataSource;
import com.google.android.exoplayer.upstream.FileDataSource;

/** Local content (CID) is read from its file; anything else over HTTP. */
public class DefaultAudioPlayerDataSourceFactory implements AudioPlayerDataSourceFactory {
    @Override
    public DataSource createDataSource(Context context, StreamFormatType type, boolean isBargeIn,
            MetadataEncounteredCallback metadataCallback) {
        return type == StreamFormatType.CID ? new FileDataSource() : new HttpDataSourceImpl(metadataCallback, false);
    }
}
