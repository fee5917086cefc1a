package com.amazon.retailsearch.di;

import com.amazon.retailsearch.android.ui.ClearableAutoCompleteTextView;
import com.amazon.retailsearch.android.ui.ClearableAutoCompleteTextView_FilterListener_MembersInjector;
import com.amazon.retailsearch.j2me.client.util.RetailSearchAndroidPlatform;

import javax.inject.Provider;

/**
 * Holds the process's one retail search component, built on first use. Its Context binding is
 * resolved on first get, from the SDK's initialization.
 */
public final class RetailSearchDaggerGraphController {

    private static RetailSearchComponent retailSearchComponent;

    private RetailSearchDaggerGraphController() {
    }

    public static synchronized RetailSearchComponent getRetailSearchComponent() {
        if (retailSearchComponent == null) {
            retailSearchComponent = DaggerRetailSearchComponent.create();
        }
        return retailSearchComponent;
    }

    /**
     * Injects the search box's filter listener (its platform).
     */
    public static void inject(final ClearableAutoCompleteTextView.FilterListener filterListener) {
        ClearableAutoCompleteTextView_FilterListener_MembersInjector.create(new Provider<RetailSearchAndroidPlatform>() {
            @Override
            public RetailSearchAndroidPlatform get() {
                return getRetailSearchComponent().getRetailSearchAndroidPlatform();
            }
        }).injectMembers(filterListener);
    }

    /**
     * The search box's suggestions item listener has no injected members.
     */
    public static void inject(final ClearableAutoCompleteTextView.SearchSuggestionsItemListener itemListener) {
    }
}
