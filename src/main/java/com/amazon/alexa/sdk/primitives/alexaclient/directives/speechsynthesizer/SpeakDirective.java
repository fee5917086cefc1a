/*
 * Maps a Speak directive from JSON and exposes its payload's URL to AttachedContentDirective
 * through getContentUrl. The payload holds the url, format, token and SSML. Two getters scan the
 * SSML with regexes for the text of the first promptId and namespace elements. Both are marked
 * @JsonIgnore, so Jackson does not treat them as properties.
 */
package com.amazon.alexa.sdk.primitives.alexaclient.directives.speechsynthesizer;

import com.amazon.alexa.sdk.primitives.alexaclient.directives.AttachedContentDirective;
import com.amazon.alexa.sdk.primitives.alexaclient.directives.DirectiveDialogHeader;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.base.MoreObjects;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * SpeechSynthesizer.Speak: speech to play, attached as audio to the same message.
 */
public class SpeakDirective extends AttachedContentDirective {

    @JsonProperty("header")
    private DirectiveDialogHeader mHeader;

    @JsonProperty("payload")
    private SpeakPayload mPayload;

    public DirectiveDialogHeader getHeader() {
        return mHeader;
    }

    public SpeakPayload getPayload() {
        return mPayload;
    }

    @Override
    protected String getContentUrl() {
        // A directive without a payload yields null here instead of throwing.
        return mPayload == null ? null : mPayload.getUrl();
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this).add("header", mHeader).add("payload", mPayload).toString();
    }

    /**
     * Payload of Speak. The SSML may carry prompt metadata, such as the prompt id and the
     * namespace (domain) of the answer.
     */
    public static class SpeakPayload {

        /**
         * The group captures everything up to the next '<': for <promptId>abc</promptId> it
         * captures abc, and an empty element gives an empty string. If nested markup sits inside
         * the element, nothing matches.
         */
        private static final Pattern PROMPT_ID = Pattern.compile("<promptId>([^<]*)</promptId>");
        private static final Pattern NAMESPACE = Pattern.compile("<namespace>([^<]*)</namespace>");

        @JsonProperty("url")
        private String mUrl;

        @JsonProperty("format")
        private String mFormat;

        @JsonProperty("token")
        private String mToken;

        @JsonProperty("ssml")
        private String mSsml;

        public String getUrl() {
            return mUrl;
        }

        public String getFormat() {
            return mFormat;
        }

        public String getToken() {
            return mToken;
        }

        /**
         * Returns the prompt id named in the SSML, or null.
         */
        @JsonIgnore
        public String getSsmlPromptId() {
            return find(PROMPT_ID);
        }

        /**
         * Returns the namespace named in the SSML, or null.
         */
        @JsonIgnore
        public String getSsmlNamespace() {
            return find(NAMESPACE);
        }

        private String find(Pattern pattern) {
            if (mSsml == null) {
                return null;
            }
            Matcher matcher = pattern.matcher(mSsml);
            // Only the first match counts; later elements of the same name are ignored, and no
            // match gives null.
            return matcher.find() ? matcher.group(1) : null;
        }

        @Override
        public String toString() {
            // The SSML is left out of the printed form.
            return MoreObjects.toStringHelper(this).add("url", mUrl).add("format", mFormat).add("token", mToken).toString();
        }
    }
}
