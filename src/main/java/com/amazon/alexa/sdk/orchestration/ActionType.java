package com.amazon.alexa.sdk.orchestration;

/**
 * An enum that defines all action types.  This is used for looking up {@link ActionHandler}s that
 * have been registered to handle a given operation as well as linking Actions to their provided handlers.
 *
 * These are essentially events that are triggered by either the user, the client, or the Alexa
 * service.
 */
public enum ActionType {
    // User actions.
    ALEXA_ACTIVATED,
    ALEXA_FOCUS_LOST,
    ALEXA_ENDPOINTED,
    ALEXA_CANCELED,
    // Client events.
    CONTEXT_NEEDED,
    /**
     * Runs in parallel because ActionSequenceFactory excludes it from blocking. Any constant not
     * excluded there runs as a blocking operation.
     */
    SHOPPING_LIST_RESPONSE,
    WEATHER_RESPONSE,
    MUSIC_RESPONSE,
    PLAYBACK_RESUME_AFTER_INTERRUPTION,
    // State steps.
    WAIT_FOR_SPEECH_RECOGNIZER,
    // Directive actions.
    SPEAK_DIRECTIVE,
    EXPECT_SPEECH_DIRECTIVE,
    PLAY_DIRECTIVE,
    CLEAR_QUEUE_DIRECTIVE,
    STOP_DIRECTIVE,
    SET_ALERT_DIRECTIVE,
    SET_VOLUME_DIRECTIVE,
    ADJUST_VOLUME_DIRECTIVE,
    SET_MUTE_DIRECTIVE,
    PLAYER_INFO_DIRECTIVE,
    PLAYER_INFO_NEEDED,
    LOCAL_APPLICATION_DIRECTIVE,
    /**
     * Unlike DYNAMIC_DIRECTIVE, this type is not excluded, so it is treated as blocking.
     */
    DYNAMIC_EVENT,
    SHOPPING_DIRECTIVE,
    STOP_CAPTURE_DIRECTIVE,
    STOP_DUCKING_DIRECTIVE,
    WAKEWORD,
    DYNAMIC_DIRECTIVE,
    REQUEST_PROCESSING_STARTED,
    REQUEST_PROCESSING_COMPLETED
}
