package com.amazon.alexa.sdk.primitives.capabilitiesclient;

public class ResultCallback {
}
