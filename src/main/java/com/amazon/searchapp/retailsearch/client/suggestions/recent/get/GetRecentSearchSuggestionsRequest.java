/*
 * Holds the inputs of a recent-searches lookup, filled through the chained Builder and fixed once
 * built. GetRecentSearchSuggestionsServiceCall turns each string into a query parameter, leaving
 * out null or empty ones, and sends the limit only when it is above zero.
 */
package com.amazon.searchapp.retailsearch.client.suggestions.recent.get;

/**
 * A request for the customer's recent searches that start with a prefix.
 */
public class GetRecentSearchSuggestionsRequest {

    /**
     * Sent as the prefix parameter; the other strings map to alias, node, event, lop, site-variant
     * and mid, in the order they are declared here.
     */
    private final String prefix;
    private final String searchAlias;
    private final String browseNode;
    private final String event;
    private final String languageOfPreference;
    private final String siteVariant;
    private final String marketplaceId;
    /**
     * Zero, the default when setLimit is never called, means no limit parameter is sent, as does
     * any negative value.
     */
    private final int limit;

    private GetRecentSearchSuggestionsRequest(final Builder b) {
        prefix = b.prefix;
        searchAlias = b.searchAlias;
        browseNode = b.browseNode;
        event = b.event;
        languageOfPreference = b.languageOfPreference;
        siteVariant = b.siteVariant;
        marketplaceId = b.marketplaceId;
        limit = b.limit;
    }

    public String getPrefix() {
        return prefix;
    }

    public String getSearchAlias() {
        return searchAlias;
    }

    public String getBrowseNode() {
        return browseNode;
    }

    public String getEvent() {
        return event;
    }

    public String getLanguageOfPreference() {
        return languageOfPreference;
    }

    public String getSiteVariant() {
        return siteVariant;
    }

    public String getMarketplaceId() {
        return marketplaceId;
    }

    public int getLimit() {
        return limit;
    }

    /**
     * Unset fields stay null or zero, so each is optional. A Builder can be reused, since build
     * copies the current values and later setter calls leave requests already built unchanged.
     */
    public static class Builder {
        private String prefix;
        private String searchAlias;
        private String browseNode;
        private String event;
        private String languageOfPreference;
        private String siteVariant;
        private String marketplaceId;
        private int limit;

        public Builder setPrefix(final String prefix) {
            this.prefix = prefix;
            return this;
        }

        public Builder setSearchAlias(final String searchAlias) {
            this.searchAlias = searchAlias;
            return this;
        }

        public Builder setBrowseNode(final String browseNode) {
            this.browseNode = browseNode;
            return this;
        }

        public Builder setEvent(final String event) {
            this.event = event;
            return this;
        }

        public Builder setLanguageOfPreference(final String languageOfPreference) {
            this.languageOfPreference = languageOfPreference;
            return this;
        }

        public Builder setSiteVariant(final String siteVariant) {
            this.siteVariant = siteVariant;
            return this;
        }

        public Builder setMarketplaceId(final String marketplaceId) {
            this.marketplaceId = marketplaceId;
            return this;
        }

        /**
         * Example: setLimit(5) sends limit=5, while setLimit(0) or setLimit(-1) sends none and
         * leaves the limit to any client default parameter named limit.
         */
        public Builder setLimit(final int limit) {
            this.limit = limit;
            return this;
        }

        public GetRecentSearchSuggestionsRequest build() {
            return new GetRecentSearchSuggestionsRequest(this);
        }
    }
}
