/*
 * Holds one service endpoint's settings, which every ServiceCall of the client reads each time it
 * runs. The URLs and secure flag pick the base, the method is used when a call gives none,
 * parameters and headers are added to each request, and the interceptor sees the call before its
 * URL is built. The constructor fills in defaults for the web client factory, method and parser.
 * The collections are kept as passed, so later changes to them show up in later calls.
 */
package com.amazon.searchapp.retailsearch.client.web;

import com.amazon.searchapp.retailsearch.client.web.jnet.NetWebClient;

/**
 * Base of the search service clients: holds the endpoint (secure and plain URL), the default
 * method, parameters, headers, user agent and cookies of their calls, the interceptor that sees
 * each call, and the parser of the answers.
 */
public class ServiceClient implements WebServiceClient {

    private final WebClientFactory webClientFactory;
    /**
     * Chooses getSecureUrl over getInsecureUrl as the base for any call whose path has no scheme.
     */
    private final boolean secure;
    private final String method;
    private final String secureUrl;
    private final String insecureUrl;
    /**
     * Added after a call's own parameters, and only for keys the call has not set, so a call
     * overrides a default key's whole list of values.
     */
    private final CollectionMap<String, String> parameters;
    private final CollectionMap<String, String> headers;
    private final String userAgent;
    /**
     * Joined into one Cookie header such as a=1; b=2, which replaces any Cookie entry from
     * headers.
     */
    private final CollectionMap<String, String> cookies;
    private final ServiceCallInterceptor serviceCallInterceptor;
    private final boolean validateObjects;
    private final ObjectParser objectParser;

    protected ServiceClient(final WebClientFactory webClientFactory, final boolean secure, final String method,
            final String secureUrl, final String insecureUrl, final CollectionMap<String, String> parameters,
            final CollectionMap<String, String> headers, final String userAgent,
            final CollectionMap<String, String> cookies, final ServiceCallInterceptor serviceCallInterceptor,
            final boolean validateObjects, final ObjectParser objectParser) {
        // The default factory wraps a single NetWebClient, so every call on a client built without
        // a factory shares that one instance.
        this.webClientFactory = webClientFactory != null ? webClientFactory : createWebClientFactory(new NetWebClient());
        this.secure = secure;
        this.method = method != null ? method : HttpMethod.GET.getName();
        this.secureUrl = secureUrl;
        this.insecureUrl = insecureUrl;
        this.parameters = parameters;
        this.headers = headers;
        this.userAgent = userAgent;
        this.cookies = cookies;
        this.serviceCallInterceptor = serviceCallInterceptor;
        this.validateObjects = validateObjects;
        // A passed-in parser keeps its own validation setting, which getValidateObjects does not
        // reflect.
        this.objectParser = objectParser != null ? objectParser : new ObjectParser(validateObjects);
    }

    /**
     * @return a factory that always hands out the given client
     */
    public static WebClientFactory createWebClientFactory(final WebClient webClient) {
        return new WebClientFactory() {
            @Override
            public WebClient getWebClient() {
                return webClient;
            }
        };
    }

    @Override
    public WebClient getWebClient() {
        return webClientFactory.getWebClient();
    }

    @Override
    public boolean isSecure() {
        return secure;
    }

    @Override
    public String getMethod() {
        return method;
    }

    @Override
    public String getSecureUrl() {
        return secureUrl;
    }

    @Override
    public String getInsecureUrl() {
        return insecureUrl;
    }

    @Override
    public CollectionMap<String, String> getParameters() {
        return parameters;
    }

    @Override
    public CollectionMap<String, String> getHeaders() {
        return headers;
    }

    @Override
    public String getUserAgent() {
        return userAgent;
    }

    @Override
    public CollectionMap<String, String> getCookies() {
        return cookies;
    }

    @Override
    public ServiceCallInterceptor getServiceCallInterceptor() {
        return serviceCallInterceptor;
    }

    @Override
    public boolean getValidateObjects() {
        return validateObjects;
    }

    @Override
    public ObjectParser getObjectParser() {
        return objectParser;
    }
}
