/*
 * Copies a data client from a Dagger provider into the data provider's package-private field.
 * create builds the injector around a provider, and each injectMembers call does the copy.
 */
package com.amazon.mShop.iss.impl.data;

import com.amazon.mShop.iss.impl.data.api.SearchSuggestionsDataClient;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger members injector that sets the data provider's data client.
 */
public final class SearchSuggestionsDataProviderImpl_MembersInjector
        implements MembersInjector<SearchSuggestionsDataProviderImpl> {
    private final Provider<SearchSuggestionsDataClient> dataClientProvider;

    public SearchSuggestionsDataProviderImpl_MembersInjector(final Provider<SearchSuggestionsDataClient> dataClientProvider) {
        this.dataClientProvider = dataClientProvider;
    }

    public static MembersInjector<SearchSuggestionsDataProviderImpl> create(
            final Provider<SearchSuggestionsDataClient> dataClientProvider) {
        return new SearchSuggestionsDataProviderImpl_MembersInjector(dataClientProvider);
    }

    @Override
    public void injectMembers(final SearchSuggestionsDataProviderImpl instance) {
        if (instance == null) {
            // Rejects a null target before the provider is asked for anything.
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Calls get() on every injection; whether instances are shared depends on how the provider
        // is scoped.
        instance.dataClient = dataClientProvider.get();
    }
}
