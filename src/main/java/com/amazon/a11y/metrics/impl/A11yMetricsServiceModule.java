/*
 * Hooks accessibility metrics into app startup. initialize takes the module's Dagger subcomponent
 * from the module context, stores it in a static field, injects this module's fields from it, and
 * then registers a lifecycle callback. When the startup task service fires that callback, a
 * background startup task wrapping the subcomponent's metrics logger is registered to run after
 * the app_notification_settings task. The class also provides the A11yMetricsService binding as a
 * ShopKitServiceProviderBase built around a new A11yMetricsImpl.
 */
package com.amazon.a11y.metrics.impl;

import android.app.Application;

import com.amazon.a11y.metrics.api.A11yMetricsService;
import com.amazon.a11y.metrics.dagger.A11yMetricsFramework;
import com.amazon.a11y.metrics.startup.LogAccessibilityMetricsStartup;
import com.amazon.client.metrics.MetricsFactory;
import com.amazon.mShop.android.startupTask.api.ApplicationLifecycleCallback;
import com.amazon.mShop.android.startupTask.api.StartupTaskDescriptor;
import com.amazon.mShop.android.startupTask.api.StartupTaskService;
import com.amazon.shopkit.runtime.ModuleContext;
import com.amazon.shopkit.runtime.ShopKitModule;
import com.amazon.shopkit.runtime.ShopKitServiceProvider;
import com.amazon.shopkit.runtime.ShopKitServiceProviderBase;
import com.amazon.shopkit.service.localization.Localization;

import dagger.Provides;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The root module for this component. It contains logic to hook into the lifecycle of the app and
 * add a startup task.
 */
@dagger.Module
public class A11yMetricsServiceModule implements ShopKitModule {
    /**
     * Static so the startup callback and getSubcomponent can reach the subcomponent without a
     * module instance; it stays null until initialize runs.
     */
    private static A11yMetricsFramework mA11yMetricsFramework;

    @Inject
    StartupTaskService mStartupTaskService;

    @Inject
    Application mApplication;

    @Inject
    Localization mLocalization;

    @Inject
    MetricsFactory mMetricsFactory;

    /** {@inheritDoc} */
    @Override
    public void initialize(ModuleContext moduleContext) {
        mA11yMetricsFramework = (A11yMetricsFramework) moduleContext.getSubcomponent();
        // Injection must come before registerStartupTasks, which reads mStartupTaskService.
        mA11yMetricsFramework.inject(this);
        registerStartupTasks();
    }

    @Provides
    @Singleton
    public ShopKitServiceProvider<A11yMetricsService> providesA11yMetrics() {
        return new ShopKitServiceProviderBase<A11yMetricsService>(A11yMetricsService.class, new A11yMetricsImpl());
    }

    /**
     * Throws IllegalStateException if called before initialize has stored the subcomponent.
     */
    public static A11yMetricsFramework getSubcomponent() {
        if (mA11yMetricsFramework == null) {
            throw new IllegalStateException(A11yMetricsFramework.class.getName()
                    + " module has not been initialized yet!");
        }

        return mA11yMetricsFramework;
    }

    private void registerStartupTasks() {
        mStartupTaskService.addApplicationLifecycleCallback(StartupTaskService.Priority.BACKGROUND,
                new ApplicationLifecycleCallback() {
                    @Override
                    public void onLifecycleChange(StartupTaskService startupTaskService) {
                        // The logger is fetched from the static subcomponent when the callback
                        // fires, not when it is registered. The task runs at BACKGROUND priority,
                        // waits on app_notification_settings, and declares its own ID as satisfied
                        // so other tasks can depend on it.
                        startupTaskService.registerStartupTask(new StartupTaskDescriptor.Builder(
                                new LogAccessibilityMetricsStartup(A11yMetricsServiceModule.getSubcomponent()
                                        .getMetricsLogger()))
                                                .withId(LogAccessibilityMetricsStartup.ID)
                                                .withPriority(StartupTaskService.Priority.BACKGROUND)
                                                .requires("app_notification_settings")
                                                .satisfies(LogAccessibilityMetricsStartup.ID)
                                                .create());
                    }
                });
    }
}
