package com.amazon.alexa.sdk.primitives.streamingclient;

import com.amazon.alexa.sdk.primitives.alexaclient.events.EventDecorator;
import com.google.common.base.Optional;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import okhttp3.Request;

/**
 * Builds the HTTP requests that carry events to the voice service.
 */
public interface MultipartRequestFactoryService {

    /**
     * Builds an event request with JSON metadata, optional wakeword metadata, streamed audio and
     * form fields.
     */
    Request createMultipartRequest(byte[] metadata, Optional<byte[]> wakewordEngineMetadata, InputStream inputStream,
                                   Map<String, String> headers, Map<String, String> formData);

    /**
     * Builds an event request that carries only JSON.
     */
    Request createJsonMultipartRequest(EventDecorator eventDecorator, String token) throws IOException;

    /**
     * Builds the headers of an event request authorized with the token.
     */
    Map<String, String> createAVSRequestHeaders(String token);
}
