package com.amazon.shopkit.service.applicationinformation.impl;

import com.amazon.appmanager.lib.PreloadManager;

import dagger.Provides;

/**
 * Provides the device's app manager ({@link PreloadManager}), through which the application
 * information finds the associate tag of a preloaded app.
 */
@dagger.Module
public class PreloadManagerModule {

    @Provides
    public PreloadManager providesPreloadManager() {
        return PreloadManager.getDefault();
    }
}
