/*
 * Requests remote configuration JSON from the given URL and parses it with WSConfig.JSON_DECODER,
 * which stores each value as a side effect, so the decoded Object carries nothing. The params tag
 * each request with the phone-home service call identifier.
 */
package com.amazon.windowshop.net;

import com.amazon.mShop.net.HttpFetcher;
import com.amazon.mShop.net.ServiceCallIdentifier;
import com.amazon.windowshop.util.WSConfig;

/**
 * Fetches the remote configuration values and stores them to WSConfig
 */
public final class WSConfigFetcher extends JsonFetcher<Object> {

    public WSConfigFetcher(final String url,
                           final HttpFetcher.Subscriber<Object> subscriber) {
        super(new WSConfigFetcherParams(url, subscriber));
    }

    @Override
    protected final Class<Object> getParameterizedClass() {
        return Object.class;
    }

    private static final class WSConfigFetcherParams extends JsonFetcher.JsonFetcherParams<Object> {

        public WSConfigFetcherParams(final String url, final HttpFetcher.Subscriber<Object> subscriber) {
            super(url, subscriber, WSConfig.JSON_DECODER);
        }

        @Override
        public final ServiceCallIdentifier getServiceCallIdentifier() {
            return WindowshopAjax.PHONE_HOME_CALL;
        }

    }
}
