package com.amazon.alexa.sdk.primitives.streamingclient;

import java.util.Map;

/**
 * A binary part of a multipart response, such as audio, with its headers.
 */
public class BytePart {

    private final Map<String, Object> mHeaders;
    private final byte[] mBytes;

    public BytePart(Map<String, Object> headers, byte[] bytes) {
        mHeaders = headers;
        mBytes = bytes;
    }

    public Map<String, Object> getHeaders() {
        return mHeaders;
    }

    public byte[] getBytes() {
        return mBytes;
    }
}
