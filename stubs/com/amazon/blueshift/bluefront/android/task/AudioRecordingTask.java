/*
 * Stand-in for the speech client library (bluefront), which no registry serves: it records 16 bit
 * PCM from the microphone, finds speech and its end by the audio energy, and reports to a listener.
 */
package com.amazon.blueshift.bluefront.android.task;

import android.os.AsyncTask;

import com.amazon.blueshift.bluefront.android.SpeechClientException;
import com.amazon.blueshift.bluefront.android.audio.AudioRecorder;
import com.amazon.blueshift.bluefront.android.audio.AudioSourceListener;

/**
 * Records in the background and reports the recorder's events to the listener on the main
 * thread.
 */
public class AudioRecordingTask extends AsyncTask<Void, Object, Void> {

    private final AudioRecorder mAudioRecorder;
    private final AudioRecordingTaskListener mListener;

    public AudioRecordingTask(AudioRecorder audioRecorder, AudioRecordingTaskListener listener) {
        mAudioRecorder = audioRecorder;
        mListener = listener;
        mAudioRecorder.setAudioSourceListener(new AudioSourceListener() {
            @Override
            public void onReadyForSpeech() {
                publishProgress("ReadyForSpeech");
            }

            @Override
            public void onBeginningOfSpeech() {
                publishProgress("BeginningOfSpeech");
            }

            @Override
            public void onRmsChanged(float rmsdB) {
                publishProgress("RmsChanged", rmsdB);
            }

            @Override
            public void onBufferReceived(byte[] buffer) {
                publishProgress("BufferReceived", buffer);
            }

            @Override
            public void onSilenceDetected() {
                publishProgress("SilenceDetected");
            }

            @Override
            public void onNoSpeechTimeout() {
                publishProgress("NoSpeechTimeout");
            }

            @Override
            public void onMaxSpeechTimeout() {
                publishProgress("MaxSpeechTimeout");
            }
        });
    }

    @Override
    protected Void doInBackground(Void... voids) {
        try {
            mAudioRecorder.record();
        } catch (Exception e) {
            publishProgress("Error", new SpeechClientException("Exception starting recording", e));
        }
        return null;
    }

    @Override
    protected void onCancelled() {
        mAudioRecorder.cancel();
    }

    @Override
    protected void onProgressUpdate(Object... update) {
        String state = (String) update[0];
        switch (state) {
            case "ReadyForSpeech":
                mListener.onReadyForSpeech();
                break;
            case "BeginningOfSpeech":
                mListener.onBeginningOfSpeech();
                break;
            case "RmsChanged":
                mListener.onRmsChanged((Float) update[1]);
                break;
            case "BufferReceived":
                mListener.onBufferReceived((byte[]) update[1]);
                break;
            case "SilenceDetected":
                mListener.onSilenceDetected();
                break;
            case "NoSpeechTimeout":
                mListener.onNoSpeechTimeout();
                break;
            case "MaxSpeechTimeout":
                mListener.onMaxSpeechTimeout();
                break;
            default:
                mListener.onError((SpeechClientException) update[1]);
                break;
        }
    }
}
