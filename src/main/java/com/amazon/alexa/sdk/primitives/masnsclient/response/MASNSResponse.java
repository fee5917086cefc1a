package com.amazon.alexa.sdk.primitives.masnsclient.response;

public class MASNSResponse {
}
