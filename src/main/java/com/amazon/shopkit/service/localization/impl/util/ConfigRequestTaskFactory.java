/*
 * Builds LocalizationConfigRequestTask objects that all share one injected request client. The
 * metrics factory and the debug preferences are taken fresh each time a task is created.
 */
package com.amazon.shopkit.service.localization.impl.util;

import android.content.Context;

import com.amazon.client.metrics.thirdparty.AndroidMetricsFactoryImpl;
import com.amazon.core.services.context.ContextService;
import com.amazon.mShop.mozart.MozartDebugPreferences;
import com.amazon.platform.service.ShopKitProvider;

import javax.inject.Inject;

/**
 * The following class creates a {@link LocalizationConfigRequestTask}.
 */
class ConfigRequestTaskFactory {

    /**
     * Client to request localization configuration from the endpoint
     */
    private final LocalizationConfigRequestClient configRequestClient;

    @Inject
    public ConfigRequestTaskFactory(LocalizationConfigRequestClient configRequestClient){
        this.configRequestClient = configRequestClient;
    }

    /**
     * Creates a {@link LocalizationConfigRequestTask}.
     */
    public LocalizationConfigRequestTask createConfigRequestTask() {
        // The context is resolved per call from ContextService, so building this factory needs
        // only the request client.
        final Context context = ShopKitProvider.getService(ContextService.class).getAppContext();
        // A new debug-preferences object is made for each task; only the request client is shared
        // across tasks.
        final MozartDebugPreferences debugPreferences = new MozartDebugPreferences();
        return new LocalizationConfigRequestTask(AndroidMetricsFactoryImpl.getInstance(context), debugPreferences, configRequestClient);
    }
}
