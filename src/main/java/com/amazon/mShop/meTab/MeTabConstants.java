/*
 * Holds the shared constants for fetching the signed-in account's email or mobile number: error
 * marker suffixes, the parts of the profile URL, request header names and values, response JSON
 * keys, and a table from marketplace domain to API host. The table is a static map filled once
 * when the class loads, and lookups fall back to the NA host for any domain it does not list.
 */
package com.amazon.mShop.meTab;

import java.util.HashMap;
import java.util.Map;

/**
 * Constants to share across classes
 */
public class MeTabConstants {
    // Error Reference Markers
    public static final String EMAIL_MOBILE_NUMBER_ERROR_REF_MARKER = "user_info_error_";
    /**
     * Each suffix is appended to EMAIL_MOBILE_NUMBER_ERROR_REF_MARKER, so a connection that could
     * not be opened is logged as "user_info_error_open_conn".
     */
    public static final String HTTP_CONNECTION_ERROR_SUFFIX = "open_conn";
    /**
     * Logged when the response body does not parse as a JSON object, and an empty body counts as
     * that.
     */
    public static final String JSON_ERROR_SUFFIX = "json";
    public static final String PANDA_URL_ERROR_SUFFIX = "pand_url";
    public static final String PANDA_CONNECTION_ERROR_SUFFIX = "pand_conn";
    public static final String INPUT_STREAM_ERROR_SUFFIX = "inpt_strm";
    /**
     * Logged when the final response status, after the single retry on 500, is anything other than
     * 200.
     */
    public static final String URL_ERROR_SUFFIX = "url_form";
    public static final String MAP_TOKEN_ERROR_SUFFIX = "map_tkn";
    /**
     * Appended the same way as the suffixes above, when the account lookup returns null or an
     * empty string.
     */
    public static final String DIRECTED_ID_ERROR = "acct_fetch";

    // URL Information
    public static final String HTTPS_PROTOCOL = "https";
    public static final int HTTPS_PORT = 443;
    public static final String USER_PROFILE_PATH = "/user/profile";

    // Header Information
    public static final String HTTP_USER_AGENT = "User-Agent";
    public static final String ACCEPT_LANGUAGE = "Accept-Language";
    public static final String PANDA_DOMAIN_HEADER_KEY = "x-amzn-identity-auth-domain";
    public static final String AUTHORIZATION_HEADER_KEY = "Authorization";
    /**
     * The trailing space is needed because the access token is appended directly after it.
     */
    public static final String BEARER = "Bearer ";
    public static final String REQUEST_TYPE_GET = "GET";
    /**
     * The Android release, model and device follow this prefix, separated by slashes.
     */
    public static final String USER_AGENT_PREFIX = "AmazonAppView/TorriFenChrome/Android/";

    // Response Information
    public static final String EMAIL_KEY = "email";
    /**
     * Read only when the email value is blank; optString gives an empty string for a missing key.
     */
    public static final String MOBILE_NUMBER_KEY = "mobile_number";

    // Amazon Domain to Endpoint Information
    public static final String NA_DEFAULT_ENDPOINT = "api.amazon.com";
    public static final String FE_DEFAULT_ENDPOINT = "api.amazon.co.jp";
    public static final String EU_DEFAULT_ENDPOINT = "api.amazon.co.uk";
    public static final String CN_DEFAULT_ENDPOINT = "api.amazon.cn";
    /**
     * Public and mutable, so any entry added elsewhere changes the endpoint choice for that
     * domain.
     */
    public static Map<String, String> domainEndpoints = new HashMap<String, String>();
    static {
        // Keys must match the marketplace domain exactly, because lookup uses string equality with
        // no subdomain or case handling.
        domainEndpoints.put("amazon.com", NA_DEFAULT_ENDPOINT);
        domainEndpoints.put("amazon.ca", NA_DEFAULT_ENDPOINT);
        domainEndpoints.put("amazon.com.br", NA_DEFAULT_ENDPOINT);
        domainEndpoints.put("amazon.com.mx", NA_DEFAULT_ENDPOINT);
        domainEndpoints.put("amazon.com.co", NA_DEFAULT_ENDPOINT);
        domainEndpoints.put("amazon.cl", NA_DEFAULT_ENDPOINT);
        domainEndpoints.put("amazon.com.au", FE_DEFAULT_ENDPOINT);
        domainEndpoints.put("amazon.co.jp", FE_DEFAULT_ENDPOINT);
        domainEndpoints.put("amazon.co.ru", FE_DEFAULT_ENDPOINT);
        domainEndpoints.put("amazon.sg", FE_DEFAULT_ENDPOINT);
        domainEndpoints.put("amazon.cn", CN_DEFAULT_ENDPOINT);
        domainEndpoints.put("amazon.co.uk", EU_DEFAULT_ENDPOINT);
        domainEndpoints.put("amazon.nl", EU_DEFAULT_ENDPOINT);
        domainEndpoints.put("amazon.it", EU_DEFAULT_ENDPOINT);
        domainEndpoints.put("amazon.de", EU_DEFAULT_ENDPOINT);
        domainEndpoints.put("amazon.ie", EU_DEFAULT_ENDPOINT);
        domainEndpoints.put("amazon.es", EU_DEFAULT_ENDPOINT);
        domainEndpoints.put("amazon.fr", EU_DEFAULT_ENDPOINT);
        domainEndpoints.put("amazon.in", EU_DEFAULT_ENDPOINT);
        domainEndpoints.put("amazon.com.tr", EU_DEFAULT_ENDPOINT);
        domainEndpoints.put("amazon.eg", EU_DEFAULT_ENDPOINT);
        domainEndpoints.put("amazon.ae", EU_DEFAULT_ENDPOINT);
        domainEndpoints.put("amazon.sa", EU_DEFAULT_ENDPOINT);
        domainEndpoints.put("amazon.se", EU_DEFAULT_ENDPOINT);
        domainEndpoints.put("amazon.pl", EU_DEFAULT_ENDPOINT);
        domainEndpoints.put("amazon.com.ng", EU_DEFAULT_ENDPOINT);
        domainEndpoints.put("amazon.co.za", EU_DEFAULT_ENDPOINT);
        domainEndpoints.put("amazon.com.be", EU_DEFAULT_ENDPOINT);
    }
}
