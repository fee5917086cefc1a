package com.amazon.alexa.sdk.audio.channel.playback;

/**
 * An enum to represent the reason audio is being stopped
 */
public enum PlaybackReasonForStopping {
    /**
     * Unspecified is the fallback when no other initiator applies.
     */
    Unspecified,
    InitiatedByStop,
    InitiatedByNext,
    InitiatedByPrevious,
    InitiatedByStopDirective,
    TeardownInProgress
}
