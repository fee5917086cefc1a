/*
 * Collects the parts of a back-end request (https host, path, locale query parameter, headers,
 * client context and server context bytes) and packs them into a BackendActionRequest when build
 * is called. The URI is assembled in two stages. hostname and locale write into a shared
 * Uri.Builder, and getCompleteUri appends the stored path only at build time. The output class
 * given to the protected constructor is passed to the request unchanged.
 */
package com.amazon.mShop.voice.assistant.request;

import android.net.Uri;

import com.amazon.shopapp.voice.communication.ClientContext;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class BackendActionRequestBuilder<OUTPUT> {
    protected static final ObjectMapper MAPPER = new ObjectMapper();

    private static final String TAG = BackendActionRequestBuilder.class.getCanonicalName();

    private static final String LOCALE_KEY = "locale";

    private final Uri.Builder mUriBuilder;
    private final Class<OUTPUT> mOutputForm;
    private final Map<String, String> mHeaders;

    private Locale mLocale;
    private String mProfile;
    private ClientContext mClientContext;
    private byte[] mServerActionContext;
    private String mPath;

    protected BackendActionRequestBuilder(Class<OUTPUT> outputForm) {
        mUriBuilder = new Uri.Builder().scheme("https");
        mProfile = null;
        mLocale = null;
        mServerActionContext = null;
        mHeaders = new HashMap<String, String>();
        mClientContext = null;
        mPath = null;
        mOutputForm = outputForm;
    }

    public BackendActionRequest<OUTPUT> build() {
        return new BackendActionRequest<OUTPUT>(
                getLocaleString(),
                getProfile(),
                getCompleteUri(),
                getClientContext(),
                getOutputForm(),
                getHeaders(),
                mServerActionContext);
    }

    public BackendActionRequestBuilder<OUTPUT> serverActionContext(byte[] value) {
        // Copies the array so later changes to the caller's array do not alter the request. A null
        // value throws here when its length is read.
        mServerActionContext = Arrays.copyOf(value, value.length);
        return this;
    }

    public BackendActionRequestBuilder<OUTPUT> clientContext(ClientContext context) {
        mClientContext = context;
        return this;
    }

    public BackendActionRequestBuilder<OUTPUT> locale(Locale locale) {
        mLocale = locale;

        // Appends rather than replaces, so calling locale twice leaves two locale parameters.
        // Example: Locale.US adds locale=en_US.
        mUriBuilder.appendQueryParameter(LOCALE_KEY, getLocaleString());
        return this;
    }

    public BackendActionRequestBuilder<OUTPUT> hostname(String hostname) {
        // encodedAuthority takes the value as already encoded, so a host with a port, such as
        // example.com:8443, passes through as given.
        mUriBuilder.encodedAuthority(hostname);
        return this;
    }

    public BackendActionRequestBuilder<OUTPUT> path(String path) {
        // Only stored here, so a path set after hostname or locale still comes after the
        // authority, and the last call wins.
        mPath = path;

        return this;
    }

    public BackendActionRequestBuilder<OUTPUT> header(String key, String value) {
        mHeaders.put(key, value);
        return this;
    }

    public final Uri getHostname() {
        // Despite the name, returns the URI built so far, with scheme, authority and locale query
        // but no path.
        return mUriBuilder.build();
    }

    public final Map<String, String> getHeaders() {
        return mHeaders;
    }

    public final String getProfile() {
        return mProfile;
    }

    public final Locale getLocale() {
        return mLocale;
    }

    /**
     * Joins language and country with an underscore, so Locale.US gives en_US. A locale with no
     * country gives "en_", and no locale gives null.
     */
    String getLocaleString() {
        String locale = null;
        if (mLocale != null) {
            locale = new StringBuilder(mLocale.getLanguage()).append('_')
                    .append(mLocale.getCountry()).toString();
        }

        return locale;
    }

    public Class<OUTPUT> getOutputForm() {
        return mOutputForm;
    }

    public ClientContext getClientContext() {
        return mClientContext;
    }

    Uri getCompleteUri() {
        // buildUpon works on a copy, so appending the path leaves mUriBuilder untouched and
        // repeated calls do not stack paths. The path is appended as already encoded.
        return mUriBuilder.build().buildUpon().appendEncodedPath(mPath).build();
    }
}
