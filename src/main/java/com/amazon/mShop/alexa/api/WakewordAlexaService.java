package com.amazon.mShop.alexa.api;

/**
 * Waker creates a callback/intent to notify mShop that Alexa recorder is no longer
 * in use and vice versa mShop will invoke methods <code> shutdownRecognizerResource </code >
 * to communicate to waker to release its recorder and <code> attemptDelayedResumeRecognition </code >
 * for wake word to resume recording. See <code> WakewordServiceLifecycle </code >
 */
public interface WakewordAlexaService {

    /**
     * Key to distinguish between wakeword recorder events communicated via intents
     */
    String ACTION_KEY = WakewordAlexaService.class.getCanonicalName() + ":ActionKey";

    /**
     * Constant for intent to notify from waker when wake word has released its recorder
     */
    String WAKEWORD_SERVICE_RECORDER_INTENT = "com.amazon.wakeword.recorder";
    /**
     * Order should match <code> WakewordService.CallbackState </code >
     */
    int DEFAULT_VALUE = 0;
    /**
     * These are status codes, not an ordered range. Negative values are failures: -1 internal
     * error, -2 already suspended, -3 app in background. 0 is the default when no state was
     * delivered, and positive values are states. The declaration order differs from the numeric
     * order, so compare by value only.
     */
    int WAKEWORD_RELEASED_RECORDER = 2;
    int WAKEWORD_STARTED_RECORDING = 1;
    int WAKEWORD_SERVICE_ALREADY_SUSPENDED = -2;
    int WAKEWORD_INTERNAL_ERROR = -1;
    /**
     * Receivers compare the raw int, so a new code must take a value not already used above.
     */
    int WAKEWORD_SERVICE_DISABLED = 3;
    int WAKEWORD_SERVICE_ERROR_APP_IN_BACKGROUND = -3;

    /**
     * Suspend wakeword service.
     *
     * @param component the component requested suspension
     */
    void suspendWakeword(final String component);

    /**
     * Resume wakeword service.
     *
     * @param component the component requested resume
     */
    void resumeWakeword(final String component);

    /**
     * Checks whether celebrity voice feature is enabled.
     *
     * @return true if enabled, false otherwise
     */
    boolean isCelebrityVoiceEnabled();

    /**
     * Checks whether AEC is enabled.
     *
     * @return true if enabled, false otherwise.
     */
    boolean isAECEnabled();

    /**
     * Check if wakeword service is enabled.
     *
     * @return true if enabled, false otherwise.
     */
    boolean isWakewordServiceEnabled();

    /**
     * Checks whether the wakeword service is running.
     *
     * @return true if the wakeword service is running, false otherwise.
     */
    boolean isWakewordServiceRunning();

    /**
     * Remove any state maintained by waker service.
     */
    void clear();
}
