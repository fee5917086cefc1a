/*
 * Wires the accessibility metrics objects by hand from Dagger-generated factories. The constructor
 * builds one set of providers that both the logger factory and the service module's members
 * injector share, so both see the same MetricsFactory. Localization and StartupTaskService are
 * fetched from ShopKitProvider each time their provider is asked.
 */
package com.amazon.a11y.metrics.dagger;

import android.app.Application;

import com.amazon.a11y.metrics.impl.A11yMetricsLoggerImpl;
import com.amazon.a11y.metrics.impl.A11yMetricsLoggerImpl_Factory;
import com.amazon.a11y.metrics.impl.A11yMetricsServiceModule;
import com.amazon.a11y.metrics.impl.A11yMetricsServiceModule_MembersInjector;
import com.amazon.client.metrics.MetricsFactory;
import com.amazon.mShop.android.startupTask.api.StartupTaskService;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.service.localization.Localization;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

/**
 * The {@link A11yMetricsFramework} that DaggerShopKitComponent hands to {@link A11yMetricsServiceModule}:
 * the consumed services come from the {@link ShopKitProvider}, the {@link javax.inject.Singleton}
 * MetricsFactory from {@link A11yMetricsModule}, once per subcomponent.
 */
public class A11yMetricsFrameworkImpl implements A11yMetricsFramework {

    private final Provider<A11yMetricsLoggerImpl> mMetricsLoggerProvider;
    private final MembersInjector<A11yMetricsServiceModule> mServiceModuleMembersInjector;

    public A11yMetricsFrameworkImpl(final Provider<Application> applicationProvider) {
        final Provider<Localization> localizationProvider = () -> ShopKitProvider.getService(Localization.class);
        // DoubleCheck caches the first result. The logger and the module injected through this
        // instance therefore share one MetricsFactory, while a second A11yMetricsFrameworkImpl
        // would build its own.
        final Provider<MetricsFactory> metricsFactoryProvider = DoubleCheck.provider(
                A11yMetricsModule_ProvidesMetricsFactoryFactory.create(new A11yMetricsModule(), applicationProvider));
        mMetricsLoggerProvider = A11yMetricsLoggerImpl_Factory.create(
                applicationProvider, localizationProvider, metricsFactoryProvider);
        mServiceModuleMembersInjector = A11yMetricsServiceModule_MembersInjector.create(
                () -> ShopKitProvider.getService(StartupTaskService.class), applicationProvider,
                localizationProvider, metricsFactoryProvider);
    }

    @Override
    public A11yMetricsLoggerImpl getMetricsLogger() {
        // This factory provider has no scope, so each call builds a new logger, though always over
        // the shared MetricsFactory.
        return mMetricsLoggerProvider.get();
    }

    @Override
    public void inject(final A11yMetricsServiceModule serviceModule) {
        mServiceModuleMembersInjector.injectMembers(serviceModule);
    }
}
