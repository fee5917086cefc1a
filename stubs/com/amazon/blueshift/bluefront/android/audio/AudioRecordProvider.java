/*
 * Stand-in for the speech client library (bluefront), which no registry serves: it records 16 bit
 * PCM from the microphone, finds speech and its end by the audio energy, and reports to a listener.
 */
package com.amazon.blueshift.bluefront.android.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

/**
 * The one microphone recorder of the app: 16 kHz, mono, 16 bit PCM.
 */
public enum AudioRecordProvider implements IAudioRecordProvider {
    INSTANCE;

    public static final int SAMPLE_RATE_HZ = 16000;

    private AudioRecordWrapper mAudioRecord;

    @Override
    public synchronized AudioRecordWrapper getAudioRecord() {
        if (mAudioRecord == null) {
            int bufferSize = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE_HZ, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT), SAMPLE_RATE_HZ);
            mAudioRecord = new AudioRecordWrapper(MediaRecorder.AudioSource.VOICE_RECOGNITION, SAMPLE_RATE_HZ,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        }
        return mAudioRecord;
    }

    @Override
    public synchronized void releaseAudioRecord() {
        if (mAudioRecord != null) {
            mAudioRecord.release();
            mAudioRecord = null;
        }
    }
}
