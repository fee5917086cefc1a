/*
 * Declares the Dagger bindings of the retail search graph; every method is @Singleton, so the
 * component keeps one instance of each. Five bindings are new objects with no inputs, the Context
 * and the weblab client are read from the initializer, and five more are built from that Context.
 * The ResourceProvider is built from the LoaderContext, so resolving it first resolves the loader
 * context and then the Context.
 */
package com.amazon.retailsearch.di;

import android.content.Context;

import com.amazon.ansel.fetch.LoaderContext;
import com.amazon.ansel.fetch.ResourceProvider;
import com.amazon.retailsearch.adaptive.latency.LatencyAdaptiveManager;
import com.amazon.retailsearch.android.api.debug.SearchDebugDataStore;
import com.amazon.retailsearch.android.api.experimentation.WeblabClient;
import com.amazon.retailsearch.android.api.init.RetailSearchInitializer;
import com.amazon.retailsearch.data.IRetailSearchDataProvider;
import com.amazon.retailsearch.interaction.PrefetchingManager;
import com.amazon.retailsearch.interaction.SearchDataSource;
import com.amazon.retailsearch.interaction.SearchUserInteractionListener;
import com.amazon.retailsearch.interaction.UserInteractionListener;
import com.amazon.retailsearch.j2me.client.util.RetailSearchAndroidPlatform;
import com.amazon.retailsearch.metrics.SearchMetricsListenerInvoker;
import com.amazon.retailsearch.userpreferences.UserPreferenceManager;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;

/**
 * The retail search bindings. The Context is the one the host app initialized the SDK with
 * (RetailSearchInitializer.initialize), and the weblab client the one in its settings.
 */
@Module
public class RetailSearchInternalModule {

    @Provides
    @Singleton
    public IRetailSearchDataProvider provideRetailSearchDataProvider() {
        // An anonymous implementation: the interface declares no methods, so it has nothing to
        // implement.
        return new IRetailSearchDataProvider() {
        };
    }

    @Provides
    @Singleton
    public SearchMetricsListenerInvoker provideSearchMetricsListenerInvoker() {
        return new SearchMetricsListenerInvoker();
    }

    @Provides
    @Singleton
    public Context provideContext() {
        // Read from the initializer when the binding is resolved, not when the module is built; a
        // null result throws in the generated factory.
        return RetailSearchInitializer.getInstance().getContext();
    }

    @Provides
    @Singleton
    public SearchDataSource provideSearchDataSource() {
        return new SearchDataSource();
    }

    @Provides
    @Singleton
    public UserInteractionListener provideActionListener() {
        return new SearchUserInteractionListener();
    }

    @Provides
    @Singleton
    public RetailSearchAndroidPlatform provideRetailSearchAndroidPlatform(final Context context) {
        return new RetailSearchAndroidPlatform(context);
    }

    @Provides
    @Singleton
    public UserPreferenceManager providUserPreferenceManager(final Context context) {
        return new UserPreferenceManager(context);
    }

    @Provides
    @Singleton
    public LoaderContext provideLoaderContext(final Context context) {
        // Built from the shared Context with weak resource listeners turned on; the
        // ResourceProvider binding takes this loader context as its only input.
        return new LoaderContext.Builder(context).setUseWeakResourceListeners(true).build();
    }

    @Provides
    @Singleton
    public ResourceProvider provideResourceProvider(final LoaderContext loaderContext) {
        return new ResourceProvider(loaderContext);
    }

    @Provides
    @Singleton
    public WeblabClient provideWeblabClient() {
        // A null weblab client in the settings throws in the generated factory instead of being
        // bound.
        return RetailSearchInitializer.getInstance().getSettings().getWeblabClient();
    }

    @Provides
    @Singleton
    public SearchDebugDataStore provideSearchDebugDataStore(final Context context) {
        return new SearchDebugDataStore(context);
    }

    @Provides
    @Singleton
    public LatencyAdaptiveManager provideLatencyAdaptiveManager() {
        return new LatencyAdaptiveManager();
    }

    @Provides
    @Singleton
    public PrefetchingManager providePrefetchingManager(final Context context) {
        return new PrefetchingManager(context);
    }
}
