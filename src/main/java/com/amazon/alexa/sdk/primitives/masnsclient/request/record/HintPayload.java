package com.amazon.alexa.sdk.primitives.masnsclient.request.record;

public class HintPayload {
}
