/*
 * Adapts provideSearchSuggestionsDataClient to Dagger's Factory interface. On its own, each get
 * builds a new client; the component's DoubleCheck wrapper turns this into one client per
 * component.
 */
package com.amazon.mShop.iss.impl.dagger;

import com.amazon.mShop.iss.impl.data.api.SearchSuggestionsDataClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SearchSuggestionsModule_ProvideSearchSuggestionsDataClientFactory
        implements Factory<SearchSuggestionsDataClient> {
    private final SearchSuggestionsModule module;

    public SearchSuggestionsModule_ProvideSearchSuggestionsDataClientFactory(
            SearchSuggestionsModule module) {
        this.module = module;
    }

    @Override
    public SearchSuggestionsDataClient get() {
        // A null client fails here with a NullPointerException carrying the message, rather than
        // later inside an injected object.
        return Preconditions.checkNotNull(
                module.provideSearchSuggestionsDataClient(),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Holds the given module by reference; a null module would only fail at the first get.
     */
    public static Factory<SearchSuggestionsDataClient> create(SearchSuggestionsModule module) {
        return new SearchSuggestionsModule_ProvideSearchSuggestionsDataClientFactory(module);
    }
}
