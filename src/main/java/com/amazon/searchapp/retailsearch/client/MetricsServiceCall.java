/*
 * Configures a GET call on the /s/metrics/ path with Metrics as the result type, handing the
 * client and listener to the RetailSearchServiceCall base.
 */
package com.amazon.searchapp.retailsearch.client;

import com.amazon.searchapp.retailsearch.client.web.HttpMethod;
import com.amazon.searchapp.retailsearch.client.web.ServiceCallListener;
import com.amazon.searchapp.retailsearch.model.Metrics;

public class MetricsServiceCall extends RetailSearchServiceCall<Metrics> {

    /**
     * Protected, so only same-package code or subclasses can create it.
     */
    protected MetricsServiceCall(RetailSearchClient client, ServiceCallListener<Metrics> listener) {
        super(client, listener, HttpMethod.GET.getName(), "/s/metrics/",
                Metrics.class);
    }

}
