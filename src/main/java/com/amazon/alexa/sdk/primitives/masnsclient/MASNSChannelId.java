package com.amazon.alexa.sdk.primitives.masnsclient;

/**
 * The screens that ask MASNS for adaptive hints. A request and an impression report name the
 * channel by the constant's name.
 */
public enum MASNSChannelId {
    LISTENING_SCREEN,
    ONBOARDING_SCREEN
}
