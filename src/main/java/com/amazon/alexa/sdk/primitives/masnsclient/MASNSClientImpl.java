package com.amazon.alexa.sdk.primitives.masnsclient;

public class MASNSClientImpl {
}
