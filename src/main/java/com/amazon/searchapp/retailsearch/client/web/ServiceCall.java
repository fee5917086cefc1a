package com.amazon.searchapp.retailsearch.client.web;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * One request to a search service: its path and parameters are built (the client's defaults, then
 * the call's own), the client's interceptor sees it, it is sent, and the answer is read into the
 * result type and handed to the listener.
 *
 * @param <T> the result type
 */
public class ServiceCall<T> {

    private final WebServiceClient client;
    private final ServiceCallListener<T> listener;
    private final String method;
    private final String path;
    private final String body;
    private final Class<T> resultType;
    private final ObjectParser parser;
    private CollectionMap<String, String> parameters;
    private CollectionMap<String, String> headers;
    private String url;

    public ServiceCall(final WebServiceClient client, final ServiceCallListener<T> listener, final String method,
            final String path, final String body, final Class<T> resultType, final ObjectParser parser) {
        this.client = client;
        this.listener = listener;
        this.method = method;
        this.path = path;
        this.body = body;
        this.resultType = resultType;
        this.parser = parser;
    }

    protected WebServiceClient getClient() {
        return client;
    }

    protected ServiceCallListener<T> getListener() {
        return listener;
    }

    protected String getDefaultPath() {
        return path;
    }

    /** The path (or full URL) of the request; the default path unless a call builds another. */
    protected String buildPath() throws ServiceException {
        return getDefaultPath();
    }

    /** Adds the request parameters: the client's defaults, which a call may add to first. */
    protected void buildParameters(final CollectionMap<String, String> params) throws ServiceException {
        if (client != null && client.getParameters() != null) {
            for (String key : client.getParameters().keySet()) {
                if (!params.containsKey(key)) {
                    for (String v : client.getParameters().get(key)) {
                        params.add(key, v);
                    }
                }
            }
        }
    }

    protected void buildHeaders(final CollectionMap<String, String> requestHeaders) throws ServiceException {
        if (client == null) {
            return;
        }
        requestHeaders.addAll(client.getHeaders());
        if (client.getUserAgent() != null) {
            requestHeaders.set("User-Agent", client.getUserAgent());
        }
        final CollectionMap<String, String> cookies = client.getCookies();
        if (cookies != null && !cookies.isEmpty()) {
            final StringBuilder cookie = new StringBuilder();
            for (String name : cookies.keySet()) {
                for (String value : cookies.get(name)) {
                    cookie.append(cookie.length() == 0 ? "" : "; ").append(name).append('=').append(value);
                }
            }
            requestHeaders.set("Cookie", cookie.toString());
        }
    }

    /** The parameters of the request being sent, which an interceptor may add to. */
    public CollectionMap<String, String> getParameters() {
        return parameters;
    }

    /** The URL that was sent, once the call ran. */
    public String getUrl() {
        return url;
    }

    public String getMethod() {
        return method != null ? method : client.getMethod();
    }

    /** Reads the body of a successful answer. */
    protected T readResponse(final int responseCode, final String responseMessage, final InputStream stream)
            throws IOException {
        if (stream == null) {
            return null;
        }
        return parser.parse(stream, resultType);
    }

    /**
     * Runs the call on this thread. The listener, if any, gets the result or the error.
     *
     * @return the result
     * @throws ServiceException when the call fails
     */
    public T execute() throws ServiceException {
        try {
            final T result = call();
            if (listener != null) {
                listener.result(result);
            }
            return result;
        } catch (ServiceException e) {
            if (listener != null) {
                listener.error(e);
            }
            throw e;
        }
    }

    private T call() throws ServiceException {
        parameters = new CollectionMap<String, String>();
        headers = new CollectionMap<String, String>();
        buildParameters(parameters);
        buildHeaders(headers);
        try {
            if (client != null && client.getServiceCallInterceptor() != null) {
                client.getServiceCallInterceptor().process(this);
            }
            url = buildUrl(buildPath());
            final WebClient.Response response = client.getWebClient().execute(getMethod(), url, headers,
                    body == null ? null : body.getBytes("UTF-8"));
            final InputStream stream = response.getStream();
            try {
                if (response.getCode() < 200 || response.getCode() >= 300) {
                    throw new ServiceException("HTTP " + response.getCode() + " " + response.getMessage() + " from " + url,
                            null, response.getCode());
                }
                return readResponse(response.getCode(), response.getMessage(), stream);
            } finally {
                if (stream != null) {
                    stream.close();
                }
            }
        } catch (IOException e) {
            throw new ServiceException("Service call failed: " + url, e);
        }
    }

    private String buildUrl(final String builtPath) throws UnsupportedEncodingException {
        final StringBuilder sb = new StringBuilder();
        if (builtPath == null || !builtPath.matches("^[a-zA-Z][a-zA-Z0-9+.-]*://.*")) {
            final String base = client.isSecure() ? client.getSecureUrl() : client.getInsecureUrl();
            if (base != null) {
                sb.append(base.endsWith("/") && builtPath != null && builtPath.startsWith("/")
                        ? base.substring(0, base.length() - 1) : base);
            }
        }
        if (builtPath != null) {
            sb.append(builtPath);
        }
        boolean first = sb.indexOf("?") < 0;
        for (String key : parameters.keySet()) {
            for (String value : parameters.get(key)) {
                sb.append(first ? '?' : '&').append(URLEncoder.encode(key, "UTF-8")).append('=')
                        .append(value == null ? "" : URLEncoder.encode(value, "UTF-8"));
                first = false;
            }
        }
        return sb.toString();
    }
}
