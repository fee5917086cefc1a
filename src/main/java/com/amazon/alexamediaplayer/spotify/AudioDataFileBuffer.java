package com.amazon.alexamediaplayer.spotify;

import amazon.speech.audio.AudioStream;
import amazon.speech.audio.AudioStreamWriter;
import amazon.speech.audio.IAudioStream;

import android.media.AudioFormat;
import android.util.Log;

import com.amazon.alexamediaplayer.util.AMPLogger;

import java.io.IOException;

/**
 * This class is designed to write data to a memory file whose descriptor is held by AudioStreamWriter.
 */
public class AudioDataFileBuffer implements AudioDataBuffer<byte[]>, SpotifyWriteProtocol<byte[]> {
    /**
     * Write-only buffer that feeds a piped AudioStream. Another party reads the stream through
     * getStream().
     */
    private static final String TAG = AMPLogger.tagForClass(AudioDataFileBuffer.class);
    private AudioStream mStream;
    private AudioStreamWriter mWriter;

    private int mCapacity;

    /**
     *  Create an stream writer with a capacity.
     *  Defaults to AudioFormat CHANNEL_OUT_STEREO. See overloaded constructor with the channel
     *  format.
     * @param capacity Max number of bytes wanted to be buffered in encoded form.
     */
    AudioDataFileBuffer(int capacity) {
        // Defaults to stereo output.
        this(capacity, AudioFormat.CHANNEL_OUT_STEREO);
    }

    /**
     * Create an stream writer with a capacity and AudioFormat.
     * @param capacity Max number of bytes wanted to be buffered in encoded form.
     * @param channelConfig AudioFormat channel configuration.
     */
    AudioDataFileBuffer(int capacity, int channelConfig) {
        Log.d(TAG, "new file buffer : " + this.toString());
        if (capacity <= 0) {
            throw new IllegalArgumentException("Capacity must be positive");
        }

        try {
            AudioFormat format = new AudioFormat
                    .Builder()
                    .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                    .setChannelMask(channelConfig)
                    .build();
            AudioStream.AudioStreamParams streamParams = new AudioStream.AudioStreamParams();
            streamParams.setName("SpotifyBuffer");
            streamParams.setPiped(1);
            streamParams.setFormat(format);
            // The constructor argument is passed as a frame count. The byte capacity is then taken
            // from the writer, so capacity() can differ from the argument.
            streamParams.setFrameCount(capacity);

            mStream = AudioStream.create(streamParams);
            mWriter = mStream.openWriter();

            mCapacity = mWriter.available();
            Log.d(TAG, "created stream: "+mStream.toString());
        } catch (Exception e) {
            // Creation failures are only logged. The stream and writer then stay null, write()
            // returns 0 and capacity() returns 0.
            Log.d(TAG, "exception: "+e.toString());
        }
    }

    @Override
    public int size() {
        // Bytes in use are capacity minus currently writable bytes: capacity 4096 with 1024
        // available gives 3072.
        int size = mCapacity;

        try {
            size -= mWriter.available();
        } catch (Exception e) {
            Log.e(TAG, "exception getting buffer size: " + e.toString());
        }

        return size;
    }

    @Override
    public int capacity() {
        return mCapacity;
    }

    /**
     * Write data to AudioStream
     * @param source The array representing the source of samples to be writen to the stream.
     * @param offset The start position of the data wanted to be wrriten.
     * @param length The size of the data wanted to be written.
     * @return The size of the written data, 0 on error.
     */
    @Override
    public int write(byte[] source, int offset, int length) {
        if (mStream != null) {
            if (length <= 0 || source.length == 0) {
                return 0;
            }

            try {
                int avail = mWriter.available();
                // Never waits for space. Only what is writable now is written, and the caller must
                // resend the rest.
                int writeSize = Math.min(avail, Math.min(source.length, length));

                if (writeSize <= 0) {
                    return 0;
                }

                mWriter.write(source, offset, writeSize);

                return writeSize;
            } catch (IOException e) {
                Log.e(TAG, "Encountered error writing to buffer: " + e.toString());
            }
        }
        else{
            Log.d(TAG, "cannot write, stream null");
        }

        return 0;
    }

    /**
     * Reading is not supported.
     * @param sink Unused
     * @param offset Unused
     * @param length Unused
     * @param timeout Unused
     * @return never returns; always throws {@link UnsupportedOperationException}
     */
    @Override
    public int read(byte[] sink, int offset, int length, int timeout) {
        throw new UnsupportedOperationException();
    }

    /**
     * get the internal stream.
     * @return IAudioStream
     */
    public IAudioStream getStream() {
        return mStream;
    }

    @Override
    public synchronized void endTrack() {
        if (mWriter != null) {
            // Closing the writer ends the stream for the reader, but isTrackEnded still returns
            // false.
            mWriter.close();
        }
    }

    @Override
    public synchronized boolean isTrackEnded() {
        return false;
    }

    /**
     * clear, remove and the sink methods do nothing, because the stream's reader consumes the
     * data.
     */
    @Override
    public void clear() {

    }

    @Override
    public SpotifyWriteProtocol<byte[]> getSink() {
        return null;
    }

    @Override
    public void setSink(SpotifyWriteProtocol<byte[]> sink) {

    }

    @Override
    public void remove(int numValuesToRemove) throws IllegalArgumentException {

    }
}
