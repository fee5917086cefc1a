package com.amazon.connectionclass;

import android.net.TrafficStats;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * The main class used to measure the user's bandwidth.
 * Must be initialized by calling {@link ConnectionQualityManagerFactory#getConnectionQualityManager(ConnectionQualityConfig)}
 * with {@link ConnectionQualityConfig}.
 * You can start and automatically sample at a set interval by calling {@link #startSampling()} or
 * you can manage the timing yourself by calling {@link #stopSampling()} and
 * {@link #addSample()} as often as you like.
 */
class DeviceBandwidthSampler implements ConnectionQualityManager {
    private final ConnectionClassManager mConnectionClassManager;
    /**
     * Number of outstanding startSampling calls; sampling runs while it is above zero.
     */
    private AtomicInteger mSamplingCounter;

    private SamplingHandler mHandler;
    private HandlerThread mThread;
    private long mLastTimeReading;
    /**
     * -1 means no baseline byte count yet, so the next addSample only records a reading.
     */
    private long previousBytes = -1;

    DeviceBandwidthSampler(ConnectionQualityConfig ioServiceConfig) {
        mConnectionClassManager = new ConnectionClassManager(ioServiceConfig);
        mSamplingCounter = new AtomicInteger();
        // Each sampler owns one background looper thread named after the config class; this class
        // never quits it.
        mThread = new HandlerThread(ioServiceConfig.getClass().getName() + "ParseThread");
        mThread.start();
        mHandler = new SamplingHandler(mThread.getLooper());
    }

    @Override
    public void startSampling() {
        // Only the 0 to 1 transition schedules sampling; nested starts just count.
        if (mSamplingCounter.getAndIncrement() == 0) {
            mHandler.startSamplingThread();

            synchronized (this) {
                // Restarts the interval clock so the first measured interval does not include time
                // spent stopped.
                mLastTimeReading = SystemClock.elapsedRealtime();
            }
        }
    }

    @Override
    public void stopSampling() {
        // Only the stop that brings the counter back to zero halts sampling and flushes a final
        // sample.
        int count;
        do {
            count = mSamplingCounter.get();
            if (count == 0) {
                return;
            }
        } while (!mSamplingCounter.compareAndSet(count, count - 1));
        if (count == 1) {
            mHandler.stopSamplingThread();
            addFinalSample();
        }
    }

    /**
     * Manually add a sample to the set of recent samples used to measure bandwidth.
     * NB:  For this to work correctly, the period between subsequent calls to addSample()
     * must be relatively constant.
     * If the period between subsequent calls is highly variable, we recommend using
     * {@link #startSampling()} and {@link #stopSampling()} instead.
     */
    protected synchronized void addSample() {
        long tempCount = TrafficStats.getTotalRxBytes();

        // Bytes received since the previous reading; discarded on the first call, when
        // previousBytes is -1.
        long sampleBytes = tempCount - previousBytes;
        if (previousBytes >= 0) {
            synchronized (this) {
                long now = SystemClock.elapsedRealtime();
                // Example: 50,000 bytes received over 1000 ms are passed on as (50000, 1000).
                mConnectionClassManager.addBandwidth(sampleBytes, now - mLastTimeReading);
                mLastTimeReading = now;
            }
        }

        previousBytes = tempCount;
    }

    @Override
    public void stopAllSampling() {
        // Forcing the counter to 1 makes the following stopSampling reach zero however many starts
        // are pending.
        mSamplingCounter.set(1);
        stopSampling();
    }
    private synchronized void addFinalSample() {
        addSample();
        // Clears the baseline so the next session does not count bytes received while sampling was
        // stopped.
        previousBytes = -1;
    }

    private class SamplingHandler extends Handler {
        public SamplingHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    addSample();
                    // Reschedules itself every 1000 ms until stopSamplingThread removes the
                    // pending message.
                    sendEmptyMessageDelayed(1, 1000);
                    break;
                default:
                    throw new IllegalArgumentException("Unknown what=" + msg.what);
            }
        }

        private void startSamplingThread() {
            sendEmptyMessage(1);
        }

        private void stopSamplingThread() {
            removeMessages(1);
        }
    }
}
