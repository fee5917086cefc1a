/*
 * Downloads an audio file from the first given URL on a background thread, checks that it is a
 * chunked audio file whose header and format chunk match expected values read from app resources,
 * and extracts the bytes of its data chunk. The constructor loads those expected values once.
 * doInBackground opens the connection and calls parseAudio, which checks the leading descriptor
 * and then calls isFormatValid and parseDataChunk on the same stream. Each of these leaves the
 * stream positioned for the next. The parsed bytes are kept in mAudio and handed to the listener
 * in onPostExecute, together with a status message.
 */
package com.amazon.mShop.voice.assistant.debug;

import android.content.Context;
import android.content.res.Resources;
import android.os.AsyncTask;

import com.amazon.mShop.platform.Platform;
import com.amazon.mShop.voice.assistant.R;
import com.amazon.mShop.voice.assistant.utils.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * An asynchronous task to load selected audio file from internet
 */
public class VoiceStreamDownloadTask extends AsyncTask<String, Void, String> {
    private static final String BYTE_TO_STRING_ENCODING = "US-ASCII";
    private static final int BYTE_SIZE = 8;
    private static final int NUMBER_OF_CHANNELS_2 = 2;
    private static final int NUMBER_OF_CHANNELS_3 = 3;
    private static final int BITS_PER_CHANNEL_2 = 2;
    private static final int BITS_PER_CHANNEL_3 = 3;
    private static final int BYTES_TO_SKIP_AFTER_SAMPLE_RATE = 4;
    private static final int HALF_BYTE = 4;
    private static final int CHUNK_SIZE_TO_READ = 1024;
    /**
     * Size of a chunk tag and of a chunk length field, four bytes each. Every read buffer below
     * has this size, and bytesToInt32 reads exactly this many bytes.
     */
    private static final int AUDIO_DESC_LENGTH = HALF_BYTE;
    private static final int AUDIO_BYTES_TO_SKIP = 2 * HALF_BYTE;
    /**
     * The only format chunk length isFormatValid accepts: 16 bytes, matching the six fields it
     * parses (2+2+4+4+2+2).
     */
    private static final int AUDIO_CHUNK_LENGTH = 4 * HALF_BYTE;

    private static final String TAG = VoiceStreamDownloadTask.class.getSimpleName();
    private final String AUDIO_FILE_FORMAT;
    private final int AUDIO_CHANNELS;
    private final int AUDIO_SAMPLE_RATE;
    private final int AUDIO_BITS_PER_SAMPLE;
    private final String AUDIO_FILE_DATA_CHUNK_HEADER;
    private final String AUDIO_FILE_FMT_CHUNK_HEADER_PREFIX;

    /**
     * Set by doInBackground on the background thread and read by onPostExecute. It stays null when
     * the download or parsing fails.
     */
    private byte[] mAudio = null;
    private final VoiceStreamDownloadListener mListener;

    /**
     * The listener may be null, in which case onPostExecute drops the results.
     */
    public VoiceStreamDownloadTask(VoiceStreamDownloadListener listener) {
        final Context context = (Context) Platform.Factory.getInstance().getApplicationContext();
        Resources resources = context.getResources();

        AUDIO_FILE_FORMAT = resources.getString(R.string.va_config_debug_audio_file_format);
        AUDIO_CHANNELS = resources.getInteger(R.integer.va_config_debug_audio_channels);
        AUDIO_SAMPLE_RATE = resources.getInteger(R.integer.va_config_debug_audio_sample_rate);
        AUDIO_BITS_PER_SAMPLE = resources
                .getInteger(R.integer.va_config_debug_audio_bits_per_sample);
        AUDIO_FILE_DATA_CHUNK_HEADER = resources
                .getString(R.string.va_config_debug_audio_file_data_chunk_header);
        AUDIO_FILE_FMT_CHUNK_HEADER_PREFIX =
                resources.getString(R.string.va_config_debug_audio_file_fmt_chunk_header_prefix);
        mListener = listener;
    }

    /**
     * Only audioUrl[0] is used. Returns the localized success message, or the exception's toString
     * when connecting, reading or validating fails; this string becomes onPostExecute's argument.
     * An empty response makes parseAudio return null, so mAudio is null even though the success
     * message is returned.
     */
    @Override
    protected String doInBackground(final String... audioUrl) {
        HttpURLConnection connection = null;
        try {
            URL wavUrl = new URL(audioUrl[0]);
            connection = (HttpURLConnection) wavUrl.openConnection();
            connection.connect();
            mAudio = parseAudio(connection.getInputStream());
            final Context context = (Context) Platform.Factory.getInstance()
                    .getApplicationContext();
            return context.getResources().getString(R.string.va_debug_audio_load_success);
        } catch (IOException | InvalidAudioFileException ex) {
            Log.e(TAG, "Error reading audio file", ex);
            return ex.toString();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Runs after doInBackground and passes the possibly null audio bytes with the status text.
     */
    @Override
    protected void onPostExecute(final String results) {
        if (mListener != null) {
            mListener.onDownloadComplete(mAudio, results);
        }
    }

    /**
     * Expects a four-byte ASCII descriptor equal to the configured file format, then eight bytes
     * that are skipped unchecked, then chunks. The stream is closed in finally, including when an
     * exception is thrown.
     */
    private byte[] parseAudio(final InputStream inputStream)
            throws InvalidAudioFileException, IOException {
        try {
            byte[] buffer = new byte[AUDIO_DESC_LENGTH];
            // Only end of stream is detected here, so an empty body returns null rather than
            // throwing.
            if (inputStream.read(buffer) < 0) {
                return null;
            }
            String waveDescription = new String(buffer, BYTE_TO_STRING_ENCODING);
            if (!waveDescription.equals(AUDIO_FILE_FORMAT)) {
                throw new InvalidAudioFileException(
                        "Invalid audio file format descriptor:" + waveDescription);
            }
            // A short skip means the stream ended before any chunk.
            if (inputStream.skip(8) < 8) {
                throw new InvalidAudioFileException(
                        "Invalid audio file format, not enough bytes");
            }

            if (!isFormatValid(inputStream)) {
                throw new InvalidAudioFileException(
                        "Invalid audio file format, please verify it");
            }
            return parseDataChunk(inputStream);
        } finally {
            if (inputStream != null) {
                inputStream.close();
            }
        }
    }

    /**
     * Walks chunks from the current position, each a four-byte ASCII tag followed by a four-byte
     * little-endian length. A chunk whose tag lacks the configured prefix, or whose length is not
     * 16, is skipped by its length. The first matching chunk decides the result and is fully
     * consumed (4+4+4+4 bytes), which leaves the stream at the next chunk for parseDataChunk.
     * Returns false at end of stream.
     */
    private boolean isFormatValid(final InputStream inputStream)
            throws IOException {

        byte[] buffer = new byte[AUDIO_DESC_LENGTH];

        int bytesRead = 0;
        int chunkLength = 0;
        while ((bytesRead = inputStream.read(buffer)) >= 0) {
            String audioFormatDescription = new String(buffer, BYTE_TO_STRING_ENCODING);
            // The same buffer is reused for the length, so the tag has to be converted to a string
            // first.
            if ((bytesRead = inputStream.read(buffer)) < 0) {
                return false;
            }
            chunkLength = bytesToInt32(buffer);
            if (!audioFormatDescription.startsWith(AUDIO_FILE_FMT_CHUNK_HEADER_PREFIX) ||
                    chunkLength != AUDIO_CHUNK_LENGTH) {
                // A short skip is only logged, and the loop goes on to the next tag read.
                long bytesSkipped = inputStream.skip(chunkLength);
                if (bytesSkipped < chunkLength) {
                    Log.i(TAG, "skipped less than a chunk");
                }
            } else {
                // Extracting chunk will be in the following form:
                // Bytes 0-2       : Audio Format
                // Bytes 2-4       : Number Of Channels
                // Bytes 4-8       : Sample rate
                // Bytes 8-12      : byte rate, not useful
                // Bytes 12-14     : block align, not useful
                // Bytes 14-16     : Bits per sample

                // Read 4 bytes: 2 for the audio format and 2 for the number of channels
                bytesRead = inputStream.read(buffer);
                if (bytesRead < 0) {
                    return false;
                }

                // Channels are the little-endian 16-bit value in bytes 2-3. For bytes 01 00 02 00
                // this gives 2 | (0 << 8) = 2. Bytes 0-1, the audio format, are not checked.
                int channels = buffer[2] & 0xFF;
                channels |= (buffer[3] & 0xFF) << BYTE_SIZE;

                bytesRead = inputStream.read(buffer);
                if (bytesRead < 0) {
                    return false;
                }

                // Little-endian, so bytes 80 3E 00 00 give 0x3E80 = 16000.
                int sampleRate = bytesToInt32(buffer);
                // Skip bytes rate field
                if ((bytesRead = (int) inputStream.skip(BYTES_TO_SKIP_AFTER_SAMPLE_RATE))
                        < BYTES_TO_SKIP_AFTER_SAMPLE_RATE) {
                    return false;
                }

                bytesRead = inputStream.read(buffer);
                if (bytesRead < 0) {
                    return false;
                }
                // This read holds block align in bytes 0-1, which is ignored, and bits per sample
                // in bytes 2-3.
                int bitsPerSample = buffer[2] & 0xFF;
                bitsPerSample |= (buffer[3] & 0xFF) << BYTE_SIZE;


                // All three values must equal the configured ones. Any mismatch rejects the file
                // without looking at later chunks.
                if (channels == AUDIO_CHANNELS &&
                        sampleRate == AUDIO_SAMPLE_RATE &&
                        bitsPerSample == AUDIO_BITS_PER_SAMPLE) {
                    return true;
                } else {
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * Skips chunks by their declared length until it finds one whose tag equals the configured
     * data chunk header, copies that chunk's payload and stops. Throws when nothing was copied,
     * which covers a missing data chunk, a zero-length one and a stream that ends at once.
     */
    private byte[] parseDataChunk(final InputStream inputStream)
            throws IOException, InvalidAudioFileException {
        byte[] buffer = new byte[AUDIO_DESC_LENGTH];
        int bytesRead = 0;
        int chunkLength = 0;
        long bytesSkipped = 0;
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

        while ((bytesRead = inputStream.read(buffer)) >= 0) {
            String audioFormatDescription = new String(buffer, BYTE_TO_STRING_ENCODING);
            if ((bytesRead = inputStream.read(buffer)) < 0) {
                break;
            }

            chunkLength = bytesToInt32(buffer);
            if (audioFormatDescription.equals(AUDIO_FILE_DATA_CHUNK_HEADER)) {
                byte[] data = new byte[CHUNK_SIZE_TO_READ];
                // Asks for at most 1024 bytes and never past the declared length. For a length of
                // 2500 the reads ask for 1024, 1024 and 452; then a zero-length read returns 0 and
                // ends the loop. End of stream (-1) also ends it, and whatever was copied is kept.
                while ((bytesRead = inputStream
                        .read(data, 0, Math.min(CHUNK_SIZE_TO_READ, chunkLength))) > 0) {
                    byteArrayOutputStream.write(data, 0, bytesRead);
                    chunkLength -= bytesRead;
                }
                break;
            } else {
                bytesSkipped = inputStream.skip(chunkLength);
                if (bytesSkipped < chunkLength) {
                    Log.i(TAG, "skipped less than a chunk");
                }
            }
        }
        if (byteArrayOutputStream.size() > 0) {
            return byteArrayOutputStream.toByteArray();
        } else {
            throw new InvalidAudioFileException("No data chunk found");
        }
    }

    /**
     * Parses a 32-bit, LSB first series of bytes
     *
     * @param integerBytes The array containing the bytes to read from
     * @return The integer that was formed by those bytes
     */
    private int bytesToInt32(final byte[] integerBytes) {
        // For example, {0x10, 0, 0, 0} yields 16.
        ByteBuffer bb = ByteBuffer.wrap(integerBytes, 0, AUDIO_DESC_LENGTH);
        bb.order(ByteOrder.LITTLE_ENDIAN);
        return bb.getInt();
    }
}
