package com.amazon.alexa.sdk.primitives.common;

/**
 * Base type of the "payload" Json object in AlexaClient messages.
 */
public abstract class Payload {
}
