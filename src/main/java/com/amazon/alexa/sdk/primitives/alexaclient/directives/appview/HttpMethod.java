package com.amazon.alexa.sdk.primitives.alexaclient.directives.appview;

public class HttpMethod {
}
