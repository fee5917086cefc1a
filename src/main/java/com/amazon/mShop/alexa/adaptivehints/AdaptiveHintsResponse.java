/*
 * Carries the hints returned to callers: web page, request id, parallel lists of hint ids and
 * messages, and the page URL. Instances are created only through Builder, whose chained setters
 * each overwrite the previous value.
 */
package com.amazon.mShop.alexa.adaptivehints;

import com.amazon.alexa.sdk.primitives.masnsclient.response.MASNSSupportedWebPage;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.apache.commons.collections4.CollectionUtils;

public class AdaptiveHintsResponse {

    private final MASNSSupportedWebPage webPage;
    private final String requestId;
    private final List<String> hintIds;
    private final List<String> hintMessages;
    private final String pageUrl;

    /**
     * The lists are stored as the builder holds them, not copied, so later changes to a caller's
     * list show through this object.
     */
    private AdaptiveHintsResponse(Builder builder) {
        this.webPage = builder.webPage;
        this.requestId = builder.requestId;
        this.hintIds = builder.hintIds;
        this.hintMessages = builder.hintMessages;
        this.pageUrl = builder.pageUrl;
    }

    @Override
    public boolean equals(Object other) {
        if(this == other) return true;
        if(other == null || getClass() != other.getClass()) return false;
        AdaptiveHintsResponse that = (AdaptiveHintsResponse) other;
        return Objects.equals(webPage, that.webPage) &&
                Objects.equals(requestId, that.requestId) &&
                Objects.equals(hintIds, that.hintIds) &&
                Objects.equals(hintMessages, that.hintMessages) &&
                Objects.equals(pageUrl, that.pageUrl);
    }

    /**
     * Leaves out hintMessages but stays consistent with equals, since objects that are equal agree
     * on every hashed field.
     */
    @Override
    public int hashCode() {
        return Objects.hash(webPage, requestId, hintIds, pageUrl);
    }

    public MASNSSupportedWebPage getWebPage() {
        return webPage;
    }

    public String getRequestId() {
        return requestId;
    }

    public List<String> getHintIds() {
        return hintIds;
    }

    // Returns the first hint message, or null if there is none
    public String getHintMessage() {
        if (!CollectionUtils.isEmpty(hintMessages))
            return hintMessages.get(0);
        else
            return null;
    }

    public List<String> getHintMessages() {
        return hintMessages;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    /**
     * Unset fields stay null. For ids and for messages, the list setter and the single-value
     * setter replace each other, and the last call wins.
     */
    public static class Builder {
        private MASNSSupportedWebPage webPage;
        private String requestId;
        private List<String> hintIds;
        private List<String> hintMessages;
        private String pageUrl;

        public Builder withWebPage(MASNSSupportedWebPage webPage) {
            this.webPage = webPage;
            return this;
        }

        /**
         * A web page type that matches no MASNSSupportedWebPage becomes DEFAULT rather than null.
         */
        public Builder withWebPage(String webPage) {
            this.webPage = MASNSSupportedWebPage.fromWebPageType(webPage).orElse(MASNSSupportedWebPage.DEFAULT);
            return this;
        }

        public Builder withHintIds(List<String> hintIds) {
            this.hintIds = hintIds;
            return this;
        }

        /**
         * Wraps the id in an immutable one-element list, and withHintMessage does the same for a
         * message.
         */
        public Builder withHintId(String hintId) {
            this.hintIds = Collections.singletonList(hintId);
            return this;
        }

        public Builder withHintMessages(List<String> hintMessages) {
            this.hintMessages = hintMessages;
            return this;
        }

        public Builder withHintMessage(String hintMessage) {
            this.hintMessages = Collections.singletonList(hintMessage);
            return this;
        }

        public Builder withRequestId(String requestId) {
            this.requestId = requestId;
            return this;
        }

        public Builder withPageUrl(String pageUrl) {
            this.pageUrl = pageUrl;
            return this;
        }

        public AdaptiveHintsResponse build() {
            return new AdaptiveHintsResponse(this);
        }
    }
}
