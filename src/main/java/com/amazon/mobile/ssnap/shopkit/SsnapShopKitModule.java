/*
 * Wires SSNAP into the ShopKit runtime through Dagger. initialize takes the SsnapFramework
 * subcomponent from the module context, keeps it in a static field, injects this module's fields
 * from it, and then registers the startup tasks. providesSsnapService later builds one
 * SsnapServiceImpl from those injected fields. So initialize must run before the service is
 * provided. Startup tasks reach the same subcomponent through getSubcomponent.
 */
package com.amazon.mobile.ssnap.shopkit;

import android.app.Application;

import com.amazon.mobile.ssnap.api.DispatcherImpl;
import com.amazon.mobile.ssnap.api.LaunchManager;
import com.amazon.mobile.ssnap.api.LinkManager;
import com.amazon.mobile.ssnap.api.SsnapService;
import com.amazon.mobile.ssnap.api.SsnapServiceImpl;
import com.amazon.mobile.ssnap.dagger.SsnapFramework;
import com.amazon.mobile.ssnap.debug.Debuggability;
import com.amazon.mobile.ssnap.startup.StartupTasksRegistration;
import com.amazon.mobile.ssnap.util.Availability;
import com.amazon.mobile.ssnap.util.SsnapPlatform;
import com.amazon.shopkit.runtime.ModuleContext;
import com.amazon.shopkit.runtime.ShopKitModule;
import com.amazon.shopkit.runtime.ShopKitServiceProvider;
import com.amazon.shopkit.runtime.ShopKitServiceProviderBase;
import com.google.common.base.Preconditions;

import dagger.Provides;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Dagger module providing SsnapService.
 */
@dagger.Module
public class SsnapShopKitModule implements ShopKitModule {
    /**
     * Shared static holder read by startup tasks via getSubcomponent; null until initialize or
     * setSubcomponent assigns it.
     */
    private static SsnapFramework sFramework;

    @Inject
    Application mApplication;

    @Inject
    Availability mAvailability;

    @Inject
    Debuggability mDebuggability;

    @Inject
    LaunchManager mLaunchManager;

    @Inject
    LinkManager mLinkManager;

    @Inject
    DispatcherImpl mDispatcher;

    @Inject
    SsnapPlatform mSsnapPlatform;

    @Inject
    StartupTasksRegistration mStartupTasksRegistration;

    @Override
    public void initialize(ModuleContext moduleContext) {
        // Throws ClassCastException if the context carries a subcomponent of another type.
        sFramework = (SsnapFramework) moduleContext.getSubcomponent();
        // A null subcomponent is stored first and then rejected here with a NullPointerException,
        // before any injection is tried.
        Preconditions.checkNotNull(sFramework, "SSNAP requires a non-null subcomponent.");
        sFramework.inject(this);
        mStartupTasksRegistration.registerStartupTasks();
    }

    @Provides
    @Singleton
    public ShopKitServiceProvider<SsnapService> providesSsnapService() {
        return new ShopKitServiceProviderBase<>(
                SsnapService.class,
                new SsnapServiceImpl(
                        mApplication,
                        mAvailability,
                        mDebuggability,
                        mLaunchManager,
                        mLinkManager,
                        mDispatcher,
                        mSsnapPlatform));
    }

    /**
     * Replaces the shared subcomponent without injecting this module or registering startup tasks.
     */
    public static void setSubcomponent(SsnapFramework framework) {
        sFramework = framework;
    }

    public static SsnapFramework getSubcomponent() {
        return sFramework;
    }
}
