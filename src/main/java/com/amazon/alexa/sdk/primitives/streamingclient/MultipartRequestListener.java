package com.amazon.alexa.sdk.primitives.streamingclient;

/**
 * Hears the outcome of a multipart request.
 */
public interface MultipartRequestListener {

    /**
     * The response arrived and was parsed.
     */
    void onSuccessResponse(MultipartResponse response);

    /**
     * The request failed, or its response could not be parsed.
     */
    void onError(Throwable e);
}
