package com.amazon.mShop.latency;

/**
 * Times the steps of the app's start; registered as a ShopKit service.
 */
public interface StartupLatencyLogger extends EventLogger<LatencyEvent> {

    /**
     * Logs an event that started at a wall-clock time (milliseconds since 1970) and ends now.
     */
    void markWithStartTime(String eventId, long start, boolean readyForUserInteraction);

    /**
     * The start was reported after a timeout rather than when the app became ready.
     */
    void setWasTimeout();

    void setSignInPromptShown(boolean signInPromptShown);
}
