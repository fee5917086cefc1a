/*
 * Holds the string constants that name voice assistant metrics: counter names, timer names, and
 * the page action values that go into clickstream events. The interface has no methods. The
 * recorder in this package uses several of these constants directly for error counters and latency
 * timers.
 */
package com.amazon.mShop.voice.assistant.metrics;

/**
 * VoiceAssistantMetrics is an interface with all Metrics String names
 */
public interface VoiceAssistantMetrics {

    /**
     * Same value as the recorder's SOURCE_NAME, which the recorder uses as the default clickstream
     * page name.
     */
    String DEFAULT_PAGE_TYPE = "VoiceAssistant";

    String OPEN_WEB_VIEW = "OpenWebView";
    String BACK_BUTTON_PRESSED_CLICK = "VoiceBackButtonPressClick";
    String BACK_BUTTON_PRESSED = "VoiceBackButtonPress";
    String CLOSE_PAGE_CLICK = "VoiceClosePageClick";
    String CLOSE_PAGE = "VoiceClosePage";

    // Voice Audio Capture metrics
    String CAPTURE_AUDIO_CLOSE_PAGE = "VoiceAudioCaptureClose";
    String CAPTURE_AUDIO_CLOSE_REFTAG = "vos_li_cl";

    String VOICE_TRY_AGAIN_CLICK = "VoiceTryAgainClick";
    String VOICE_TYPE_YOUR_SEARCH = "VoiceTypeSearch";
    String VOICE_TYPE_YOUR_SEARCH_CLICK = "VoiceTypeSearchClick";
    String VOICE_TRY_AGAIN = "VoiceTryAgain";
    String OPEN_PAGE = "VoiceOpenPage";
    String OPEN_PAGE_CLICK = "VoiceOpenPageClick";
    String BLUEFRONT_NO_SPEECH_TIMEOUT = "NoSpeechTimeout";
    String BLUEFRONT_MAX_SPEECH_TIMEOUT = "MaxSpeechTimeout";
    String SELECT_DISAMBIGUATION = "VoiceSelectDisambiguation";
    String SELECT_DISAMBIGUATION_CLICK = "VoiceSelectDisambiguationClick";
    String GOTO_HELP = "VoiceGotoHelp";
    String GOTO_HELP_CLICK = "VoiceGotoHelpClick";
    String OPEN_SEARCH_PAGE = "OpenSearch";

    String BLUEFRONT_ERROR = "BluefrontError";
    String USER_LEAVE_VOICE = "VoiceUserLeave";
    String USER_LEAVE_VOICE_CLICK = "VoiceUserLeaveClick";
    /**
     * recordError adds this counter plus a second one named with an underscore and the caller's
     * metric name, so "Timeout" also counts "VoiceError_Timeout".
     */
    String VOICE_ERROR = "VoiceError";
    String VOICE_RESULTS = "VoiceResults";
    String VOICE_MANUAL_ENDPOINTING = "VoiceManualEndpointing";
    String VOICE_MANUAL_ENDPOINTING_CLICK = "VoiceManualEndpointingClick";
    /**
     * Timer name that firstRunPageStart starts and firstRunPageStop records.
     */
    String TIME_IN_FIRST_RUN_SCREEN = "VoiceFirstRunScreenTimer";
    String QUICK_DISSMISSAL = "QuickDismissal";

    String SERVER_ACTION_FAILURE = "ServerActionFailure";
    String START_VOICE_FAILURE = "StartVoiceFailure";

    String START_VOICE = "StartVoice";
    String START_VOICE_CLICK = "StartVoiceClick";
    /**
     * Timer names for the endpointing and listening latency recorders. The colon is part of each
     * name.
     */
    String ENDPOINTING_LATENCY = "VoiceAssistantEndpointing:Latency";
    String LISTENING_LATENCY = "VoiceAssistantListening:Latency";

    String MIC_REQUEST_PERMISSION = "MicRequestPermission";
    String MIC_REQUEST_GRANTED = "MicRequestGranted";
    String MIC_REQUEST_DENIED = "MicRequestDenied";
    String MIC_REQUEST_CANCELED = "MicRequestCanceled";

    String MIC_ACCESS_DENIED_WITH_NEVER_ASK_FLAG = "MicAccessDeniedNeverAsk";
    String MIC_APP_SETTINGS_OPEN = "MicAppSettings";

    /** Page Actions used for clickstream metrics */
    String PAGE_ACTION_OPEN = "Open";
    /**
     * A value passed as pageAction is set on the clickstream usage info only when non-empty.
     */
    String PAGE_ACTION_TYPE_SEARCH = "TypeSearch";
    String PAGE_ACTION_START_VOICE = "StartVoice";
    String PAGE_ACTION_PROCESSING = "Processing";
    String PAGE_ACTION_ENDPOINTING = "Endpointing";
    String PAGE_ACTION_HELP = "Help";
    String PAGE_ACTION_CLOSE = "Close";
    String PAGE_ACTION_BACK_PRESSED = "BackPressed";
    String PAGE_ACTION_LEAVE_PAGE = "LeavePage";
    String PAGE_ACTION_DISAMBIGUATION_CLICK = "Disambiguation";
}
