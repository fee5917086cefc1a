/*
 * Stand-in for ExoPlayer r1 (com.google.android.exoplayer), an old media engine that no registry serves. A renderer
 * here decodes nothing and makes no sound: it reads its source, times MPEG audio frames, and the player moves
 * through the engine's states in real time, so the code around it runs.
 */
package com.google.android.exoplayer.extractor;

import android.net.Uri;

import com.google.android.exoplayer.C;
import com.google.android.exoplayer.upstream.Allocator;
import com.google.android.exoplayer.upstream.DataSource;
import com.google.android.exoplayer.upstream.DataSpec;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Loads the samples of a media from a data source, up to a buffer size.
 */
public class ExtractorSampleSource {

    private final Uri mUri;
    private final DataSource mDataSource;
    private final Allocator mAllocator;
    private final int mRequestedBufferSize;

    public ExtractorSampleSource(Uri uri, DataSource dataSource, Allocator allocator, int requestedBufferSize) {
        mUri = uri;
        mDataSource = dataSource;
        mAllocator = allocator;
        mRequestedBufferSize = requestedBufferSize;
    }

    /**
     * Reads the whole media, at most the requested buffer size.
     */
    public ExtractorSampleSource(Uri uri, DataSource dataSource, com.google.android.exoplayer.LoadControl loadControl,
            Allocator allocator, int requestedBufferSize, int minLoadableRetryCount, android.os.Handler eventHandler,
            EventListener eventListener, int eventSourceId) {
        this(uri, dataSource, allocator != null ? allocator : loadControl.getAllocator(), requestedBufferSize);
    }

    public byte[] readAll() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[mAllocator.getIndividualAllocationLength()];
        mDataSource.open(new DataSpec(mUri));
        try {
            int read;
            while (out.size() < mRequestedBufferSize
                    && (read = mDataSource.read(buffer, 0, buffer.length)) != C.RESULT_END_OF_INPUT) {
                out.write(buffer, 0, read);
            }
        } finally {
            mDataSource.close();
        }
        return out.toByteArray();
    }

    public interface EventListener {
        void onLoadError(int sourceId, IOException e);
    }
}
