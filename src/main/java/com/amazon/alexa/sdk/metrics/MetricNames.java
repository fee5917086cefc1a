/*
 * Defines the string names that metrics are reported under; it holds no behavior, only constants.
 * The suffix constants are joined onto a request's base name by RequestMetricRecorder, which
 * builds EventMetric and DurationMetric objects from them and passes them to a MetricsRecorder.
 * Every field is a public static final String compile-time constant, so Java copies each value
 * into any class that uses it, and changing a value means recompiling those classes too.
 */
package com.amazon.alexa.sdk.metrics;

/**
 * Only constants are declared, so callers read the fields statically and never need an instance.
 */
public class MetricNames {

    /**
     * The recorded name is always the string value, not the field name; where the two differ, as
     * with the ASMD_ fields whose values begin with ASMWClient_, the value is what reaches the
     * recorder.
     */
    public static final String PLAYER_INFO_EVENT = "AlexaClient_PlayerInfoEvent";
    public static final String DYNAMIC_EVENT = "AlexaClient_DynamicEvent";
    public static final String DYNAMIC_EVENT_INVALID_JSON = "DynamicEvent_InvalidJson";
    public static final String EVENT_REQUEST = "AlexaClient_Event";
    public static final String RECOGNIZE_REQUEST = "AlexaClient_RecognizeEvent";
    public static final String DOWNCHANNEL_DIRECTIVES = "Downchannel_Directives";
    public static final String SYNCHRONIZE_STATE_EVENT = "AlexaClient_SynchronizeStateEvent";
    public static final String SETTINGS_UPDATED_EVENT = "AlexaClient_SettingsUpdatedEvent";

    /**
     * RequestMetricRecorder appends these suffixes directly to its base name with no separator, so
     * each one starts with an underscore; for a base name of AlexaClient_Event,
     * recordRequestSentMetric records AlexaClient_Event_Request_Sent and also starts the latency
     * timer.
     */
    public static final String REQUEST_SENT_SUFFIX = "_Request_Sent";
    /**
     * Recorded as a DurationMetric only when stopTimer returns a nonzero value. MetricTimer
     * returns 0 when no timer was started under the key, and the key is the base name plus a
     * random UUID, so two recorders with the same base name never share a timer. A response that
     * arrives within the same millisecond it was sent also gives 0 and records no latency.
     */
    public static final String REQUEST_LATENCY_SUFFIX = "_Request_Latency";
    /**
     * Recorded alone, with no timer change, so a server error neither stops nor cancels the
     * latency timer.
     */
    public static final String REQUEST_SERVER_ERROR_SUFFIX = "_Request_ServerError";
    /**
     * The overload taking an exception records this name twice: once plain, and once with a dot
     * and the exception's simple class name, so an IOException gives
     * base_Request_UnexpectedResponse.IOException.
     */
    public static final String REQUEST_UNEXPECTED_RESPONSE_SUFFIX = "_Request_UnexpectedResponse";
    /**
     * Recorded after the latency metric, followed by a status code event whose suffix is built
     * separately as .StatusCode.<code>; a 200 response on base AlexaClient_Event adds
     * AlexaClient_Event.StatusCode.200.
     */
    public static final String REQUEST_RESPONSE_RECEIVED_SUFFIX = "_Request_ResponseReceived";
    /**
     * Recorded with any additional data passed in, or an empty map, and then the latency timer is
     * cancelled, so a later response on the same recorder finds no start time and records no
     * latency.
     */
    public static final String REQUEST_FAILURE_SUFFIX = "_Request_Failure";
    /**
     * Its value begins with an underscore like the suffixes above, so it joins a base name the
     * same way if appended to one.
     */
    public static final String REQUEST_PROCESSING_STARTED = "_RequestProcessingStarted";

    public static final String BLUE_AUDIO_INPUT_STREAM_POLL_TIMEOUT = "BlueAudioInputStreamPollTimeout";
    public static final String BLUE_AUDIO_INPUT_STREAM_POLL_TIME = "BlueAudioInputStreamPollTime";

    public static final String DIRECTIVE_TRANSFORMING_UNKNOWN_AUDIO_BEHAVIOR = "DirectiveTransforming_UnknownAudioBehavior";

    public static final String DIRECTIVE_PARSING_ERROR = "DirectiveParsing_Error";
    public static final String DIRECTIVE_PARSING_SUCCESS = "DirectiveParsing_Success";
    public static final String DIRECTIVE_PARSING_UNKNOWN_DIRECTIVE = "DirectiveParsing_UnknownDirective";

    public static final String RECOGNIZE_REQUEST_FAILED_RESPONSE_EXCEPTION = "RecognizeRequest_FailedResponseException";
    public static final String RECOGNIZE_REQUEST_OTHER_EXCEPTION = "RecognizeRequest_OtherException";
    public static final String RECOGNIZE_REQUEST_STREAM_RESET_EXCEPTION = "RecognizeRequest_StreamResetException";
    public static final String RECOGNIZE_REQUEST_UNKNOWN_HOST_EXCEPTION = "RecognizeRequest_UnknownHostException";

    public static final String AUDIO_PLAYER_UNSUPPORTED_ACTION = "AudioPlayer_UnsupportedAction";

    public static final String AUDIO_RECORDING_CONSUMER_STREAM_OPEN_ERROR = "AudioRecording_ConsumerStreamOpenError";
    public static final String AUDIO_RECORDING_DEFAULT_ERROR = "AudioRecording_DefaultError";
    public static final String AUDIO_RECORDING_INVALID_OPERATION = "AudioRecording_InvalidOperation";
    public static final String AUDIO_RECORDING_INVALID_VAD_STATE = "AudioRecording_InvalidVadState";
    public static final String AUDIO_RECORDING_NULL_RECORDER = "AudioRecording_NullRecorder";
    /**
     * The value is AudioRecording_StreamWriteError, which leaves out the Output part of the field
     * name; searches in recorded metrics must use the value.
     */
    public static final String AUDIO_RECORDING_OUTPUT_STREAM_WRITE_ERROR = "AudioRecording_StreamWriteError";
    public static final String AUDIO_RECORDING_RECORDER_INITIATE_FAILURE = "AudioRecording_RecorderInitiateFailure";
    public static final String AUDIO_RECORDING_START_EXCEPTION = "AudioRecording_StartException";
    public static final String AUDIO_RECORDING_UNKNOWN_PROGRESS_UPDATE = "AudioRecording_UnknownProgressUpdate";

    public static final String SPEAK_DIRECTIVE_LATENCY = "SpeakDirective_Latency";
    public static final String SHOPPING_DIRECTIVE_LATENCY = "ShoppingDirective_Latency";
    public static final String LOCAL_APPLICATION_DIRECTIVE_LATENCY = "LocalApplication_Latency";
    public static final String LOCAL_APPLICATION_DIRECTIVE_PROCESSING_LATENCY = "LocalApplicationDirectiveProcessing_Latency";

    public static final String ACTION_SEQUENCE_BLOCKING_OPERATION_FAILED = "ActionSequence_BlockingOperationFailed";

    public static final String PLAYBACK_PLAY_REQUEST_LATENCY = "AudioPlayer_PlaybackPlayRequest_Latency";
    public static final String PLAYBACK_NEXT_REQUEST_LATENCY = "AudioPlayer_PlaybackNextRequest_Latency";
    public static final String PLAYBACK_PREVIOUS_REQUEST_LATENCY = "AudioPlayer_PlaybackPreviousRequest_Latency";

    public static final String WEB_GATEWAY_ON_RESUME_LATENCY = "WebGatewayOnResume_Latency";
    public static final String REACT_NATIVE_LAUNCH_ACTIVITY_LATENCY = "ReactNativeActivityLaunch_Latency";
    public static final String REACT_NATIVE_ACTIVITY_ON_START_LATENCY = "ReactNativeActivityOnStart_Latency";
    public static final String REACT_NATIVE_SHOPPING_DIRECTIVE_INITIAL_RENDER_EVENT_LATENCY = "ReactNative_ShoppingDirectiveInitialRender_Latency";
    /**
     * This value ends in LaterRenderLatency without the underscore that the neighboring latency
     * names use before Latency, so it will not match a search for _Latency.
     */
    public static final String REACT_NATIVE_SHOPPING_DIRECTIVE_LATER_RENDER_EVENT_LATENCY = "ReactNative_ShoppingDirectiveLaterRenderLatency";
    public static final String REACT_NATIVE_HANDLE_DIRECTIVE_LATENCY = "ReactNativeActivityHandleDirective_Latency";

    public static final String ASMD_EULA_STATUS_GET = "ASMWClient_GetEULAStatus";
    public static final String ASMD_EULA_STATUS_SET = "ASMWClient_SetEULAStatus";
    public static final String ASMD_MUSIC_STATUS_SET = "ASMWClient_SetMusicStatus";
    public static final String ASMD_SERVER_CONSTANTS_GET = "ASMWClient_GetServerConstants";
    public static final String ADCS_PUBLISH_CAPABILITIES = "ADCSClient_PublishCapabilities";

    public static final String AMP_SERVICE_CRASHED = "AmpService_Crashed";
    public static final String ALEXA_ENDPOINTED = "Alexa_Endpointed_Count";
    public static final String ALEXA_LAUNCHED = "Alexa_Launched_Count";
    public static final String ALEXA_FOCUS_LOST = "Alexa_FocusLost_Count";

    public static final String ALEXA_SETTINGS_GET = "GetAlexaSettings";

    public static final String SPEECH_RECOGNIZER_ALEXA_CONFIG_PROVIDER_NULL = "SpeechRecognizer_Alexa_Config_Provider_Null";
    public static final String SPEECH_RECOGNIZER_AUDIO_ENCODER_FAILED = "SpeechRecognizerAudioEncoder_Failed";
    public static final String SPEECH_RECOGNIZER_AUDIO_RECORDER_BUILDER_FAILED = "SpeechRecognizerAudioRecorderBuilder_Failed";
    public static final String SPEECH_RECOGNIZER_AUDIO_RECORDING_ERROR = "SpeechRecognizer_AudioRecordingError";
    public static final String SPEECH_RECOGNIZER_EXPECT_SPEECH_TIMEOUT = "SpeechRecognizer_ExpectSpeechTimeout";
    public static final String SPEECH_RECOGNIZER_REQUEST_PROCESSING_STARTED = "SpeechRecognizer_RequestProcessingStarted";
    public static final String SPEECH_RECOGNIZER_SPEECH_TIMEOUT = "SpeechRecognizer_SpeechTimeout";
    public static final String SPEECH_RECOGNIZER_SPEECH_TIMEOUT_METADATA = "SpeechRecognizer_SpeechTimeout_Metadata";
    public static final String SPEECH_RECOGNIZER_STOP_CAPTURE_RECEIVED = "SpeechRecognizer_StopCaptureReceived";

    public static final String SPEECH_RECOGNIZER_TRANSITION_FAILED = "SpeechRecognizer_TransitionFailed";
    public static final String SPEECH_RECOGNIZER_TRANSITION_SAME_STATE = "SpeechRecognizer_TransitionToSameState";
    public static final String SPEECH_RECOGNIZER_UNSUPPORTED_ACTION = "SpeechRecognizer_UnsupportedAction";

    public static final String SPEECH_SYNTHESIZER_PLAYBACK_ERROR = "SpeechSynthesizer_Playback_Error";
    public static final String SPEECH_SYNTHESIZER_SPEAK_DIRECTIVE_PROCESSED = "SpeechSynthesizer_SpeakDirectiveProcessed";
    public static final String SPEECH_SYNTHESIZER_TRANSITION_FAILED = "SpeechSynthesizer_TransitionFailed";
    public static final String SPEECH_SYNTHESIZER_TRANSITION_SAME_STATE = "SpeechSynthesizer_TransitionToSameState";
    public static final String SPEECH_SYNTHESIZER_UNSUPPORTED_ACTION = "SpeechSynthesizer_UnsupportedAction";

    public static final String AUDIO_DUCKING_FOCUS_ABANDONED = "AudioDuckingFocusAbandoned";
    public static final String AUDIO_DUCKING_FOCUS_ABANDON_LATENCY = "AudioDuckingFocusAbandonLatency";
    public static final String AUDIO_DUCKING_FOCUS_REQUESTED = "AudioDuckingFocusRequested";
    public static final String AUDIO_DUCKING_FOCUS_REQUEST_FAILED = "AudioDuckingFocusRequestFailed";
    public static final String AUDIO_DUCKING_FOCUS_REQUEST_LATENCY = "AudioDuckingFocusRequestLatency";
    public static final String AUDIO_DUCKING_FOCUS_REQUEST_SUCCESSFUL = "AudioDuckingFocusRequestSuccessful";
}
