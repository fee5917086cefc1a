/*
 * Supplies web clients for search requests. Building the factory first injects its dependencies
 * through the shared retail search component, and each getWebClient call then returns a new
 * NetWebClient.
 */
package com.amazon.retailsearch.client;

import com.amazon.retailsearch.di.RetailSearchDaggerGraphController;
import com.amazon.searchapp.retailsearch.client.web.WebClient;
import com.amazon.searchapp.retailsearch.client.web.WebClientFactory;
import com.amazon.searchapp.retailsearch.client.web.jnet.NetWebClient;

public class AndroidWebClientFactory implements WebClientFactory {
    public AndroidWebClientFactory() {
        RetailSearchDaggerGraphController.getRetailSearchComponent().injectAndroidWebClientFactory(this);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public WebClient getWebClient() {
        // A new client is built on each call, so callers never share one instance through this
        // factory.
        return new NetWebClient();
    }
}
