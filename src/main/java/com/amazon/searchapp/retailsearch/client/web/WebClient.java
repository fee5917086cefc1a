package com.amazon.searchapp.retailsearch.client.web;

import java.io.IOException;
import java.io.InputStream;

/**
 * Sends one HTTP request.
 */
public interface WebClient {

    /**
     * @param body the request body, or null
     * @return the response; its stream is to be closed by the caller
     */
    Response execute(String method, String url, CollectionMap<String, String> headers, byte[] body) throws IOException;

    /**
     * An HTTP response: status, message and body.
     */
    final class Response {
        private final int code;
        private final String message;
        private final InputStream stream;

        public Response(final int code, final String message, final InputStream stream) {
            this.code = code;
            this.message = message;
            this.stream = stream;
        }

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }

        public InputStream getStream() {
            return stream;
        }
    }
}
