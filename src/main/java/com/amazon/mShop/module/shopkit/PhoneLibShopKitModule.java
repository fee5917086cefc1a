/*
 * Hands out one shared PhoneLibSubComponent whose getters and inject methods look each service up
 * in ShopKitProvider at the moment they are called. Required services come from getService.
 * Optional ones come from getServiceOrNull wrapped in OptionalService.ofNullable, so a service
 * that is not registered becomes an empty optional rather than a null. The inject methods build
 * generated members injectors with lambdas, so each lookup runs when the injector calls its lambda
 * rather than when the component is created. Callers reach the instance only through getComponent,
 * because the constructor is private.
 */
package com.amazon.mShop.module.shopkit;

import com.amazon.mShop.alexa.api.AlexaService;
import com.amazon.mShop.amazonbooks.api.AmazonBooksService;
import com.amazon.mShop.campusInstantPickup.api.CampusInstantPickupService;
import com.amazon.mShop.firedevicecontext.FireDeviceContextService;
import com.amazon.mShop.iss.api.SearchSuggestionsService;
import com.amazon.mShop.mash.urlrules.AmazonBooksInStoreHandler;
import com.amazon.mShop.mash.urlrules.AmazonBooksInStoreHandler_MembersInjector;
import com.amazon.mShop.search.RetailSearchFragmentActivity;
import com.amazon.mShop.search.RetailSearchFragmentActivity_MembersInjector;
import com.amazon.mShop.search.SearchResultsFragment;
import com.amazon.mShop.search.SearchResultsFragment_MembersInjector;
import com.amazon.mShop.searchentry.api.SearchEntryService;
import com.amazon.mShop.searchscope.api.SearchScopeService;
import com.amazon.mShop.skin.SkinConfigService;
import com.amazon.mobile.ssnap.api.SsnapService;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.runtime.OptionalService;
import com.amazon.shopkit.service.localization.Localization;

/**
 * Convenience class for creating the {@link PhoneLibSubComponent}
 */
public class PhoneLibShopKitModule {

    /**
     * The simplest possible implementation of the component: every getter only looks the service up in the
     * {@link ShopKitProvider}.
     */
    private static class MigrationComponent implements PhoneLibSubComponent {

        @Override
        public Localization getLocalization() {
            return ShopKitProvider.getService(Localization.class);
        }

        @Override
        public SkinConfigService getSkinConfigService() {
            return ShopKitProvider.getService(SkinConfigService.class);
        }

        @Override
        public SearchScopeService getSearchScopeService() {
            return ShopKitProvider.getService(SearchScopeService.class);
        }

        @Override
        public OptionalService<SearchSuggestionsService> getSearchSuggestionsService() {
            // ofNullable turns a missing registration into an empty OptionalService. Callers must
            // check for presence instead of catching an exception or testing for null.
            return OptionalService.ofNullable(ShopKitProvider.getServiceOrNull(SearchSuggestionsService.class));
        }

        @Override
        public OptionalService<AlexaService> getAlexaService() {
            return OptionalService.ofNullable(ShopKitProvider.getServiceOrNull(AlexaService.class));
        }

        @Override
        public OptionalService<CampusInstantPickupService> getCampusInstantPickupService() {
            return OptionalService.ofNullable(ShopKitProvider.getServiceOrNull(CampusInstantPickupService.class));
        }

        @Override
        public OptionalService<SsnapService> getSsnapService() {
            return OptionalService.ofNullable(ShopKitProvider.getServiceOrNull(SsnapService.class));
        }

        @Override
        public void inject(final SearchResultsFragment searchResultsFragment) {
            // The lambda is the provider the generated injector asks for a
            // FireDeviceContextService. injectMembers then fills the fragment's injected members,
            // so the fragment must already exist, and the service is resolved through getService
            // only when the injector calls the lambda.
            SearchResultsFragment_MembersInjector.create(() -> ShopKitProvider.getService(FireDeviceContextService.class))
                    .injectMembers(searchResultsFragment);
        }

        @Override
        public void inject(final RetailSearchFragmentActivity retailSearchFragmentActivity) {
            // Unlike the fragment injector, this provider yields an OptionalService. The activity
            // therefore receives an empty optional, not a failure, when no SearchEntryService is
            // registered.
            RetailSearchFragmentActivity_MembersInjector.create(
                    () -> OptionalService.ofNullable(ShopKitProvider.getServiceOrNull(SearchEntryService.class)))
                    .injectMembers(retailSearchFragmentActivity);
        }

        @Override
        public void inject(final AmazonBooksInStoreHandler amazonBooksInStoreHandler) {
            // Follows the same optional pattern as the activity injector, so a handler can be
            // injected even when AmazonBooksService is absent.
            AmazonBooksInStoreHandler_MembersInjector.create(
                    () -> OptionalService.ofNullable(ShopKitProvider.getServiceOrNull(AmazonBooksService.class)))
                    .injectMembers(amazonBooksInStoreHandler);
        }
    }

    /**
     * A single instance is created when the class initializes, and every call to getComponent
     * returns that same object. The field is static but not final.
     */
    private static PhoneLibSubComponent newComponent = new MigrationComponent();

    /**
     * The private constructor keeps the class from being instantiated, so the module is used only
     * through its static getComponent.
     */
    private PhoneLibShopKitModule() {

    }

    public static PhoneLibSubComponent getComponent() {
        return newComponent;
    }
}
