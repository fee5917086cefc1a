/*
 * Builds the search entry's Dagger component once, on first request, and binds a single logger
 * that reports with the application version.
 */
package com.amazon.mShop.searchentry.impl.dagger;

import com.amazon.mShop.platform.AndroidPlatform;
import com.amazon.mShop.platform.Platform;
import com.amazon.mShop.searchentry.impl.log.DCMLogger;
import com.amazon.mShop.searchentry.impl.log.api.Logger;
import com.amazon.search.resources.log.LogSettings;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;

/**
 * Provides the search entry's logger, and holds the search entry's component.
 */
@Module
public class SearchEntryModule {

    private static SearchEntryComponent component;

    /**
     * Synchronized so that callers racing on first use build only one component; every later call
     * returns that same instance.
     */
    public static synchronized SearchEntryComponent getComponent() {
        if (component == null) {
            component = DaggerSearchEntryComponent.builder().build();
        }
        return component;
    }

    /**
     * Scoped to the component, so every injected Logger shares one DCMLogger.
     */
    @Singleton
    @Provides
    public Logger provideLogger() {
        final LogSettings settings = new LogSettings();
        settings.setAppVersion(Platform.Factory.getInstance().getApplicationVersion());
        return new DCMLogger(AndroidPlatform.getInstance().getApplicationContext(), settings);
    }
}
