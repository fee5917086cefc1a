/*
 * Binds the progressReport object of a Play stream into two millisecond counts that Jackson fills
 * by key. Because the fields are primitives, a key missing from the JSON reads as zero, never as
 * null.
 */
package com.amazon.alexa.sdk.primitives.alexaclient.directives.audioplayer;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.base.MoreObjects;

/**
 * When to report playback progress of a stream. A new report asks for none: both times are 0.
 */
public class PlayDirectiveProgressReport {

    @JsonProperty("progressReportDelayInMilliseconds")
    private long mProgressReportDelayInMilliseconds;

    @JsonProperty("progressReportIntervalInMilliseconds")
    private long mProgressReportIntervalInMilliseconds;

    public long getProgressReportDelayInMilliseconds() {
        return mProgressReportDelayInMilliseconds;
    }

    public long getProgressReportIntervalInMilliseconds() {
        return mProgressReportIntervalInMilliseconds;
    }

    /**
     * Prints the two values under the short names delay and interval, not under their JSON keys.
     */
    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this).add("delay", mProgressReportDelayInMilliseconds)
                .add("interval", mProgressReportIntervalInMilliseconds).toString();
    }
}
