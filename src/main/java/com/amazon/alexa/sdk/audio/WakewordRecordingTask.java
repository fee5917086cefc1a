/*
 * Bridges a wakeword audio recorder to an AudioRecordingTaskListener. The recorder's callbacks,
 * received by the inner AudioRecorderListener, are wrapped as Progress updates carrying a state
 * and an optional payload and sent through publishProgress; AsyncTask then delivers them to
 * onProgressUpdate on the main thread, which dispatches each to the matching listener method. The
 * background step does nothing, so the task serves as this relay, while the other methods pass
 * preparation, audio pushes and stop requests straight to the recorder.
 */
package com.amazon.alexa.sdk.audio;

import android.os.AsyncTask;

import com.amazon.bluefront.api.v2.WakewordIndices;
import com.amazon.blueshift.bluefront.android.SpeechClientException;
import com.amazon.blueshift.bluefront.android.audio.AudioSourceListener;
import com.amazon.blueshift.bluefront.android.audio.WakewordAudioRecorder;
import com.amazon.blueshift.bluefront.android.task.AudioRecordingTaskListener;
import com.amazon.blueshift.bluefront.android.task.Progress;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class WakewordRecordingTask extends AsyncTask<Void, Progress<WakewordRecordingTask.WakewordRecordingTaskState>, Void> {

    /**
     * Each state names one kind of progress update; all but Error and EndOfSpeech are published by
     * AudioRecorderListener.
     */
    public enum WakewordRecordingTaskState {
        ReadyForSpeech,
        BeginningOfSpeech,
        BufferReceived,
        RmsChanged,
        SilenceDetected,
        EndOfSpeech,
        Error,
        NoSpeechTimeout,
        MaxSpeechTimeout
    }

    private AudioRecordingTaskListener mListener;

    /**
     * Returned as is by getBufferedBytes; nothing in this class adds to or reads from it.
     */
    private final BlockingQueue<short[]> mBufferedBytes = new LinkedBlockingQueue<>();

    private WakewordAudioRecorder mWakewordAudioRecorder;
    /**
     * Absent when the constructor got null.
     */
    private final Optional<byte[]> mPryonMetadata;
    private final Optional<WakewordIndices> mWakewordIndices;

    public WakewordRecordingTask(WakewordAudioRecorder wakewordAudioRecorder,
                                 byte[] pryonMetadata, WakewordIndices wakewordIndices) {
        mWakewordAudioRecorder = Preconditions.checkNotNull(wakewordAudioRecorder,
                "Wakeword audio recorder cannot be null.");
        // The listener is attached at construction, so recorder callbacks reach this task from the
        // start.
        mWakewordAudioRecorder.setAudioSourceListener(new AudioRecorderListener());
        mPryonMetadata = Optional.fromNullable(pryonMetadata);
        mWakewordIndices = Optional.fromNullable(wakewordIndices);
    }

    public void setListener(AudioRecordingTaskListener listener) {
        mListener = listener;
    }

    /**
     * Prepares the audio recorder.
     */
    public void prepareAudioRecorder() {
        mWakewordAudioRecorder.prepare();
    }

    public boolean pushAudioData(short[] audioSamples) {
        return mWakewordAudioRecorder.pushAudioData(audioSamples);
    }

    /**
     * Stops wakeword detection on the recorder.
     */
    public void stopWakewordDetection() {
        mWakewordAudioRecorder.stopWakewordDetection();
    }

    public final BlockingQueue<short[]> getBufferedBytes() {
        return mBufferedBytes;
    }

    public void stopRecording() {
        // Cancels the recorder first and then releases it; the recorder reference is kept
        // afterwards.
        mWakewordAudioRecorder.cancel();
        mWakewordAudioRecorder.releaseAudioRecorder();
    }

    public Optional<byte[]> getPryonMetadata() {
        return mPryonMetadata;
    }

    public Optional<WakewordIndices> getWakewordIndices() {
        return mWakewordIndices;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        // Do nothing. We don't start recording here.
        return null;
    }

    @Override
    protected void onProgressUpdate(Progress<WakewordRecordingTaskState>... updates) {
        Preconditions.checkNotNull(updates, "Updates cannot be null.");
        // Every publishProgress call in this class passes exactly one Progress; any other count
        // throws IllegalArgumentException.
        Preconditions.checkArgument(updates.length == 1, "Only one update is allowed.");

        Progress update = updates[0];
        Object payload = update.getPayload();
        // With no listener set, every update is discarded, errors included.
        if (mListener != null) {
            // The raw Progress state is cast back to the enum; a state of another type would throw
            // ClassCastException.
            switch ((WakewordRecordingTaskState)update.getState()) {
                case BeginningOfSpeech:
                    mListener.onBeginningOfSpeech();
                    break;
                case BufferReceived:
                    // The instanceof checks also reject null, and an update whose payload has the
                    // wrong type is dropped without any callback.
                    if (payload != null && payload instanceof byte[]) {
                        mListener.onBufferReceived((byte[]) payload);
                    }
                    break;
                case Error:
                    if (payload != null && payload instanceof SpeechClientException) {
                        mListener.onError((SpeechClientException)payload);
                    }
                    break;
                case ReadyForSpeech:
                    mListener.onReadyForSpeech();
                    break;
                case RmsChanged:
                    if (payload != null && payload instanceof Float) {
                        // The float from onRmsChanged is boxed to Float when published, which is
                        // what this check expects.
                        mListener.onRmsChanged((Float)payload);
                    }
                    break;
                case SilenceDetected:
                    mListener.onSilenceDetected();
                    break;
                case NoSpeechTimeout:
                    mListener.onNoSpeechTimeout();
                    break;
                case MaxSpeechTimeout:
                    mListener.onMaxSpeechTimeout();
                    break;
                // States without a case, EndOfSpeech among them, reach the listener as an error.
                default:
                    mListener.onError(new SpeechClientException("Received an unknown progress update"));
                    break;
            }
        }
    }


    /**
     * Created only by this task, whose constructor registers it with the recorder.
     */
    class AudioRecorderListener implements AudioSourceListener {
        private AudioRecorderListener() {}

        @Override
        public void onReadyForSpeech() {
            // publishProgress runs on the recorder's calling thread; delivery to the listener
            // happens later in onProgressUpdate.
            publishProgress(new Progress<>(WakewordRecordingTaskState.ReadyForSpeech));
        }

        @Override
        public void onBeginningOfSpeech() {
            publishProgress(new Progress<>(WakewordRecordingTaskState.BeginningOfSpeech));
        }

        @Override
        public void onRmsChanged(float rmsdB) {
            publishProgress(new Progress<>(WakewordRecordingTaskState.RmsChanged, rmsdB));
        }

        @Override
        public void onBufferReceived(byte[] buffer) {
            publishProgress(new Progress<>(WakewordRecordingTaskState.BufferReceived, buffer));
        }

        @Override
        public void onSilenceDetected() {
            publishProgress(new Progress<>(WakewordRecordingTaskState.SilenceDetected));

        }

        @Override
        public void onNoSpeechTimeout() {
            publishProgress(new Progress<>(WakewordRecordingTaskState.NoSpeechTimeout));
        }

        @Override
        public void onMaxSpeechTimeout() {
            publishProgress(new Progress<>(WakewordRecordingTaskState.MaxSpeechTimeout));
        }
    }
}
