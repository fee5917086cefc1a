package com.amazon.mShop.alexa.shopping;

import com.amazon.mShop.net.HttpFetcher;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.net.HttpURLConnection;

/**
 * This class is responsible for fetching JSON Http responses and parsing them into a Java type.
 *
 * This fetcher uses the Jackson parser {@link ObjectMapper} to parse the JSON responses
 * into Java objects.
 *
 * @param <T> the response type to which the HTTP response will be parsed into
 */
public class HttpJsonFetcher<T> extends HttpFetcher<T> {

    private static final String UTF_8 = "UTF_8";

    private final ObjectMapper objectMapper = new ObjectMapper();
    private final Class<T> parameterizedClass;

    public HttpJsonFetcher(final Class<T> parameterizedClass, final Params<T> params, final boolean enableCaching) {
        super(params, enableCaching);
        // Checked up front because handleResponse hands this class to Jackson on every response,
        // so a missing class fails at construction rather than on the first fetch.
        if (parameterizedClass == null) {
            throw new IllegalArgumentException("Parameterized class is required.");
        }
        this.parameterizedClass = parameterizedClass;
    }

    @Override
    protected boolean isVoidRequest() {
        return false;
    }

    @Override
    protected Class<T> getParameterizedClass() {
        return parameterizedClass;
    }

    /**
     * Responsible for decoding JSON from the connection's input stream into a value object
     * of the parameterized class.
     *
     * @param connection the connection from which to read the result
     * @return the parsed value object
     */
    @Override
    public T handleResponse(HttpURLConnection connection) throws IOException {
        // Jackson maps the whole body to one instance of parameterizedClass; malformed JSON or a
        // type mismatch surfaces to the caller as an IOException.
        final T response = objectMapper.readValue(connection.getInputStream(), parameterizedClass);
        return response;
    }

}
