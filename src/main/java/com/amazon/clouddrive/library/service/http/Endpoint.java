package com.amazon.clouddrive.library.service.http;

import com.amazon.clouddrive.library.CloudDriveLibrary;
import com.amazon.clouddrive.library.utils.Log;

import java.net.URI;

/**
 * Holds the API endpoint URL. Its host and path are parsed once, at construction.
 */
public class Endpoint {
    private static final String DEFAULT_ENDPOINT = "http://www.amazon.com/photos/api/";
    private static final String DEFAULT_HOST = "http://www.amazon.com";
    private static final String DEFAULT_API_PATH = "/photos/api/";
    private static final String DEFAULT_MARKETPLACE_URL = "www.amazon.com";
    private static final String DEBUG_API_PATH = "/photos1box/api/";
    private final String endpoint;
    private final String host;
    private final String path;
    private final String userDomain;
    private final boolean customerExists;

    /**
     * Creates the default Endpoint based on Prod.
     */
    public Endpoint() {
        this.endpoint = DEFAULT_ENDPOINT;
        this.customerExists = false;
        this.userDomain = DEFAULT_MARKETPLACE_URL;
        this.host = URI.create(this.endpoint).getHost();
        this.path = URI.create(this.endpoint).getPath();
    }

    /**
     * @param endpoint
     *            the cd endpoint.
     * @param userDomain
     *            the user domain.
     * @param customerExists
     *            false if device is unregistered with an endpoint, true
     *            otherwise.
     */
    public Endpoint(final String endpoint, final String userDomain, final boolean customerExists) {
        this.endpoint = endpoint;
        this.customerExists = customerExists;
        // URI.create throws IllegalArgumentException for a malformed endpoint and
        // NullPointerException for null.
        this.host = URI.create(endpoint).getHost();
        this.path = URI.create(endpoint).getPath();
        this.userDomain = userDomain;
    }

    /**
     * Gets the user domain.
     *
     * @return the user domain.
     */
    public String getUserDomain() {
        return userDomain;
    }

    /**
     * @return the host
     */
    public String getHttpHostString() {
        return host;
    }

    /**
     * Returns the path of the URL used for HTTP requests.
     *
     * @return the path
     */
    public String getHttpPath() {
        try {
            // When Log.isDebug is set, the preferences are never consulted. Either condition
            // replaces this instance's path with DEBUG_API_PATH.
            if (Log.isDebug ||
                    CloudDriveLibrary.getInstance().getCloudDrivePreferencesManager().
                    checkDebugConfigureServiceMode("Pre-Prod")) {
                return DEBUG_API_PATH;
            }
        } catch (RuntimeException e) {
        }
        // Reached when no debug condition holds, or when the preference lookup threw a
        // RuntimeException.
        return this.path;
    }

    /**
     * If device is unregistered, then customer doesn't exist and this should return false. Otherwise
     * true.
     *
     * @return the customerExists
     */
    public boolean customerExists() {
        return this.customerExists;
    }

    /**
     * This method returns the endpoint.
     *
     * @return The endpoint.
     */
    public String getEndpoint(){
        return this.endpoint;
    }

}
