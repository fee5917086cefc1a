/*
 * Declares the Dagger subcomponent for search suggestions and binds it to the modules that supply
 * its bindings. Each inject method fills the @Inject members of an object created outside Dagger,
 * such as views, adapters, loaders, the logger and the shop-kit module itself. Bindings marked
 * @Singleton in these modules are shared by every target injected through one subcomponent
 * instance.
 */
package com.amazon.mShop.iss.impl.dagger;

import com.amazon.mShop.iss.impl.data.PersonalizedSuggestionLoader;
import com.amazon.mShop.iss.impl.data.SearchSuggestionLoader;
import com.amazon.mShop.iss.impl.data.SearchSuggestionsDataProviderImpl;
import com.amazon.mShop.iss.impl.display.ISSFilter;
import com.amazon.mShop.iss.impl.display.ISSListViewAdapterImpl;
import com.amazon.mShop.iss.impl.display.ISSListViewImpl;
import com.amazon.mShop.iss.impl.display.ui.ActionViewBuilder;
import com.amazon.mShop.iss.impl.display.ui.GeneralISSComponent;
import com.amazon.mShop.iss.impl.log.ISSLogger;
import com.amazon.mShop.iss.impl.shopkit.SearchSuggestionsComponentShopKitDaggerModule;
import com.amazon.mShop.iss.impl.shopkit.SearchSuggestionsShopKitModule;

import dagger.Subcomponent;

import javax.inject.Singleton;

/**
 * The singleton scope makes the ModuleInformation from the shop-kit Dagger module get built once
 * per subcomponent instead of once per injection.
 */
@Singleton
@Subcomponent(modules = {SearchSuggestionsModule.class, SearchSuggestionsComponentShopKitDaggerModule.class})
public interface SearchSuggestionsComponent {

	void inject(ISSListViewImpl issListView);

	void inject(ISSListViewAdapterImpl issListViewAdapter);

	void inject(ISSLogger logger);

	void inject(SearchSuggestionsDataProviderImpl searchSuggestionsDataProvider);

	void inject(SearchSuggestionLoader searchSuggestionLoader);

	void inject(PersonalizedSuggestionLoader personalizedSuggestionLoader);

	void inject(ISSFilter issFilter);

	void inject(SearchSuggestionsShopKitModule iss);

    void inject(GeneralISSComponent generalISSComponent);

    void inject(ActionViewBuilder actionViewBuilder);
}
