// Stand-in for ExoPlayer r1, the old media engine that no registry serves (see ExoPlayer.java): no decoding, no sound.
package com.google.android.exoplayer.upstream;

import com.google.android.exoplayer.C;

import java.io.IOException;
import java.io.RandomAccessFile;

/** Reads a local file. */
public class FileDataSource implements DataSource {
    private RandomAccessFile mFile;
    private long mRemaining;

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        // Errors here pass as plain IOException, while ExoPlayer wraps them in
        // FileDataSourceException, and no transfer listener is told of any read.
        mFile = new RandomAccessFile(dataSpec.uri.getPath(), "r");
        mFile.seek(dataSpec.position);
        mRemaining = dataSpec.length == C.LENGTH_UNBOUNDED ? mFile.length() - dataSpec.position : dataSpec.length;
        return mRemaining;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        if (mRemaining == 0) {
            return C.RESULT_END_OF_INPUT;
        }
        int read = mFile.read(buffer, offset, (int) Math.min(mRemaining, length));
        if (read > 0) {
            mRemaining -= read;
        }
        return read < 0 ? C.RESULT_END_OF_INPUT : read;
    }

    @Override
    public void close() throws IOException {
        if (mFile != null) {
            mFile.close();
            mFile = null;
        }
    }
}
