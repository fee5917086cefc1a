/*
 * Dagger module that binds each delegate interface to an MShop implementation. Every provider is
 * @Singleton, so the component builds each delegate once and reuses it. Only the metrics and
 * developer-hooks delegates take injected dependencies; the marketplace and Weblab delegates are
 * built with no arguments.
 */
package com.amazon.mobile.ssnap.dagger;

import com.amazon.client.metrics.thirdparty.MetricsFactory;
import com.amazon.core.services.applicationinformation.ApplicationInformation;
import com.amazon.mobile.ssnap.clientstore.delegate.DeveloperHooksDelegate;
import com.amazon.mobile.ssnap.clientstore.delegate.MarketplaceDelegate;
import com.amazon.mobile.ssnap.clientstore.delegate.MetricsDelegate;
import com.amazon.mobile.ssnap.clientstore.delegate.WeblabDelegate;
import com.amazon.mobile.ssnap.debug.DebugSettings;
import com.amazon.mobile.ssnap.debug.Debuggability;
import com.amazon.mobile.ssnap.metrics.MShopMetricsDelegate;
import com.amazon.mobile.ssnap.mshop.delegate.MShopDeveloperHooksDelegate;
import com.amazon.mobile.ssnap.mshop.delegate.MShopMarketplaceDelegate;
import com.amazon.mobile.ssnap.mshop.delegate.MShopWeblabDelegate;
import com.amazon.mobile.ssnap.mshop.featureintegration.DebugConfigurationFileManager;
import com.amazon.mobile.ssnap.util.SsnapPlatform;
import com.amazon.platform.service.ShopKitProvider;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public class DelegateProvider {

    @Provides
    @Singleton
    MetricsDelegate providesMetricsDelegate(MetricsFactory metricsFactory,
                                            Debuggability debuggability,
                                            SsnapPlatform ssnapPlatform) {
        // Obtained from ShopKitProvider rather than injected; it supplies the beta flag and the
        // version name handed to the metrics delegate.
        ApplicationInformation applicationInformation =
                ShopKitProvider.getService(ApplicationInformation.class);
        // Argument order matters: beta flag, debug flag, the SSNAP version converted with
        // String.valueOf, then the application version name.
        return new MShopMetricsDelegate(metricsFactory, applicationInformation.isBetaVersion(),
                debuggability.isDebugBuild(), String.valueOf(ssnapPlatform.getSsnapVersion()),
                applicationInformation.getVersionName());
    }

    @Provides
    @Singleton
    MarketplaceDelegate providesMarketplaceDelegate() {
        return new MShopMarketplaceDelegate();
    }

    @Provides
    @Singleton
    WeblabDelegate providesWeblabDelegate() {
        return new MShopWeblabDelegate();
    }

    @Provides
    @Singleton
    DeveloperHooksDelegate provideDeveloperHooksDelegate(Debuggability debuggability,
                                                         DebugSettings debugSettings,
                                                         DebugConfigurationFileManager manager) {
        // The debug state, settings and configuration-file manager are passed unchanged to the
        // MShop implementation.
        return new MShopDeveloperHooksDelegate(debuggability, debugSettings, manager);
    }
}
