/*
 * Holds one process-wide component. The enum constant builds it once when the class initializes,
 * and get and getComponent return that same instance to every caller.
 */
package com.amazon.mShop.iss.impl.dagger;

public enum SearchSuggestionsComponentProvider {
    INSTANCE;

    private SearchSuggestionsInternalComponent mComponent;

    private SearchSuggestionsComponentProvider() {
        this.mComponent = DaggerSearchSuggestionsInternalComponent.create();
    }

    public static SearchSuggestionsComponentProvider get() {
        return INSTANCE;
    }

    public SearchSuggestionsInternalComponent getComponent() {
        return mComponent;
    }
}
