/*
 * Configures the remote data controller for the chrome data: the settings pass straight to
 * RDCConfig, and the only chrome-specific step is the data processor it builds on request.
 */
package com.amazon.mShop.chrome.extensions.chromeRDC;

import android.content.Context;

import com.amazon.mShop.menu.rdc.RDCListener;
import com.amazon.mShop.menu.rdc.config.BundledConfig;
import com.amazon.mShop.menu.rdc.config.RDCConfig;
import com.amazon.mShop.menu.rdc.config.RemoteFetchConfig;
import com.amazon.mShop.menu.rdc.config.RequiredServicesConfig;
import com.amazon.mShop.menu.rdc.data.ContextManager;
import com.amazon.mShop.menu.rdc.processor.DataProcessor;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The remote data controller config of the chrome data, whose pages are made of
 * {@link ChromeRDCItem}s by a {@link ChromeRDCDataProcessor}.
 */
public class ChromeRDCConfig extends RDCConfig {

    /**
     * Adds no state of its own; every argument, including the nullable remote fetch config and
     * listener, reaches RDCConfig exactly as given.
     */
    public ChromeRDCConfig(@Nonnull Context context,
                           @Nonnull String menuName,
                           @Nonnull String groupName,
                           @Nonnull String treeName,
                           @Nonnull RequiredServicesConfig requiredServices,
                           @Nonnull BundledConfig bundledDataConfig,
                           @Nullable RemoteFetchConfig remoteFetchConfig,
                           @Nullable RDCListener listener) {
        super(context, menuName, groupName, treeName, requiredServices, bundledDataConfig, remoteFetchConfig, listener);
    }

    /**
     * Each call builds a new processor, so processors made for different context managers share
     * only this config.
     */
    @Nonnull
    @Override
    public DataProcessor generateDataProcessorWithContextManager(ContextManager contextManager) {
        return new ChromeRDCDataProcessor(this, contextManager);
    }
}
