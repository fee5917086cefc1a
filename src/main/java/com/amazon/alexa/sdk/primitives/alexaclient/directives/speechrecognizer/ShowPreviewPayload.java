/*
 * Maps a ShowPreview payload. The JSON key transcription fills a nested Transcription that holds
 * the text, and sequence is kept as a raw string; neither is checked here.
 */
package com.amazon.alexa.sdk.primitives.alexaclient.directives.speechrecognizer;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.base.MoreObjects;

/**
 * Payload of ShowPreview: a piece of live transcription and its place in the sequence ("LAST"
 * for the final one).
 */
public class ShowPreviewPayload {

    /**
     * The field and getter names differ from the JSON key transcription, and toString labels the
     * value by that key.
     */
    @JsonProperty("transcription")
    private Transcription mShowPreviewTrancription;

    /**
     * A plain String rather than an enum, so any sequence value the service sends is accepted as
     * is.
     */
    @JsonProperty("sequence")
    private String mSequence;

    public Transcription getShowPreviewTrancription() {
        return mShowPreviewTrancription;
    }

    public String getSequence() {
        return mSequence;
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this).add("transcription", mShowPreviewTrancription)
                .add("sequence", mSequence).toString();
    }

    /**
     * The transcribed text.
     */
    public static class Transcription {

        @JsonProperty("text")
        private String mText;

        public String getText() {
            return mText;
        }

        @Override
        public String toString() {
            return MoreObjects.toStringHelper(this).add("text", mText).toString();
        }
    }
}
