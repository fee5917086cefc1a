package com.amazon.alexa.sdk.primitives.alexaclient.directives;

import com.fasterxml.jackson.annotation.JsonIgnore;

/**
 * A directive whose audio arrives as a separate part of the same multipart message. The payload
 * names that part with a "cid:" URL; the parsers match it against the parts' Content-ID and attach
 * the bytes here.
 */
public abstract class AttachedContentDirective implements Directive {

    static final String CONTENT_ID_PREFIX = "cid:";

    @JsonIgnore
    private byte[] mAttachedContent;

    /**
     * Returns the URL in the payload that names the content.
     */
    @JsonIgnore
    protected abstract String getContentUrl();

    /**
     * Returns the Content-ID of the attached part, without the "cid:" prefix. A URL that is not a
     * "cid:" URL is returned as it is.
     */
    @JsonIgnore
    public String getContentID() {
        String url = getContentUrl();
        if (url != null && url.startsWith(CONTENT_ID_PREFIX)) {
            return url.substring(CONTENT_ID_PREFIX.length());
        }
        return url;
    }

    public byte[] getAttachedContent() {
        return mAttachedContent;
    }

    public void setAttachedContent(byte[] attachedContent) {
        mAttachedContent = attachedContent;
    }
}
