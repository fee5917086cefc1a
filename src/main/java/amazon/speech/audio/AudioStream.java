package amazon.speech.audio;

import android.media.AudioFormat;

/**
 * An audio stream held in memory: room for a fixed number of frames of the given format. Its
 * writer appends PCM bytes while there is room.
 */
public class AudioStream implements IAudioStream {

    private final AudioStreamParams mParams;
    private final int mCapacityBytes;
    private AudioStreamWriter mWriter;

    private AudioStream(AudioStreamParams params) {
        mParams = params;
        mCapacityBytes = params.mFrameCount * params.mFormat.getFrameSizeInBytes();
    }

    /**
     * Creates a stream of params' frame count, in params' format.
     *
     * @throws IllegalArgumentException when the format is missing or the frame count is not positive
     */
    public static AudioStream create(AudioStreamParams params) {
        if (params.mFormat == null || params.mFrameCount <= 0) {
            throw new IllegalArgumentException("An audio stream needs a format and a positive frame count");
        }
        return new AudioStream(params);
    }

    /**
     * Opens the stream's one writer; its room is the stream's capacity in bytes.
     */
    public synchronized AudioStreamWriter openWriter() {
        if (mWriter == null) {
            mWriter = new AudioStreamWriter(mCapacityBytes);
        }
        return mWriter;
    }

    @Override
    public String toString() {
        return "AudioStream(name=" + mParams.mName + ", piped=" + mParams.mPiped + ", frames="
                + mParams.mFrameCount + ", bytes=" + mCapacityBytes + ")";
    }

    /**
     * What a stream is created with: its name, whether it is piped, its format and frame count.
     */
    public static class AudioStreamParams {
        private String mName;
        private int mPiped;
        private AudioFormat mFormat;
        private int mFrameCount;

        public void setName(String name) {
            mName = name;
        }

        public void setPiped(int piped) {
            mPiped = piped;
        }

        public void setFormat(AudioFormat format) {
            mFormat = format;
        }

        public void setFrameCount(int frameCount) {
            mFrameCount = frameCount;
        }
    }
}
