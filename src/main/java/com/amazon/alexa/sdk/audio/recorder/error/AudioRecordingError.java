/*
 * Turns a recording error message into the metric name used to publish it.
 * getMetricNameForPublishingError first matches the message to an error type, then looks that type
 * up in a map built once by the private constructor of the single shared INSTANCE.
 */
package com.amazon.alexa.sdk.audio.recorder.error;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * Maps the possible errors that can occur during audio recording to the metric names used when publishing them.
 */
public class AudioRecordingError implements AudioRecordingErrorService {
    /**
     * The constructor is private, so this instance and its map are the only ones created.
     */
    public static final AudioRecordingError INSTANCE = new AudioRecordingError();
    /**
     * Holds an entry for each of the nine error types, so a lookup by any type returns a name.
     */
    private Map<AudioRecordingErrorType, String> audioRecordingErrorMetricMap;

    private enum AudioRecordingErrorType {

        CONSUMER_STREAM_OPEN_ERROR("Error openning consumer stream"),
        NULL_RECORDER("Recorder null"),
        INVALID_OPERATION("AudioRecord - Invalid Operation"),
        OUTPUT_STREAM_WRITE_ERROR("Error writing to audio upload output stream"),
        INVALID_VAD_STATE("Invalid VAD state transition while processing audio"),
        RECORDER_INITIATE_FAILURE("Failed to initiate recorder"),
        START_EXCEPTION("Exception starting recording"),
        UNKNOWN_PROGRESS_UPDATE("Received an unknown progress update"),
        DEFAULT_ERROR("Default Error");

        private String message;

        private AudioRecordingErrorType(String message) {
            this.message = message;
        }

        /**
         * Returns the first type in declaration order whose stored message contains the argument.
         * The match is case-sensitive, and the argument must be a substring of the stored message,
         * not the reverse.
         */
        private static AudioRecordingErrorType getErrorTypeFromMessage(String audioRecordingErrorMessage) {
            // Null, empty or whitespace-only input skips the search and falls to DEFAULT_ERROR.
            if (StringUtils.isNotBlank(audioRecordingErrorMessage)) {
                for (AudioRecordingErrorType audioRecordingErrorType : AudioRecordingErrorType.values()) {
                    String errorMessageWorkingCopy = audioRecordingErrorType.message;
                    // Example: "Error" matches CONSUMER_STREAM_OPEN_ERROR because it is declared
                    // first, while "Recorder null: timeout" contains more than any stored message
                    // and so gets DEFAULT_ERROR.
                    if (errorMessageWorkingCopy.contains(audioRecordingErrorMessage)) {
                        return audioRecordingErrorType;
                    }
                }
            }
            return DEFAULT_ERROR;
        }
    }

    private AudioRecordingError() {
        initializeAudioRecordingErrorMetricMap();
    }

    @Override
    public String getMetricNameForPublishingError(String error) {
        AudioRecordingErrorType audioRecordingErrorType = AudioRecordingErrorType.getErrorTypeFromMessage(error);
        // Any input, even an unmatched one, yields a type with a map entry, so this does not
        // return null.
        return audioRecordingErrorMetricMap.get(audioRecordingErrorType);
    }

    private void initializeAudioRecordingErrorMetricMap() {
        audioRecordingErrorMetricMap = new HashMap<AudioRecordingErrorType, String>();
        audioRecordingErrorMetricMap.put(AudioRecordingErrorType.CONSUMER_STREAM_OPEN_ERROR,
                "AudioRecording_ConsumerStreamOpenError");
        audioRecordingErrorMetricMap.put(AudioRecordingErrorType.NULL_RECORDER,
                "AudioRecording_NullRecorder");
        audioRecordingErrorMetricMap.put(AudioRecordingErrorType.INVALID_OPERATION,
                "AudioRecording_InvalidOperation");
        audioRecordingErrorMetricMap.put(AudioRecordingErrorType.OUTPUT_STREAM_WRITE_ERROR,
                "AudioRecording_StreamWriteError");
        audioRecordingErrorMetricMap.put(AudioRecordingErrorType.INVALID_VAD_STATE,
                "AudioRecording_InvalidVadState");
        audioRecordingErrorMetricMap.put(AudioRecordingErrorType.RECORDER_INITIATE_FAILURE,
                "AudioRecording_RecorderInitiateFailure");
        audioRecordingErrorMetricMap.put(AudioRecordingErrorType.START_EXCEPTION,
                "AudioRecording_StartException");
        audioRecordingErrorMetricMap.put(AudioRecordingErrorType.UNKNOWN_PROGRESS_UPDATE,
                "AudioRecording_UnknownProgressUpdate");
        audioRecordingErrorMetricMap.put(AudioRecordingErrorType.DEFAULT_ERROR,
                "AudioRecording_DefaultError");
    }
}
