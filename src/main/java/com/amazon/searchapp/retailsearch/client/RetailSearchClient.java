package com.amazon.searchapp.retailsearch.client;

import com.amazon.searchapp.retailsearch.client.web.CollectionMap;
import com.amazon.searchapp.retailsearch.client.web.ServiceClient;
import com.amazon.searchapp.retailsearch.client.web.WebClientFactory;

/**
 * Client of the retail search service of a realm: calls go to the realm's search service URL,
 * with the configured user agent.
 */
public class RetailSearchClient extends ServiceClient {

    public RetailSearchClient(final WebClientFactory webClientFactory, final SearchRealm realm, final String userAgent) {
        super(webClientFactory, true, null, realm != null ? realm.getSecureSearchServiceUrl() : null,
                realm != null ? realm.getSearchServiceUrl() : null, new CollectionMap<String, String>(),
                new CollectionMap<String, String>(), userAgent, new CollectionMap<String, String>(), null, false, null);
    }

    /**
     * @return a client for the realm of the current {@link SearchConfiguration}
     */
    public static RetailSearchClient fromConfiguration() {
        final SearchConfiguration configuration = SearchConfiguration.getConfiguration();
        return new RetailSearchClient(null, configuration.getRealm(), configuration.getUserAgent());
    }

}
