/*
 * Lists the classes that can receive dependencies from SearchSuggestionsModule. Callers pass an
 * already-constructed object to the matching inject overload. @Singleton on the component pairs
 * with the module's @Singleton providers, so one component keeps a single Logger and a single data
 * client.
 */
package com.amazon.mShop.iss.impl.dagger;

import com.amazon.mShop.iss.impl.SearchSuggestionsServiceImpl;
import com.amazon.mShop.iss.impl.data.PersonalizedSuggestionLoader;
import com.amazon.mShop.iss.impl.data.SearchSuggestionLoader;
import com.amazon.mShop.iss.impl.data.SearchSuggestionsDataProviderImpl;
import com.amazon.mShop.iss.impl.display.ISSFilter;
import com.amazon.mShop.iss.impl.display.ISSListViewAdapterImpl;
import com.amazon.mShop.iss.impl.display.ISSListViewImpl;
import com.amazon.mShop.iss.impl.display.ui.ActionViewBuilder;
import com.amazon.mShop.iss.impl.display.ui.GeneralISSComponent;
import com.amazon.mShop.iss.impl.log.ISSLogger;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = {SearchSuggestionsModule.class})
public interface SearchSuggestionsInternalComponent {
    // The overload is picked by the argument's static type. For example, a subclass passed as
    // ActionViewBuilder gets only the members ActionViewBuilder declares.
    void inject(ActionViewBuilder actionViewBuilder);

    void inject(GeneralISSComponent generalISSComponent);

    void inject(ISSFilter iSSFilter);

    void inject(ISSListViewAdapterImpl iSSListViewAdapterImpl);

    void inject(ISSListViewImpl iSSListViewImpl);

    // ISSLogger receives the module's Logger like the display and loader classes do.
    void inject(ISSLogger iSSLogger);

    void inject(PersonalizedSuggestionLoader personalizedSuggestionLoader);

    void inject(SearchSuggestionLoader searchSuggestionLoader);

    void inject(SearchSuggestionsDataProviderImpl searchSuggestionsDataProviderImpl);

    void inject(SearchSuggestionsServiceImpl searchSuggestionsServiceImpl);
}
