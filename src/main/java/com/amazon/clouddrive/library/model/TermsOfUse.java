package com.amazon.clouddrive.library.model;

/**
 * A version of the service's terms of use that a customer may accept.
 */
public final class TermsOfUse {
    private final String mVersion;
    private final String mUrl;

    public TermsOfUse(final String version, final String url) {
        mVersion = version;
        mUrl = url;
    }

    public String getVersion() {
        return mVersion;
    }

    public String getUrl() {
        return mUrl;
    }
}
