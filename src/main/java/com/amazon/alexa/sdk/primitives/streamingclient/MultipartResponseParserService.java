package com.amazon.alexa.sdk.primitives.streamingclient;

import org.json.JSONException;

import java.io.IOException;

/**
 * Parses multipart responses of the voice service.
 */
public interface MultipartResponseParserService {

    /**
     * Reads every part of a complete response.
     */
    MultipartResponse parse(NetworkResponse networkResponse) throws IOException, JSONException;

    /**
     * Reads the next part of a stream that stays open, such as the downchannel.
     *
     * @return the part, or null when the stream has ended
     */
    MultipartResponse parseNextPart(MultipartStream multipartStream) throws IOException, JSONException;
}
