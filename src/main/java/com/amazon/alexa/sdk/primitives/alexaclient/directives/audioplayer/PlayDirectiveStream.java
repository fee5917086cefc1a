/*
 * Binds the stream object of a Play directive's audio item, with Jackson filling each field by its
 * JSON key. Only the progress report can be replaced afterwards, through its setter. The url may
 * be a "cid:" reference, which PlayDirective passes to the attached-content lookup.
 */
package com.amazon.alexa.sdk.primitives.alexaclient.directives.audioplayer;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.base.MoreObjects;

/**
 * The stream of a Play directive's audio item: where to fetch it, from which offset, and how to
 * report progress.
 */
public class PlayDirectiveStream {

    @JsonProperty("url")
    private String mUrl;

    @JsonProperty("streamFormat")
    private String mStreamFormat;

    /**
     * A primitive, so an absent offset reads as 0.
     */
    @JsonProperty("offsetInMilliseconds")
    private long mOffsetInMilliseconds;

    @JsonProperty("expiryTime")
    private String mExpiryTime;

    @JsonProperty("progressReport")
    private PlayDirectiveProgressReport mProgressReport;

    @JsonProperty("token")
    private String mToken;

    @JsonProperty("expectedPreviousToken")
    private String mExpectedPreviousToken;

    public String getUrl() {
        return mUrl;
    }

    public String getStreamFormat() {
        return mStreamFormat;
    }

    public long getOffsetInMilliseconds() {
        return mOffsetInMilliseconds;
    }

    public String getExpiryTime() {
        return mExpiryTime;
    }

    public PlayDirectiveProgressReport getProgressReport() {
        return mProgressReport;
    }

    /**
     * The only mutable field, so code can swap or clear the report after binding without touching
     * the rest of the stream.
     */
    public void setProgressReport(PlayDirectiveProgressReport progressReport) {
        mProgressReport = progressReport;
    }

    public String getToken() {
        return mToken;
    }

    public String getExpectedPreviousToken() {
        return mExpectedPreviousToken;
    }

    /**
     * Only token, offset and progress report are printed; url, format, expiry and expected
     * previous token are left out.
     */
    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this).add("token", mToken).add("offset", mOffsetInMilliseconds)
                .add("progressReport", mProgressReport).toString();
    }
}
