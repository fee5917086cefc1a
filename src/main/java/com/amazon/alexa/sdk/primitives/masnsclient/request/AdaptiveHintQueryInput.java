package com.amazon.alexa.sdk.primitives.masnsclient.request;

public class AdaptiveHintQueryInput {
}
