/*
 * Connects localization to the module runtime. initialize stores the subcomponent handed over by
 * the ModuleContext and registers a startup task, and the two @Provides methods expose
 * LocalizationImpl and LocalizationPreferenceManagerImpl from that subcomponent as service
 * providers. The providers, getComponent and the startup task all read mComponent, so initialize
 * must run before any of them are used.
 */
package com.amazon.shopkit.service.localization.impl;

import com.amazon.mShop.android.startupTask.api.ApplicationLifecycleCallback;
import com.amazon.mShop.android.startupTask.api.StartupTaskDescriptor;
import com.amazon.mShop.android.startupTask.api.StartupTaskService;
import com.amazon.shopkit.runtime.ModuleContext;
import com.amazon.shopkit.runtime.ShopKitModule;
import com.amazon.shopkit.runtime.ShopKitServiceProvider;
import com.amazon.shopkit.runtime.ShopKitServiceProviderBase;
import com.amazon.shopkit.service.localization.Localization;
import com.amazon.shopkit.service.localization.util.LocalizationPreferenceManager;
import com.google.common.collect.ImmutableSet;

import dagger.Provides;

import javax.inject.Singleton;

/**
 * mShop Android Module for Localization.
 */
@dagger.Module
public class LocalizationShopKitModule implements ShopKitModule {


    /**
     * Null until initialize runs; after that it is shared by the providers and by the startup task
     * callback.
     */
    private LocalizationSubComponent mComponent;

    /**
     * Create a new instance.
     */
    public LocalizationShopKitModule() {

    }

    @Override
    public void initialize(final ModuleContext moduleContext) {
        // The cast assumes the context's subcomponent is a LocalizationSubComponent; any other
        // type throws ClassCastException here, before the startup task is registered.
        mComponent = (LocalizationSubComponent) moduleContext.getSubcomponent();
        registerStartupTask(mComponent.getStartupTaskService());
    }

    /**
     * @return the component for this module
     */
    public LocalizationSubComponent getComponent() {
        if (mComponent == null) {
            throw new IllegalStateException("This module has not been initialized yet!");
        }
        return mComponent;
    }

    @Provides
    @Singleton
    public ShopKitServiceProvider<Localization> providesLocalizationService() {
        // This reads mComponent directly instead of going through getComponent, so a call before
        // initialize throws NullPointerException rather than IllegalStateException.
        return new ShopKitServiceProviderBase<>(Localization.class, mComponent.getLocalizationImpl());
    }

    @Provides
    @Singleton
    public ShopKitServiceProvider<LocalizationPreferenceManager> providesLocalizationPreferenceManager() {
        return new ShopKitServiceProviderBase<>(LocalizationPreferenceManager.class,
                mComponent.getLocalizationPreferenceManagerImpl());
    }

    private void registerStartupTask(final StartupTaskService startupTaskService) {
        // The task is not registered directly but inside a lifecycle callback at splash-screen
        // priority, and registration uses the StartupTaskService passed to that callback rather
        // than the one taken from the component.
        startupTaskService.addApplicationLifecycleCallback(StartupTaskService.Priority.SPLASH_SCREEN, new ApplicationLifecycleCallback() {
            @Override
            public void onLifecycleChange(final StartupTaskService lifecycleCorrectStartupTaskService) {
                // The task id and its satisfies tag are the same string, so other tasks can name
                // it in their own requires set; requires lists the two task ids this one depends
                // on.
                lifecycleCorrectStartupTaskService.registerStartupTask(new StartupTaskDescriptor.Builder(new SaveCustomerPreferencesStartupTask(mComponent))
                        .withId("app_save_localization_prefs").withPriority(StartupTaskService.Priority.SPLASH_SCREEN)
                        .requires(ImmutableSet.of("app_restone_weblab", "app_cookie_account"))
                        .satisfies("app_save_localization_prefs")
                        .create());
            }
        });
    }


}
