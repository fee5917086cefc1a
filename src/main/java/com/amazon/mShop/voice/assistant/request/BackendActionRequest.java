package com.amazon.mShop.voice.assistant.request;

import android.net.Uri;

import com.amazon.shopapp.voice.communication.ClientContext;

import java.util.Map;

/**
 *  Class that represents information to be used in a backend action request.
 *  {@link BackendActionRequest} is immutable and you can use the
 *  {@link BackendActionRequestBuilder} to construct it easily.
 */
public class BackendActionRequest<OUTPUT> {

    /** The OUTPUT class.*/
    private final Class<OUTPUT> mOutputType;

    /** A URI representing the complete URI, including query parameters */
    private final Uri mRequestUri;

    /** A String representing which profile this ASR Request is using */
    private final String mProfile;

    /** A String representing the locale in string form. */
    private final String mLocale;

    /** A map of headers for the request. */
    private final Map<String, String> mHeaders;
    
    /**
     * Bytes sent to the server as callback data in the POST body; null when the builder never set
     * them.
     */
    private final byte[] mServerActionContext;
    
    /** The client context object for this request */
    private final ClientContext mClientContext;
    
    /**
     * Constructs a new BackendActionRequest object from the properties specified in the
     * {@link BackendActionRequestBuilder}.
     *
     * @param locale A String representing the locale
     * @param profile A String representing the profile
     * @param request The complete request Uri
     * @param clientContext The client context object
     * @param outputType The class of the expected response
     * @param headers Map of (String,String) key-value pairs with
     * headers and values
     * @param serverActionContext The server action context bytes
     */
    BackendActionRequest(
            final String locale,
            final String profile,
            final Uri request,
            final ClientContext clientContext,
            final Class<OUTPUT> outputType,
            final Map<String, String> headers,
            final byte[] serverActionContext) {
        // Each field takes the passed reference as is; nothing is copied here, and the headers map
        // is the builder's own map.
        mRequestUri = request;
        mProfile = profile;
        // Locale in string form, for example "en_US", or null when no locale was set on the
        // builder.
        mLocale = locale;
        mOutputType = outputType;
        mHeaders = headers;
        mServerActionContext = serverActionContext;
        mClientContext = clientContext;
    }

    /**
     * Returns a new request builder for the given output type.
     *
     * @return a BackendActionRequestBuilder
     */
    public static <OUTPUT> BackendActionRequestBuilder<OUTPUT> backendActionRequestBuilder(final Class<OUTPUT> outputForm) {
        // The class argument is kept and later handed to Jackson to map the JSON response into
        // OUTPUT.
        return new BackendActionRequestBuilder<OUTPUT>(outputForm);
    }
    
    /**
     * Returns the output form (Class) that server will be returning
     * @return the output class type
     */
    public Class<OUTPUT> getOutputType() {
        // Used by the task as the Jackson target type, so it must be deserializable from the
        // server's JSON response body.
        return mOutputType;
    }
    
    /**
     * Gets the URI used for this request.
     * @return The request Uri
     */
    public Uri getRequestUri() {
        return mRequestUri;
    }

    /**
     * Gets the locale used for this request.
     * @return the locale string
     */
    public String getLocale() {
        return mLocale;
    }

    /**
     * Gets the profile used for this request.
     * @return The request profile.
     */
    public String getProfile() {
        return mProfile;
    }

    /**
     * Returns the client context object for this request.
     * @return the client context object for this request.
     */
    public ClientContext getClientContext() {
        return mClientContext;
    }

    /**
     * Gets the current HTTP Headers that will be used for request attempts.
     * Note that this is of type Map as per the
     * {@link BackendActionRequestBuilder#getHeaders()} method and should not be
     * modified.
     *
     * @return Map of Key,Value String-pair headers
     */
    public Map<String, String> getHeaders() {
        return mHeaders;
    }
    
    /**
     * Gets the byte array representing the server's information used to keep track of the action
     * to perform when response is given back from the client.
     * 
     * @return The server action context or null if it is not set.
     */
    public byte[] getServerActionContext() {
        // Returned without copying, so changes to this array before the task runs alter what is
        // posted.
        return mServerActionContext;
    }
}
