package com.amazon.alexa.sdk.primitives.streamingclient;

import com.google.common.base.Charsets;
import com.google.common.base.Preconditions;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * Breaks down the read stream into consumable portions based on
 * the boundary chosen by the parts sending the streams.
 */
public class MultipartStream {
    /**
     * These are the ASCII bytes for carriage return, line feed and '-'.
     */
    static final byte CR = 0x0D;
    static final byte LF = 0x0A;
    static final byte DASH = 0x2D;

    /**
     * A part's headers end at a blank line (CRLF CRLF). After a boundary, "--" ends the stream and
     * CRLF starts another part.
     */
    static final byte[] HEADER_SEPARATOR = {CR, LF, CR, LF};
    static final byte[] FIELD_SEPARATOR = {CR, LF};
    static final byte[] BOUNDARY_PREFIX = {DASH, DASH};
    static final byte[] STREAM_TERMINATOR = {DASH, DASH};

    /**
     * mHead is the next unread index and mTail is one past the last valid byte. Bytes in [mHead,
     * mTail) are buffered and unread.
     */
    private int mHead;
    private int mTail;
    private boolean mIsStreamTerminated;
    private byte[] mBoundary;
    private byte[] mBuffer;
    private InputStream mInputStream;

    /**
     * Constructor.
     *
     * @param  inputStream - {@link InputStream} to be used for reading data.
     * @param boundary - The token used for dividing the stream into parts.
     *     Must not be {@code null}.
     * @param bufferSize The size of the buffer to be used; at least twice the prefixed boundary size is used.
     *
     */
    public MultipartStream(final InputStream inputStream, final byte[] boundary, int bufferSize) {
        mInputStream = Preconditions.checkNotNull(inputStream);
        Preconditions.checkNotNull(boundary);

        // Create the boundary to be used. It is a combination of the provided
        //   boundary preceded by two dashes.
        int boundarySize = BOUNDARY_PREFIX.length + boundary.length;
        // For example, boundary "abc" becomes "--abc", which is 5 bytes.
        mBoundary = new byte[boundarySize];
        System.arraycopy(BOUNDARY_PREFIX, 0, mBoundary, 0, BOUNDARY_PREFIX.length);
        System.arraycopy(boundary, 0, mBoundary, BOUNDARY_PREFIX.length, boundary.length);

        // At least twice the prefixed boundary, so makeAvailable(mBoundary.length + 2) in
        // skipBoundary always fits. For example, "--abc" with a bufferSize of 4 gives a 10-byte
        // buffer.
        this.mBuffer = new byte[Math.max(boundarySize * 2, bufferSize)];
        this.mHead = 0;
        this.mTail = 0;
    }

    /**
     * True if the stream has been terminated, false otherwise.
     */
    public boolean isStreamTerminated() {
        return mIsStreamTerminated;
    }

    /**
     * Returns a String representation of the header of the next part of the Multipart stream.
     * If the stream has been terminated, always returns an empty String.
     *
     * @throws IOException if the stream has been malformed.
     */
    public String readHeaders() throws IOException {
        if (isStreamTerminated()) {
            return "";
        }

        try {
            // The separator is consumed but not returned, and the header bytes are decoded as
            // UTF-8.
            return new String(readChunk(HEADER_SEPARATOR), Charsets.UTF_8);
        } catch (IOException e) {
            throw new IOException("Malformed header", e);
        }
    }

    /**
     * Returns a byte array representing the data of the next part of the Multipart stream.
     * If the stream has been terminated, returns null.
     *
     * @throws IOException if the stream has been malformed.
     */
    public byte[] readBodyData() throws IOException {
        if (isStreamTerminated()) {
            return null;
        }

        try {
            // The boundary is excluded from the data. The two bytes after it then decide whether
            // the stream ends.
            byte[] data = readChunk(mBoundary);
            // Read the terminator, setting stream state. Next call to isStreamTerminated()
            // should return the correct answer.
            checkForStreamTermination();
            return data;
        } catch (IOException e) {
            throw new IOException("Malformed body", e);
        }
    }

    /**
     * Skips the next part of the Multipart stream if not terminated already.
     *
     * @throws IOException if the stream has been malformed.
     */
    public void skip() throws IOException {
        if (isStreamTerminated()) {
            return;
        }

        readChunk(mBoundary);
        // Read the terminator, setting stream state. Next call to isStreamTerminated()
        // should return the correct answer.
        checkForStreamTermination();
    }

    /**
     * Skips the boundary characters of the Multipart stream if not terminated already.
     *
     * @throws IOException if the stream has been malformed.
     */
    public void skipBoundary() throws IOException {
        if (isStreamTerminated()) {
            return;
        }

        // This tries to buffer the whole boundary plus CRLF. A stream that is too short is caught
        // by the available() check below.
        int buffered;
        do {
            buffered = available();
        } while (!makeAvailable(mBoundary.length + 2) && available() > buffered);     // Boundary plus an optional leading CR LF
        int next = 0;
        // readByte has already advanced one byte, so length - 1 more skips the rest of the
        // boundary. A leading CR adds LF plus one more byte. With "--abc", that skips 5 bytes, or
        // 7 bytes with a leading CRLF. The bytes are skipped, not compared.
        next = mBoundary.length - 1;
        if (readByte() == CR) {
            next = next + 2;
        }
        mHead += next;

        // mHead passes mTail when fewer bytes were buffered than skipped, which means the boundary
        // was cut short.
        if (available() < 0) {
            throw new IOException("Malformed boundary");
        }

        checkForStreamTermination();
    }

    /**
     * This consumes exactly two bytes: "--" marks the stream terminated, CRLF continues, and
     * anything else throws.
     */
    private boolean checkForStreamTermination() throws IOException {
        boolean terminate = false;
        // Determine if this is the last boundary in this stream.
        byte[] stream_end = new byte[2];
        stream_end[0] = readByte();
        stream_end[1] = readByte();
        if (Arrays.equals(stream_end, STREAM_TERMINATOR)) {
            terminate = true;
        } else if (!Arrays.equals(stream_end, FIELD_SEPARATOR)) {
            throw new IOException("Unexpected characters follow a boundary");
        }
        // Set the terminate flag, so we know there are no more parts.
        mIsStreamTerminated = terminate;
        return terminate;
    }

    /**
     * Reads bytes from the Multipart stream up until the provided delimiter is found.
     *
     * @param delimiter A delimiter that marks this chunk of bytes divided. Must not be null.
     * @return The bytes between this delimiter and the previous one.
     * @throws IOException when the delimiter couldn't be found.
     */
    private byte[] readChunk(byte[] delimiter) throws IOException {
        Preconditions.checkNotNull(delimiter);

        // Read until the whole delimiter has been matched; running out of data throws.
        ByteArrayOutputStream readData = new ByteArrayOutputStream();
        ByteArrayOutputStream possibleDelimiter = new ByteArrayOutputStream();
        try {
            // Cache matched bytes in case they turn out to be part of the delimiter.
            int index = 0;
            while (index < delimiter.length) {
                // At the end of input, readByte throws "No more data", which ends the search.
                byte input = readByte();
                if(input == delimiter[index]) {
                    index++;
                    possibleDelimiter.write(input);
                    continue;
                }
                // CR and LF are kept as part of a possible delimiter without
                // advancing the match.
                else if(input == CR || input== LF) {
                    possibleDelimiter.write(input);
                    continue;
                }

                possibleDelimiter.write(input);
                byte[] pending = possibleDelimiter.toByteArray();
                possibleDelimiter.reset();
                int start = 1;
                while ((index = replay(pending, start, delimiter)) < 0) {
                    start++;
                }
                readData.write(pending, 0, start);
                possibleDelimiter.write(pending, start, pending.length - start);
            }

            // End of delimiter doesn't match the part before the stream ended.
            if(index < delimiter.length) {
                throw new IOException("Malformed stream");
            }
            // Found the end of the current chunk. Return data read.
            return readData.toByteArray();
        } finally {
            readData.close();
            possibleDelimiter.close();
        }
    }

    /**
     * Matches bytes[from..] against the start of the delimiter, keeping CR and LF as readChunk
     * does. Returns the matched length, or -1 on a mismatch.
     */
    private static int replay(byte[] bytes, int from, byte[] delimiter) {
        int index = 0;
        for (int i = from; i < bytes.length; i++) {
            if (index < delimiter.length && bytes[i] == delimiter[index]) {
                index++;
            } else if (bytes[i] != CR && bytes[i] != LF) {
                return -1;
            }
        }
        return index;
    }

    /**
     * Reads this byte inputstream, using the size of the internal buffer as the limit.
     *
     * @return The byte read from the stream.
     * @throws IOException if the stream has no more data to provide.
     */
    private byte readByte() throws IOException {
        // This refills from the start of the buffer, which may be only partly filled because one
        // read call can return fewer bytes than asked.
        if (available() < 1) {
            // Reached the end of the buffer. Make more available.
            makeAvailable(mBuffer.length);
            if (available() < 1) {
                // There isn't anything left to read. Throw.
                throw new IOException("No more data");
            }
        }
        return mBuffer[mHead++];
    }

    /**
     * The number of bytes that are ready to use.
     */
    private int available() {
        return mTail - mHead;
    }

    /**
     * Tries to make at least the provided number of bytes available in the internal buffer.
     *
     * @param newSize The desired number of available bytes.
     * @return True if at least that many bytes are available. False otherwise.
     * @throws IOException If there's an issue with reading from the stream.
     */
    private boolean makeAvailable(int newSize) throws IOException {
        // The caller's newSize must not exceed mBuffer.length, or the read below would run past
        // the array.
        if (this.available() >= newSize) {
            return true;
        }

        // Move the unread bytes to the beginning of the array.
        int remaining = this.available();
        // This compacts unread bytes to the front. For example, head 6 and tail 10 move 4 bytes to
        // indices 0 to 3.
        if (remaining > 0 && mHead > 0) {
            System.arraycopy(this.mBuffer, this.mHead, this.mBuffer, 0, remaining);
        }

        // Move buffer pointers and the tail, the end of the data that's ready to be read.
        this.mHead = 0;
        this.mTail = remaining;

        // Fill the rest of the buffer with data.
        int size = mInputStream.read(this.mBuffer, mTail, newSize - remaining);
        // End of stream (-1) leaves mTail unchanged.
        if(size != -1) {
            mTail += size;
        }
        return available() >= newSize;
    }
}
