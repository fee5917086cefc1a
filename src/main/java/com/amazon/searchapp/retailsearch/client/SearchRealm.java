/*
 * Immutable endpoints of one marketplace, created only through Builder. Builder has setters for
 * the marketplace id and the secure URLs, plus setHost, which fills the four main URLs at once.
 * The constructor makes each regional completion URL fall back to its non-regional completion URL.
 * The plain regional URL has no setter, so it always equals the plain completion URL.
 */
package com.amazon.searchapp.retailsearch.client;

/**
 * The search service endpoints of one marketplace: the search host (results pages) and the
 * completion host (suggestions), each secure and plain, and the marketplace's obfuscated id.
 */
public class SearchRealm {

    /**
     * Stored and returned unchanged; nothing here reads or changes it.
     */
    private final String obfuscatedMarketplaceId;
    private final String secureSearchServiceUrl;
    private final String searchServiceUrl;
    private final String secureCompletionServiceUrl;
    private final String completionServiceUrl;
    private final String secureRegionalCompletionServiceUrl;
    private final String regionalCompletionServiceUrl;

    private SearchRealm(final Builder builder) {
        this.obfuscatedMarketplaceId = builder.obfuscatedMarketplaceId;
        this.secureSearchServiceUrl = builder.secureSearchServiceUrl;
        this.searchServiceUrl = builder.searchServiceUrl;
        this.secureCompletionServiceUrl = builder.secureCompletionServiceUrl;
        this.completionServiceUrl = builder.completionServiceUrl;
        // With no secure regional URL set, this is the secure completion URL, which after
        // setHost(H) alone is H.
        this.secureRegionalCompletionServiceUrl = builder.secureRegionalCompletionServiceUrl != null
                ? builder.secureRegionalCompletionServiceUrl : builder.secureCompletionServiceUrl;
        // The builder field read here has no setter, so this is always the plain completion URL.
        this.regionalCompletionServiceUrl = builder.regionalCompletionServiceUrl != null
                ? builder.regionalCompletionServiceUrl : builder.completionServiceUrl;
    }

    public String getObfuscatedMarketplaceId() {
        return obfuscatedMarketplaceId;
    }

    public String getSecureSearchServiceUrl() {
        return secureSearchServiceUrl;
    }

    public String getSearchServiceUrl() {
        return searchServiceUrl;
    }

    public String getSecureCompletionServiceUrl() {
        return secureCompletionServiceUrl;
    }

    public String getCompletionServiceUrl() {
        return completionServiceUrl;
    }

    public String getSecureRegionalCompletionServiceUrl() {
        return secureRegionalCompletionServiceUrl;
    }

    public String getRegionalCompletionServiceUrl() {
        return regionalCompletionServiceUrl;
    }

    /**
     * Builds a realm. A host given with {@link #setHost(String)} serves both search and completion.
     */
    public static class Builder {
        private String obfuscatedMarketplaceId;
        private String secureSearchServiceUrl;
        private String searchServiceUrl;
        private String secureCompletionServiceUrl;
        private String completionServiceUrl;
        private String secureRegionalCompletionServiceUrl;
        private String regionalCompletionServiceUrl;

        public Builder setObfuscatedMarketplaceId(final String obfuscatedMarketplaceId) {
            this.obfuscatedMarketplaceId = obfuscatedMarketplaceId;
            return this;
        }

        /**
         * Overwrites the secure and plain search and completion URLs, but not the regional URLs or
         * the marketplace id. The order of calls matters: setSecureSearchServiceUrl(X).setHost(H)
         * ends with H as the secure search URL, so call setHost first and the specific setters
         * after it.
         */
        public Builder setHost(final String hostUrl) {
            secureSearchServiceUrl = hostUrl;
            searchServiceUrl = hostUrl;
            secureCompletionServiceUrl = hostUrl;
            completionServiceUrl = hostUrl;
            return this;
        }

        public Builder setSecureSearchServiceUrl(final String url) {
            this.secureSearchServiceUrl = url;
            return this;
        }

        public Builder setSecureCompletionServiceUrl(final String url) {
            this.secureCompletionServiceUrl = url;
            return this;
        }

        public Builder setSecureRegionalCompletionServiceUrl(final String url) {
            this.secureRegionalCompletionServiceUrl = url;
            return this;
        }

        /**
         * Each call makes a new realm from the builder's current values, so a builder can be
         * changed and built again without affecting realms already built.
         */
        public SearchRealm build() {
            return new SearchRealm(this);
        }
    }
}
