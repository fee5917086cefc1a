package amazon.speech.audio;

import java.io.IOException;

/**
 * Writes PCM bytes into an {@link AudioStream}'s memory, up to its capacity.
 */
public class AudioStreamWriter {

    private final byte[] mData;
    private int mWritten;
    private boolean mClosed;

    AudioStreamWriter(int capacityBytes) {
        mData = new byte[capacityBytes];
    }

    /**
     * The bytes that can be written now without waiting.
     */
    public synchronized int available() throws IOException {
        if (mClosed) {
            throw new IOException("Audio stream writer is closed");
        }
        return mData.length - mWritten;
    }

    /**
     * Writes length bytes of source from offset; they must fit in {@link #available()}.
     */
    public synchronized void write(byte[] source, int offset, int length) throws IOException {
        if (length > available()) {
            throw new IOException("Audio stream is full: " + length + " bytes do not fit");
        }
        System.arraycopy(source, offset, mData, mWritten, length);
        mWritten += length;
    }

    /**
     * Ends the stream; later writes fail.
     */
    public synchronized void close() {
        mClosed = true;
    }
}
