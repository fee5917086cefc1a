/*
 * Supplies the two shared dependencies: a new SearchSuggestionsDataClientImpl and a DCMLogger
 * configured with the application version. Caching of each result is left to the component.
 */
package com.amazon.mShop.iss.impl.dagger;

import com.amazon.mShop.iss.impl.data.SearchSuggestionsDataClientImpl;
import com.amazon.mShop.iss.impl.data.api.SearchSuggestionsDataClient;
import com.amazon.mShop.iss.impl.log.DCMLogger;
import com.amazon.mShop.iss.impl.log.api.Logger;
import com.amazon.mShop.platform.AndroidPlatform;
import com.amazon.mShop.platform.Platform;
import com.amazon.search.resources.log.LogSettings;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public class SearchSuggestionsModule {

    @Singleton
    @Provides
    public SearchSuggestionsDataClient provideSearchSuggestionsDataClient() {
        return new SearchSuggestionsDataClientImpl();
    }

    @Singleton
    @Provides
    public Logger provideLogger() {
        // Both platform lookups run at the first logger request, not when the module is created.
        // The settings carry the application version, and the logger gets the Android application
        // context.
        final LogSettings settings = new LogSettings();
        settings.setAppVersion(Platform.Factory.getInstance().getApplicationVersion());
        return new DCMLogger(AndroidPlatform.getInstance().getApplicationContext(), settings);
    }
}
