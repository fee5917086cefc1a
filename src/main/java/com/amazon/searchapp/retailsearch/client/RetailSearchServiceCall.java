package com.amazon.searchapp.retailsearch.client;

import com.amazon.searchapp.retailsearch.client.web.ServiceCall;
import com.amazon.searchapp.retailsearch.client.web.ServiceCallListener;

/**
 * A call to the retail search service, sent through a {@link RetailSearchClient} and read with
 * the client's object parser.
 */
public class RetailSearchServiceCall<T> extends ServiceCall<T> {

    protected RetailSearchServiceCall(final RetailSearchClient client, final ServiceCallListener<T> listener,
            final String method, final String path, final Class<T> resultType) {
        super(client, listener, method, path, null, resultType, client != null ? client.getObjectParser() : null);
    }
}
