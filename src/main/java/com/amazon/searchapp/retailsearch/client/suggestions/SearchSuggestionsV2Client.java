package com.amazon.searchapp.retailsearch.client.suggestions;

import com.amazon.searchapp.retailsearch.client.SearchConfiguration;
import com.amazon.searchapp.retailsearch.client.SearchRealm;
import com.amazon.searchapp.retailsearch.client.suggestions.recent.delete.DeleteSearchSuggestionRequest;
import com.amazon.searchapp.retailsearch.client.suggestions.recent.delete.DeleteSearchSuggestionServiceCall;
import com.amazon.searchapp.retailsearch.client.suggestions.recent.get.GetRecentSearchSuggestionsRequest;
import com.amazon.searchapp.retailsearch.client.suggestions.recent.get.GetRecentSearchSuggestionsServiceCall;
import com.amazon.searchapp.retailsearch.client.web.CollectionMap;
import com.amazon.searchapp.retailsearch.client.web.ObjectParser;
import com.amazon.searchapp.retailsearch.client.web.ServiceCallInterceptor;
import com.amazon.searchapp.retailsearch.client.web.ServiceClient;
import com.amazon.searchapp.retailsearch.client.web.WebClient;
import com.amazon.searchapp.retailsearch.client.web.WebClientFactory;

import java.util.List;
import java.util.Map;

/**
 * SearchSuggestionsClient to get suggestions for search term.
 * <p>
 * This creates SearchSuggestionV2ServiceCall to search suggestions
 * with givens params.
 */
public class SearchSuggestionsV2Client extends ServiceClient {

    private final SearchRealm realm;

    // The client ID to use for the service call
    private String clientId = "unknown";

    private final Map<String, String> weblabs;

    private String sessionId;

    private String directedId;

    private String siteVariant = "android-mshop";

    private String languageOfPreference;

    private final Event event;

    private final List<SuggestionTypes> suggestionTypes;

    private int version = 0;

    /**
     * Constructs the SearchSuggestionsV2Client instance.
     *
     * @param builder configured service client builder containing any configurable parameters
     */
    private SearchSuggestionsV2Client(final Builder builder) {
        // Only the factory is passed on. A WebClient given to the builder takes effect only
        // through the factory derived in build().
        super(builder.webClientFactory, builder.secure, builder.method, builder.secureUrl, builder.insecureUrl,
                builder.parameters, builder.headers, builder.userAgent, builder.cookies, builder.serviceCallInterceptor,
                builder.validateObjects, builder.objectParser);
        this.realm = builder.realm;
        // Overwrites the "unknown" initializer. If the builder never received a client id, this
        // stores null.
        this.clientId = builder.clientId;
        this.weblabs = builder.weblabs;
        this.sessionId = builder.sessionId;
        this.directedId = builder.directedId;
        // Overwrites the "android-mshop" initializer with the builder's value, which is null
        // unless setSiteVariant was called.
        this.siteVariant = builder.siteVariant;
        this.languageOfPreference = builder.languageOfPreference;
        this.event = builder.event;
        // Both here and in the builder the default is 0, so an unset version reaches requests as
        // 0.
        this.version = builder.version;
        this.suggestionTypes = builder.suggestionTypes;
    }

    // protected getters for use of dependent classes

    protected final SearchRealm getRealm() {
        return this.realm;
    }

    /**
     * May return null (see the constructor).
     */
    protected final String getClientId() {
        return clientId;
    }

    /**
     * Creates a SearchSuggestionsV2ServiceCall for search suggestions service
     *
     * @param searchAlias department of user selection
     * @param searchWord   term user typed in search bar
     * @param listener listener for the service call
     * @return the service call
     */
    public SearchSuggestionsV2ServiceCall searchSuggestions(String searchAlias, String searchWord,
                                                            SearchSuggestionsListener listener) {
        // For the optional fields below, null and "" are treated alike: neither is copied into the
        // request.
        SearchSuggestionsV2Request.Builder suggestionsRequestBuilder = new SearchSuggestionsV2Request.Builder(searchWord);
        if (null != searchAlias && !searchAlias.equals("")) {
            suggestionsRequestBuilder.setSearchAlias(searchAlias);
        }

        if (null != sessionId && !"".equals(sessionId)) {
            suggestionsRequestBuilder.setSessionId((this.sessionId));
        }

        if (null != directedId && !"".equals(directedId)) {
            suggestionsRequestBuilder.setDirectId(this.directedId);
        }

        if (null != siteVariant && !"".equals(siteVariant)) {
            suggestionsRequestBuilder.setSiteVariant(this.siteVariant);
        }

        if (null != languageOfPreference && !"".equals(languageOfPreference)) {
            suggestionsRequestBuilder.setLanguageOfPreference(languageOfPreference);
        }

        // event only needs a null check, since it is not a string.
        if (null != event) {
            suggestionsRequestBuilder.setEvent(this.event);
        }
        // The version is always set, including the default 0.
        suggestionsRequestBuilder.setVersion(this.version);

        return new SearchSuggestionsV2ServiceCall(this, suggestionsRequestBuilder.build(), listener);
    }

    /**
     * Get recent Search suggestions
     *
     * @param prefix
     * @param searchAlias
     * @param browseNode
     * @param event
     * @param count
     * @param listener
     * @return the service call
     */
    public GetRecentSearchSuggestionsServiceCall getRecentSearchSuggestions(String prefix, String searchAlias, String browseNode,
                                                                         String event, int count, SearchSuggestionsListener listener) {

        final GetRecentSearchSuggestionsRequest.Builder builder = new GetRecentSearchSuggestionsRequest.Builder();
        // Unlike searchSuggestions, languageOfPreference and siteVariant are passed here without
        // null or empty checks. getRealm() is dereferenced, so a client built without any realm
        // throws NullPointerException here.
        builder.setBrowseNode(browseNode)
                .setEvent(event)
                .setLanguageOfPreference(this.languageOfPreference)
                .setSiteVariant(this.siteVariant)
                .setLimit(count)
                .setMarketplaceId(this.getRealm().getObfuscatedMarketplaceId())
                .setPrefix(prefix)
                .setSearchAlias(searchAlias);
        return new GetRecentSearchSuggestionsServiceCall(this, builder.build(), listener);
    }

    /**
     * Delete recent search history and suggestion
     * @param deleteUrl :- Url required for deletion
     * @param listener
     * @return the service call
     */
    public DeleteSearchSuggestionServiceCall deleteSuggestions(String deleteUrl, SearchSuggestionsListener listener) {
        // deleteUrl is passed through as given, without validation.
        final DeleteSearchSuggestionRequest.Builder builder = new DeleteSearchSuggestionRequest.Builder();
        builder.setDeleteUrl(deleteUrl);
        return new DeleteSearchSuggestionServiceCall(this, builder.build(), listener);
    }

    /**
     * Builder for a new SearchSuggestionsClient.
     */
    public static class Builder {

        private WebClientFactory webClientFactory;
        private SearchRealm realm;
        private String clientId;
        private Map<String, String> weblabs;
        private WebClient webClient;
        /**
         * Secure by default.
         */
        private boolean secure = true;
        private String method;
        private String secureUrl;
        private String insecureUrl;
        private CollectionMap<String, String> parameters;
        private CollectionMap<String, String> headers;
        private String userAgent;
        private CollectionMap<String, String> cookies;
        private ServiceCallInterceptor serviceCallInterceptor;
        private ObjectParser objectParser;
        private boolean validateObjects;
        private String sessionId;
        private String directedId;
        private String siteVariant;
        private String languageOfPreference;
        private Event event;
        private List<SuggestionTypes> suggestionTypes;
        private int version = 0;

        /**
         * Set the sessionId for search suggestion service
         *
         * @param sessionId
         * @return this builder
         */
        public Builder setSessionId(String sessionId) {
            this.sessionId = sessionId;
            return this;
        }

        /**
         * Set directedId for search suggestion service call
         *
         * @param directedId
         * @return this builder
         */
        public Builder setDirectedId(String directedId) {
            this.directedId = directedId;
            return this;
        }

        /**
         * Set site variant for search suggestion service call
         *
         * @param siteVariant
         * @return this builder
         */
        public Builder setSiteVariant(String siteVariant) {
            this.siteVariant = siteVariant;
            return this;
        }

        /**
         * Set language for search suggestion service call
         *
         * @param languageOfPreference
         * @return this builder
         */
        public Builder setLanguageOfPreference(String languageOfPreference) {
            this.languageOfPreference = languageOfPreference;
            return this;
        }

        /**
         * Set event(who is generating the search suggestion) for search suggestion service call
         *
         * @param event
         * @return this builder
         */
        public Builder setEvent(Event event) {
            this.event = event;
            return this;
        }

        /**
         * Sets the {@link WebClient} for this SearchSuggestionsClient.
         *
         * @param webClient web client to user for making HTTP requests
         * @return this builder
         */
        public Builder setWebClient(final WebClient webClient) {
            this.webClient = webClient;
            return this;
        }

        /**
         * Sets the {@link ServiceCallInterceptor} applied to all service calls.
         *
         * @param serviceCallInterceptor
         * @return this builder
         */
        public Builder setServiceCallInterceptor(final ServiceCallInterceptor serviceCallInterceptor) {
            this.serviceCallInterceptor = serviceCallInterceptor;
            return this;
        }

        /**
         * Sets the client id to use for this search suggestion client
         *
         * @param clientId the client id to use
         * @return this builder
         */
        public Builder setClientId(final String clientId) {
            this.clientId = clientId;
            return this;
        }

        /**
         * Sets the version for this search suggestion client
         *
         * @param version the version to use
         * @return this builder
         */
        public Builder setVersion(final int version) {
            this.version = version;
            return this;
        }

        /**
         * Build and return a suggestions client.
         * Note that the {@link SearchConfiguration} should be set before this method is called so that default
         * parameters can be accessed.
         *
         * @return configured suggestions service client
         */
        public SearchSuggestionsV2Client build() {

            // An existing factory takes precedence. webClient is wrapped only when no factory is
            // set, and is ignored otherwise.
            if (this.webClientFactory == null && this.webClient != null) {
                this.webClientFactory = ServiceClient.createWebClientFactory(webClient);
            }
            // Falls back to the global configuration, which must therefore be set before build()
            // is called.
            if (this.realm == null) {
                this.realm = SearchConfiguration.getConfiguration().getRealm();
            }
            // If no realm is available, the URLs stay as they were, possibly null.
            if (this.realm != null) {
                // Only URLs that are still null are filled in, so values already present are kept.
                // build() stores the derived URLs in this builder. A later buildRegionalClient()
                // on the same builder therefore keeps the standard completion URLs rather than the
                // regional ones.
                if (this.secureUrl == null) {
                    this.secureUrl = this.realm.getSecureCompletionServiceUrl();
                }
                if (this.insecureUrl == null) {
                    this.insecureUrl = this.realm.getCompletionServiceUrl();
                }
            }
            return new SearchSuggestionsV2Client(this);

        }

        /**
         * Build and return a regional suggestions client.
         * This service client will be directed to the regional endpoint.
         * Note that the {@link SearchConfiguration} should be set before this method is called so that default
         * parameters can be accessed.
         *
         * @return configured regional suggestions service client
         */
        public SearchSuggestionsV2Client buildRegionalClient() {

            // Same precedence as in build(): an existing factory wins over webClient.
            if (this.webClientFactory == null && this.webClient != null) {
                this.webClientFactory = ServiceClient.createWebClientFactory(webClient);
            }
            // Requires SearchConfiguration to be set when no realm was supplied.
            if (this.realm == null) {
                this.realm = SearchConfiguration.getConfiguration().getRealm();
            }
            if (this.realm != null) {
                // Only null URLs receive the regional defaults. If build() already ran on this
                // builder, its standard URLs remain.
                if (this.secureUrl == null) {
                    this.secureUrl = this.realm.getSecureRegionalCompletionServiceUrl();
                }
                if (this.insecureUrl == null) {
                    this.insecureUrl = this.realm.getRegionalCompletionServiceUrl();
                }
            }
            return new SearchSuggestionsV2Client(this);

        }

    }

}
