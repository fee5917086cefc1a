package com.amazon.alexa.sdk.audio;

import com.amazon.alexa.sdk.metrics.AlexaMetricsRecorderRegistry;
import com.amazon.alexa.sdk.metrics.MetricTimer;
import com.amazon.alexa.sdk.metrics.MetricTimerService;
import com.amazon.alexa.sdk.metrics.MetricsRecorderRegistry;
import com.amazon.alexa.sdk.metrics.primitives.DurationMetric;
import com.amazon.alexa.sdk.metrics.primitives.EventMetric;
import com.amazon.alexa.sdk.utils.Logger;
import com.google.common.base.Preconditions;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Input stream fed by callbacks: onBufferReceived queues byte arrays, read() serves them one byte
 * at a time, and an EOS entity ends the stream.
 */
public class BlueAudioInputStream extends InputStream {

    private static final String TAG = BlueAudioInputStream.class.getName();

    /**
     * Milliseconds read() waits for the next buffer or EOS; a timeout ends the stream rather than
     * raising an error.
     */
    static final long POLL_TIME_OUT = 2000;

    private final BlockingQueue<StreamEntity> mBufferedBytes = new LinkedBlockingQueue<>();

    /** Our read function is tuned to serve bytes one by one. Whenever BlueFront receives data we add it to queue. That queue gets processed one item at a time by bluefront
     * every item in the queue is a byte array. We pick one byte array off the queue and serve bytes one at a time. Hence we need to know where we stopped last read, so we can
     * uniquely identify value to serve for next read.
     mHead stores the byte array we are serving.
     readValueIndex keeps track of which index we left off serving data.
     */
    private byte[] mHead = null;
    private int readValueIndex = 0;

    /** mEndOfStreamReceived is used to determine if bluefront is done with the audio stream or not.
     Input bytes could continue to arrive in the buffer or if user is silent stream could send EOS message.
     */
    private boolean mEndOfStreamReceived = false;

    /**
     * While false, incoming buffers are dropped instead of queued; EOS entities are still queued.
     */
    private boolean mShouldBuffer = true;

    private MetricsRecorderRegistry mMetricsRecorderRegistry = AlexaMetricsRecorderRegistry.INSTANCE;
    private MetricTimerService mMetricTimerService = MetricTimer.instance();

    @Override
    public int read() throws IOException {
        // Once EOS has been read, every later call returns -1, even if more buffers were queued
        // after it.
        if (mEndOfStreamReceived) {
            return -1;
        }
        else {
            // A new entity is taken only when no buffer is current or the current one is used up.
            while (mHead == null || readValueIndex >= mHead.length) {
                try {
                    mMetricTimerService.startTimer(StreamEntity.POLL_TIME_METRIC);
                    StreamEntity nextBytes = mBufferedBytes.poll(POLL_TIME_OUT, TimeUnit.MILLISECONDS);
                    long pollTime = mMetricTimerService.stopTimer(StreamEntity.POLL_TIME_METRIC);
                    // Only record the metric before the first buffer has been served
                    if (mHead == null) {
                        DurationMetric pollTimeMetric = new DurationMetric(StreamEntity.POLL_TIME_METRIC, pollTime);
                        mMetricsRecorderRegistry.record(pollTimeMetric);
                    }
                    if (nextBytes == null) {
                        mMetricsRecorderRegistry.record(new EventMetric("BlueAudioInputStreamPollTimeout"));
                        Logger.w(TAG, "Timed out waiting for bytes/EOS from audio input. Ending gracefully");
                        // Substituting an EOS entity sends a timeout down the normal end-of-stream
                        // path below.
                        nextBytes = StreamEntity.end();
                    }

                    switch (nextBytes.getType()) {
                        case BYTES:
                            mHead = nextBytes.getBytes();
                            readValueIndex = 0;
                            break;
                        case EOS:
                            mEndOfStreamReceived = true;
                            return -1;
                        default:
                            throw new IOException("Received an unknown stream entity while streaming audio");
                    }
                } catch (InterruptedException e) {
                    // read() may only throw IOException, so the interruption is wrapped.
                    throw new IOException("Thread interrupted trying to read from audio stream", e);
                }
            }
            // Masks to 0..255 as InputStream requires; the byte 0xFF is returned as 255, keeping
            // -1 free for end of stream.
            int readValue = mHead[readValueIndex] & 0xff;
            readValueIndex++;
            return readValue;
        }
    }

    public void stopBuffering() {
        mShouldBuffer = false;
    }

    public void startBuffering() {
        mShouldBuffer = true;
    }

    public void onBufferReceived(byte[] data) {
        Preconditions.checkNotNull(data, "data cannot be null.");

        if (mShouldBuffer) {
            try {
                mBufferedBytes.put(StreamEntity.ofBytes(data));
            } catch (InterruptedException e) {
                // The buffer is lost; it is only logged, not retried.
                Logger.e(TAG, "onData() was interrupted. Erroring the audioInput to handle gracefully.", e);
            }
        }
    }

    public void onSilenceDetected() {
        addEndOfStreamEntity();
    }

    @Override
    public void close() {
        // EOS is queued regardless of mShouldBuffer, so a reader blocked in read() wakes and ends;
        // buffers arriving afterwards are dropped.
        addEndOfStreamEntity();
        stopBuffering();
    }

    private void addEndOfStreamEntity() {
        // The queue is unbounded, so add never blocks or fails for capacity.
        mBufferedBytes.add(StreamEntity.end());
    }

    /**
     * Queue item: either a byte buffer (BYTES) or an end-of-stream marker (EOS) with no bytes.
     */
    static final class StreamEntity {

        static final String POLL_TIME_METRIC = "BlueAudioInputStreamPollTime";

        enum StreamEntityType {
            BYTES,
            EOS
        }

        private byte[] mBytes;
        private StreamEntityType mType;

        private StreamEntity() {}

        static StreamEntity ofBytes(byte[] bytes) {
            StreamEntity streamEntity = new StreamEntity();
            streamEntity.setBytes(bytes);
            return streamEntity;
        }

        public static StreamEntity end() {
            StreamEntity streamEntity = new StreamEntity();
            streamEntity.setEos();
            return streamEntity;
        }

        private void setBytes(byte[] bytes) {
            mBytes = bytes;
            mType = StreamEntityType.BYTES;
        }

        private void setEos() {
            mType = StreamEntityType.EOS;
        }

        public byte[] getBytes() {
            return mBytes;
        }

        public StreamEntityType getType() {
            return mType;
        }
    }
}
