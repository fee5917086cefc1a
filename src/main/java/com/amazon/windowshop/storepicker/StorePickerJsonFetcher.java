/*
 * Fetches JSON from a URL as an Android Bundle for the store picker. StorePickerJsonFetcherParams
 * pairs the URL and subscriber with the JSON-to-Bundle decoder, and the fetcher reports the Bundle
 * type through getParameterizedClass.
 */
package com.amazon.windowshop.storepicker;

import android.os.Bundle;

import com.amazon.mShop.net.HttpFetcher;
import com.amazon.mShop.net.ServiceCallIdentifier;
import com.amazon.windowshop.net.JsonDecoder;
import com.amazon.windowshop.net.JsonFetcher;

/**
 * PFM Json Fetcher for StorePicker
 */
public class StorePickerJsonFetcher extends JsonFetcher<Bundle> {
    public StorePickerJsonFetcher(final StorePickerJsonFetcherParams params) {
        super(params, false);
    }

    @Override
    protected Class<Bundle> getParameterizedClass() {
        return Bundle.class;
    }

    /**
     * JsonFetcherParams for StorePicker's PFM content JSON fetcher.
     */
    public static class StorePickerJsonFetcherParams extends JsonFetcher.JsonFetcherParams<Bundle> {
        public StorePickerJsonFetcherParams(final String url, final HttpFetcher.Subscriber<Bundle> subscriber) {
            // The Bundle decoder here must match the Bundle type that getParameterizedClass
            // returns.
            super(url, subscriber, JsonDecoder.JSON_BUNDLE_DECODER);
        }

        @Override
        public ServiceCallIdentifier getServiceCallIdentifier() {
            // Each call builds a new identifier that tags the call as store picker content.
            return new ServiceCallIdentifier("storepicker", "content");
        }
    }
}
