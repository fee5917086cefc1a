/*
 * Connects the search-suggestion classes to their dependencies. A Builder supplies a
 * SearchSuggestionsModule, and initialize wraps the module's two factories in DoubleCheck
 * providers, so one component creates at most one Logger and one SearchSuggestionsDataClient.
 * Per-class members injectors are then built from those providers. Each inject method passes an
 * object the caller already created to its injector, which fills the object's injected members.
 * Eight injectors share the logger provider and two share the data-client provider, so every
 * object injected through one component sees the same instances.
 */
package com.amazon.mShop.iss.impl.dagger;

import com.amazon.mShop.iss.impl.SearchSuggestionsServiceImpl;
import com.amazon.mShop.iss.impl.SearchSuggestionsServiceImpl_MembersInjector;
import com.amazon.mShop.iss.impl.data.PersonalizedSuggestionLoader;
import com.amazon.mShop.iss.impl.data.PersonalizedSuggestionLoader_MembersInjector;
import com.amazon.mShop.iss.impl.data.SearchSuggestionLoader;
import com.amazon.mShop.iss.impl.data.SearchSuggestionLoader_MembersInjector;
import com.amazon.mShop.iss.impl.data.SearchSuggestionsDataProviderImpl;
import com.amazon.mShop.iss.impl.data.SearchSuggestionsDataProviderImpl_MembersInjector;
import com.amazon.mShop.iss.impl.data.api.SearchSuggestionsDataClient;
import com.amazon.mShop.iss.impl.display.ISSFilter;
import com.amazon.mShop.iss.impl.display.ISSFilter_MembersInjector;
import com.amazon.mShop.iss.impl.display.ISSListViewAdapterImpl;
import com.amazon.mShop.iss.impl.display.ISSListViewAdapterImpl_MembersInjector;
import com.amazon.mShop.iss.impl.display.ISSListViewImpl;
import com.amazon.mShop.iss.impl.display.ISSListViewImpl_MembersInjector;
import com.amazon.mShop.iss.impl.display.ui.ActionViewBuilder;
import com.amazon.mShop.iss.impl.display.ui.ActionViewBuilder_MembersInjector;
import com.amazon.mShop.iss.impl.display.ui.GeneralISSComponent;
import com.amazon.mShop.iss.impl.display.ui.GeneralISSComponent_MembersInjector;
import com.amazon.mShop.iss.impl.log.ISSLogger;
import com.amazon.mShop.iss.impl.log.ISSLogger_MembersInjector;
import com.amazon.mShop.iss.impl.log.api.Logger;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

public final class DaggerSearchSuggestionsInternalComponent implements SearchSuggestionsInternalComponent {
    /**
     * Memoized provider: the first get() calls the module's provideLogger, and later calls return
     * that same Logger to all eight logger-dependent injectors.
     */
    private Provider<Logger> provideLoggerProvider;

    /**
     * Memoized like the logger provider; only the data provider and service injectors read from
     * it.
     */
    private Provider<SearchSuggestionsDataClient> provideSearchSuggestionsDataClientProvider;

    private MembersInjector<ActionViewBuilder> actionViewBuilderMembersInjector;

    private MembersInjector<GeneralISSComponent> generalISSComponentMembersInjector;

    private MembersInjector<ISSFilter> iSSFilterMembersInjector;

    private MembersInjector<ISSListViewAdapterImpl> iSSListViewAdapterImplMembersInjector;

    private MembersInjector<ISSListViewImpl> iSSListViewImplMembersInjector;

    private MembersInjector<ISSLogger> iSSLoggerMembersInjector;

    private MembersInjector<PersonalizedSuggestionLoader> personalizedSuggestionLoaderMembersInjector;

    private MembersInjector<SearchSuggestionLoader> searchSuggestionLoaderMembersInjector;

    private MembersInjector<SearchSuggestionsDataProviderImpl> searchSuggestionsDataProviderImplMembersInjector;

    private MembersInjector<SearchSuggestionsServiceImpl> searchSuggestionsServiceImplMembersInjector;

    /**
     * Private, so instances come only from Builder.build, which ensures the module is non-null
     * before initialize reads it.
     */
    private DaggerSearchSuggestionsInternalComponent(Builder builder) {
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Same as builder().build(), which always falls back to a new default SearchSuggestionsModule.
     */
    public static SearchSuggestionsInternalComponent create() {
        return builder().build();
    }

    @SuppressWarnings("unchecked")
    private void initialize(final Builder builder) {
        // Without the DoubleCheck wrap, every injection would call provideLogger again and build a
        // separate DCMLogger. The wrap is lazy, so no logger exists until something is injected.
        this.provideLoggerProvider =
                DoubleCheck.provider(
                        SearchSuggestionsModule_ProvideLoggerFactory.create(builder.searchSuggestionsModule));
        this.actionViewBuilderMembersInjector =
                ActionViewBuilder_MembersInjector.create(provideLoggerProvider);
        this.generalISSComponentMembersInjector =
                GeneralISSComponent_MembersInjector.create(provideLoggerProvider);
        this.iSSFilterMembersInjector = ISSFilter_MembersInjector.create(provideLoggerProvider);
        this.iSSListViewAdapterImplMembersInjector =
                ISSListViewAdapterImpl_MembersInjector.create(provideLoggerProvider);
        this.iSSListViewImplMembersInjector = ISSListViewImpl_MembersInjector.create(provideLoggerProvider);
        this.iSSLoggerMembersInjector = ISSLogger_MembersInjector.create(provideLoggerProvider);
        this.personalizedSuggestionLoaderMembersInjector =
                PersonalizedSuggestionLoader_MembersInjector.create(provideLoggerProvider);
        this.searchSuggestionLoaderMembersInjector =
                SearchSuggestionLoader_MembersInjector.create(provideLoggerProvider);
        // Must be assigned before the two injectors below are created, because they capture this
        // field's current value; created earlier, they would hold null.
        this.provideSearchSuggestionsDataClientProvider =
                DoubleCheck.provider(
                        SearchSuggestionsModule_ProvideSearchSuggestionsDataClientFactory.create(
                                builder.searchSuggestionsModule));
        this.searchSuggestionsDataProviderImplMembersInjector =
                SearchSuggestionsDataProviderImpl_MembersInjector.create(
                        provideSearchSuggestionsDataClientProvider);
        this.searchSuggestionsServiceImplMembersInjector =
                SearchSuggestionsServiceImpl_MembersInjector.create(provideSearchSuggestionsDataClientProvider);
    }

    @Override
    public void inject(ActionViewBuilder actionViewBuilder) {
        // Fills the members of an ActionViewBuilder that already exists; the component never
        // constructs these objects, so callers must call inject before using the injected fields.
        actionViewBuilderMembersInjector.injectMembers(actionViewBuilder);
    }

    @Override
    public void inject(GeneralISSComponent generalISSComponent) {
        generalISSComponentMembersInjector.injectMembers(generalISSComponent);
    }

    @Override
    public void inject(ISSFilter iSSFilter) {
        iSSFilterMembersInjector.injectMembers(iSSFilter);
    }

    @Override
    public void inject(ISSListViewAdapterImpl iSSListViewAdapterImpl) {
        iSSListViewAdapterImplMembersInjector.injectMembers(iSSListViewAdapterImpl);
    }

    @Override
    public void inject(ISSListViewImpl iSSListViewImpl) {
        iSSListViewImplMembersInjector.injectMembers(iSSListViewImpl);
    }

    @Override
    public void inject(ISSLogger iSSLogger) {
        iSSLoggerMembersInjector.injectMembers(iSSLogger);
    }

    @Override
    public void inject(PersonalizedSuggestionLoader personalizedSuggestionLoader) {
        personalizedSuggestionLoaderMembersInjector.injectMembers(personalizedSuggestionLoader);
    }

    @Override
    public void inject(SearchSuggestionLoader searchSuggestionLoader) {
        searchSuggestionLoaderMembersInjector.injectMembers(searchSuggestionLoader);
    }

    @Override
    public void inject(SearchSuggestionsDataProviderImpl searchSuggestionsDataProviderImpl) {
        // Receives the shared data client, so it talks through the same client instance as
        // SearchSuggestionsServiceImpl.
        searchSuggestionsDataProviderImplMembersInjector.injectMembers(searchSuggestionsDataProviderImpl);
    }

    @Override
    public void inject(SearchSuggestionsServiceImpl searchSuggestionsServiceImpl) {
        // Calling this again on the same object reassigns its injected members, but they still get
        // the same memoized data client.
        searchSuggestionsServiceImplMembersInjector.injectMembers(searchSuggestionsServiceImpl);
    }

    /**
     * searchSuggestionsModule is assigned only inside build, so every component gets a new default
     * SearchSuggestionsModule.
     */
    public static final class Builder {
        private SearchSuggestionsModule searchSuggestionsModule;

        private Builder() {
        }

        public SearchSuggestionsInternalComponent build() {
            // The null check makes build usable without any prior configuration.
            if (searchSuggestionsModule == null) {
                this.searchSuggestionsModule = new SearchSuggestionsModule();
            }
            return new DaggerSearchSuggestionsInternalComponent(this);
        }
    }
}
