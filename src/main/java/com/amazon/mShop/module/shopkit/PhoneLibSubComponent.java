/*
 * Declares the services the phone library code can obtain, plus three inject overloads that fill
 * dependencies into a search results fragment, a retail search activity and a books in-store URL
 * handler. Getters with a plain return type hand back a required service directly. Getters
 * returning OptionalService cover services that may not be registered. PhoneLibShopKitModule's
 * MigrationComponent implements every method by looking the service up in ShopKitProvider.
 */
package com.amazon.mShop.module.shopkit;

import com.amazon.mShop.alexa.api.AlexaService;
import com.amazon.mShop.campusInstantPickup.api.CampusInstantPickupService;
import com.amazon.mShop.iss.api.SearchSuggestionsService;
import com.amazon.mShop.mash.urlrules.AmazonBooksInStoreHandler;
import com.amazon.mShop.search.RetailSearchFragmentActivity;
import com.amazon.mShop.search.SearchResultsFragment;
import com.amazon.mShop.searchscope.api.SearchScopeService;
import com.amazon.mShop.skin.SkinConfigService;
import com.amazon.mobile.ssnap.api.SsnapService;
import com.amazon.shopkit.runtime.OptionalService;
import com.amazon.shopkit.service.localization.Localization;

/**
 * Abstraction layer of getting various {@link com.amazon.platform.service.Service} objects from
 * {@link com.amazon.platform.service.ShopKitProvider}. A {@link PhoneLibSubComponent}
 * should only have methods for getting {@link com.amazon.platform.service.Service} elements.
 */
public interface PhoneLibSubComponent {

    Localization getLocalization();

    SkinConfigService getSkinConfigService();

    SearchScopeService getSearchScopeService();

    /**
     * Implementations are expected to return an empty OptionalService, never null, when the
     * service is missing; MigrationComponent does this with ofNullable.
     */
    OptionalService<SearchSuggestionsService> getSearchSuggestionsService();

    OptionalService<AlexaService> getAlexaService();

    OptionalService<CampusInstantPickupService> getCampusInstantPickupService();

    OptionalService<SsnapService> getSsnapService();

    /**
     * The overload is chosen by the static type of the argument, so a caller holding a subtype
     * reference still reaches the matching injector.
     */
    void inject(SearchResultsFragment searchResultsFragment);

    void inject(RetailSearchFragmentActivity retailSearchFragmentActivity);

    void inject(AmazonBooksInStoreHandler amazonBooksInStoreHandler);
}
