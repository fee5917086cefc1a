/*
 * Holds the multipart field name, query parameter keys and path suffix used to build endpoint
 * requests.
 */
package com.amazon.vsearch.modes.v2.londoncalling.endpoint;

/**
 * London Calling endpoint request parameters and other constants
 */
public class LondonCallingEndpointCallParams {
    /**
     * Name of the multipart text part that carries the serialized DeviceInfo JSON.
     */
    public static final String FIELD_METADATA = "query_metadata";
    /*
     User specific query params
     */
    public static final String USER_NAME = "username";
    public static final String AUTH_TOKEN = "authtoken";
    public static final String APPLICATION = "application";
    public static final String LANGUAGE = "lang";
    public static final String TIME_STAMP = "ts";

    public static final String MAX_SIZE = "maxSize";
    public static final String MAX_SIZE_FOR_RESULTS = "100";
    public static final String CURSOR = "cursor";
    public static final String MANDATORY_TAGS = "must";

    /**
     * Appended to the visual search server URL by getEndpointURL when no beta URL applies.
     */
    public static String LONDON_CALLING_ENDPOINT_PREFIX = "/explore-looks";
}
