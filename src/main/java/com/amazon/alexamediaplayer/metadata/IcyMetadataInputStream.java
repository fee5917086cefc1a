package com.amazon.alexamediaplayer.metadata;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import javax.annotation.CheckForNull;
import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Custom {@link InputStream} to parse ICY metadata from the underlying input stream
 */
public class IcyMetadataInputStream extends FilterInputStream {
    /**
     * When no callback is given, metadata is only kept for getMetadata().
     */
    @Nullable
    private final IcyMetadataEncounteredCallback mCallback;
    @Nullable
    private String mMetadata;
    /**
     * mInterval is the number of audio bytes between metadata blocks. mCurrPosition counts audio
     * bytes since the last block and goes back to 0 in readMetadata().
     */
    private final int mInterval;
    private int mCurrPosition = 0;


    /**
     * Wraps the given stream and strips the metadata blocks from it.
     *
     * @param interval           the interval between each metadata packet
     * @param metadataCallback is called when metadata is encountered
     */
    public IcyMetadataInputStream(InputStream inputStream, int interval, @Nullable IcyMetadataEncounteredCallback metadataCallback) {
        super(inputStream);
        mInterval = interval;
        mCallback = metadataCallback;
    }


    /**
     * @return -1 if the stream is broken
     * @throws IOException when the underlying stream throws an exception
     */
    @Override
    public int read() throws IOException {
        final int b = super.read();
        // After exactly mInterval audio bytes, the next byte in the stream is the metadata length,
        // so the block is consumed before more audio is returned.
        if (++mCurrPosition == mInterval && !readMetadata())
            return -1; // error
        return b;
    }

    /**
     * Reads metadata, returning false when there is an error
     *
     * @return false if the connection is broken
     * @throws IOException when the underlying stream throws an exception
     */
    boolean readMetadata() throws IOException {
        // The next interval is counted from the end of this metadata block
        mCurrPosition = 0;
        // The length byte counts 16-byte blocks; end of stream gives a negative length
        int metadata_length = super.read() * 16;
        if (metadata_length < 0)
            return false; // error
        if (metadata_length == 0)
            return true; // no metadata found

        final byte[] metadata_buffer = new byte[metadata_length];
        // Note: we have to read 'metadata_length' bytes!
        for (int offset = 0; offset < metadata_length; ) {
            final int read = super.read(metadata_buffer,
                    offset, metadata_length - offset);
            if (read == -1)
                // End of stream before the whole block was read
                return false;
            else offset += read;
        }

        // The text ends at the first zero byte
        int pos = 0;
        for (pos = 0; pos < metadata_length; pos++)
            if (metadata_buffer[pos] == 0)
                break;

        // With no zero byte, pos equals metadata_length and the whole block is decoded. For
        // example, a length byte of 2 gives a 32-byte block.
        String metadata = new String(metadata_buffer, 0, pos, StandardCharsets.UTF_8);
        mMetadata = metadata;
        if(mCallback != null)
            mCallback.onMetadataEncountered(metadata);

        return true;
    }

    /**
     * mark/reset would rewind the underlying stream but not mCurrPosition, so the interval count
     * would be wrong.
     */
    @Override
    public boolean markSupported() {
        return false;
    }

    /**
     * @param b   The buffer to read things into
     * @param off The offset within the buffer to put the read data
     * @param len The length of the buffer
     * @return the number actually read or -1 if connection error
     * @throws IOException if the underlying stream throws an error
     */
    @Override
    public int read(@Nonnull byte[] b, int off, int len)
            throws IOException {
        // Never read past the start of the next metadata block
        final int until_metadata = mInterval - mCurrPosition;
        // Example: interval 16000, position 15990, len 4096 gives a capped length of 10.
        final int capped_len = (until_metadata < len) ? until_metadata : len;
        final int read_data = super.read(b, off, capped_len);
        mCurrPosition += read_data;

        // capped_len never exceeds until_metadata, so this holds only when the read ends exactly
        // on the boundary.
        if (until_metadata <= read_data)
            // The metadata block follows, so read it now
            return readMetadata() ? read_data : -1;

        return read_data;
    }

    @Override
    public long skip(long n) throws IOException {
        // Metadata bytes consumed on the way are not counted in the returned total.
        final long until_metadata = mInterval - mCurrPosition;
        long skipped;
        if (until_metadata > n) {
            skipped = super.skip(n);
            mCurrPosition += skipped;
        } else {
            skipped = super.skip(until_metadata);
            if (skipped < until_metadata) {
                mCurrPosition += skipped;
                return skipped;
            }

            // Load the metadata
            readMetadata();

            // Skip the rest after the metadata block
            return skipped + this.skip(n - until_metadata);
        }
        return skipped;
    }

    /**
     * Holds the text of the last non-empty block, or null until one has been read.
     */
    @CheckForNull
    public String getMetadata() {
        return mMetadata;
    }

    public boolean hasMetadata() {
        return mMetadata != null;
    }

    public interface IcyMetadataEncounteredCallback {

        /**
         * Called on the reading thread with the decoded text of each non-empty block.
         */
        void onMetadataEncountered(String previousSongTitle);
    }
}
