package com.amazon.retailsearch.di;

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
}
