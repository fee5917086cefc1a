/*
 * Adapts the module's provideLogger to Dagger's Factory interface. Each get call invokes the
 * module again; caching happens only in the DoubleCheck wrapper the component places around this
 * factory.
 */
package com.amazon.mShop.iss.impl.dagger;

import com.amazon.mShop.iss.impl.log.api.Logger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SearchSuggestionsModule_ProvideLoggerFactory implements Factory<Logger> {
    private final SearchSuggestionsModule module;

    public SearchSuggestionsModule_ProvideLoggerFactory(SearchSuggestionsModule module) {
        this.module = module;
    }

    @Override
    public Logger get() {
        // A null from provideLogger fails here with a NullPointerException carrying this message,
        // instead of being stored in injected fields.
        return Preconditions.checkNotNull(
                module.provideLogger(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<Logger> create(SearchSuggestionsModule module) {
        return new SearchSuggestionsModule_ProvideLoggerFactory(module);
    }
}
