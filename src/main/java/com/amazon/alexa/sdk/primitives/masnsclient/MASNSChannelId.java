package com.amazon.alexa.sdk.primitives.masnsclient;

public enum MASNSChannelId {
    LISTENING_SCREEN, ONBOARDING_SCREEN
}
