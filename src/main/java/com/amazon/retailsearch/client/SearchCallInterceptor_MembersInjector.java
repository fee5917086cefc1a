/*
 * Fills the three injected fields of a SearchCallInterceptor from Dagger providers: the user
 * preference manager, the Android context and the debug data store. injectMembers sets all three
 * at once, and each static inject method sets one field from the provider it is given. Each
 * provider is asked for its value only when injection runs, not when this injector is built.
 */
package com.amazon.retailsearch.client;

import android.content.Context;

import com.amazon.retailsearch.android.api.debug.SearchDebugDataStore;
import com.amazon.retailsearch.userpreferences.UserPreferenceManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SearchCallInterceptor_MembersInjector implements MembersInjector<SearchCallInterceptor> {
    private final Provider<UserPreferenceManager> userPreferenceManagerProvider;

    private final Provider<Context> contextProvider;

    private final Provider<SearchDebugDataStore> debugDataStoreProvider;

    public SearchCallInterceptor_MembersInjector(Provider<UserPreferenceManager> userPreferenceManagerProvider, Provider<Context> contextProvider, Provider<SearchDebugDataStore> debugDataStoreProvider) {
        this.userPreferenceManagerProvider = userPreferenceManagerProvider;
        this.contextProvider = contextProvider;
        this.debugDataStoreProvider = debugDataStoreProvider;
    }

    public static MembersInjector<SearchCallInterceptor> create(Provider<UserPreferenceManager> userPreferenceManagerProvider, Provider<Context> contextProvider, Provider<SearchDebugDataStore> debugDataStoreProvider) {
        return new SearchCallInterceptor_MembersInjector(userPreferenceManagerProvider, contextProvider, debugDataStoreProvider);
    }

    @Override
    public void injectMembers(SearchCallInterceptor instance) {
        // A null target fails at once, before any provider is asked for a value.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The fields are written directly from this class, so they must not be private for these
        // assignments to compile.
        instance.userPreferenceManager = userPreferenceManagerProvider.get();
        instance.context = contextProvider.get();
        instance.debugDataStore = debugDataStoreProvider.get();
    }

    /**
     * Sets only this field from the given provider and leaves the other two as they are; this
     * helper has no null check of its own.
     */
    public static void injectUserPreferenceManager(SearchCallInterceptor instance, Provider<UserPreferenceManager> userPreferenceManagerProvider) {
        instance.userPreferenceManager = userPreferenceManagerProvider.get();
    }

    public static void injectContext(SearchCallInterceptor instance, Provider<Context> contextProvider) {
        instance.context = contextProvider.get();
    }

    public static void injectDebugDataStore(SearchCallInterceptor instance, Provider<SearchDebugDataStore> debugDataStoreProvider) {
        instance.debugDataStore = debugDataStoreProvider.get();
    }
}
