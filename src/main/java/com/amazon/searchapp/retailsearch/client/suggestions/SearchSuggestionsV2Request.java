/*
 * An immutable description of one suggestions request, built through Builder, which takes the
 * prefix in its constructor. Unset fields default to null, except the alias, which is "aps", and
 * the version, which is 0. SearchSuggestionsV2ServiceCall sends each field as a query parameter,
 * leaving out null or empty strings, a null event and a version of zero or less.
 */
package com.amazon.searchapp.retailsearch.client.suggestions;

/**
 * What a suggestions request asks for: the typed prefix, in a department, for a session and
 * customer, in a site variant and language.
 */
public class SearchSuggestionsV2Request {

    private final String prefix;
    private final String searchAlias;
    private final String sessionId;
    private final String directId;
    private final String siteVariant;
    private final String languageOfPreference;
    private final Event event;
    /**
     * 0 is the default, and it is not sent.
     */
    private final int version;

    private SearchSuggestionsV2Request(final Builder builder) {
        prefix = builder.prefix;
        searchAlias = builder.searchAlias;
        sessionId = builder.sessionId;
        directId = builder.directId;
        siteVariant = builder.siteVariant;
        languageOfPreference = builder.languageOfPreference;
        event = builder.event;
        version = builder.version;
    }

    public String getPrefix() {
        return prefix;
    }

    public String getSearchAlias() {
        return searchAlias;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getDirectId() {
        return directId;
    }

    public String getSiteVariant() {
        return siteVariant;
    }

    public String getLanguageOfPreference() {
        return languageOfPreference;
    }

    public Event getEvent() {
        return event;
    }

    public int getVersion() {
        return version;
    }

    public static class Builder {
        private final String prefix;
        /**
         * Because of this default, the "alias" parameter is sent unless it is set to null or an
         * empty string.
         */
        private String searchAlias = "aps";
        private String sessionId;
        private String directId;
        private String siteVariant;
        private String languageOfPreference;
        private Event event;
        private int version;

        /**
         * The prefix is fixed for this builder. A null or empty prefix is allowed, but then the
         * call sends no "prefix" parameter.
         */
        public Builder(final String prefix) {
            this.prefix = prefix;
        }

        public Builder setSearchAlias(final String searchAlias) {
            this.searchAlias = searchAlias;
            return this;
        }

        public Builder setSessionId(final String sessionId) {
            this.sessionId = sessionId;
            return this;
        }

        public Builder setDirectId(final String directId) {
            this.directId = directId;
            return this;
        }

        public Builder setSiteVariant(final String siteVariant) {
            this.siteVariant = siteVariant;
            return this;
        }

        public Builder setLanguageOfPreference(final String languageOfPreference) {
            this.languageOfPreference = languageOfPreference;
            return this;
        }

        public Builder setEvent(final Event event) {
            this.event = event;
            return this;
        }

        /**
         * Zero or a negative value leaves "version" out of the request.
         */
        public Builder setVersion(final int version) {
            this.version = version;
            return this;
        }

        /**
         * The request copies the builder's values, so later setter calls on the builder do not
         * change requests already built.
         */
        public SearchSuggestionsV2Request build() {
            return new SearchSuggestionsV2Request(this);
        }
    }
}
