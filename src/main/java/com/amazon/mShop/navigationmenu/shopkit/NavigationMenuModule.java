/*
 * Keeps the navigation menu's dependency subcomponent in a static field and, when the module is
 * initialized, registers a startup task that schedules the next link tree fetch. initialize must
 * run before getSubcomponent, which throws otherwise. initialize stores the subcomponent first
 * because registerStartupTask reads it back through getSubcomponent to get the StartupTaskService.
 * When that service runs the task, it passes the application context to
 * LinkTreeWarmerService.scheduleNextFetch and then reports success.
 */
package com.amazon.mShop.navigationmenu.shopkit;

import android.content.Context;

import com.amazon.mShop.android.startupTask.api.ContextHolder;
import com.amazon.mShop.android.startupTask.api.StartupTask;
import com.amazon.mShop.android.startupTask.api.StartupTaskDescriptor;
import com.amazon.mShop.android.startupTask.api.StartupTaskService;
import com.amazon.mShop.android.startupTask.api.TaskStateResolver;
import com.amazon.mShop.navigationmenu.linktree.LinkTreeWarmerService;
import com.amazon.shopkit.runtime.ModuleContext;
import com.amazon.shopkit.runtime.ShopKitModule;
import com.google.common.base.Preconditions;

/**
 * dagger module for the NavigationMenuSubComponent
 */
@dagger.Module
public class NavigationMenuModule implements ShopKitModule {

    /**
     * Static state shared by every caller: initialize writes it and getSubcomponent reads it, and
     * a second initialize call replaces it.
     */
    private static NavigationMenuSubcomponent sSubcomponent;

    public static NavigationMenuSubcomponent getSubcomponent() {
        // checkArgument throws IllegalArgumentException while sSubcomponent is still null, that
        // is, before initialize has run.
        Preconditions.checkArgument(sSubcomponent != null, "This module has not been " + "initialized yet!");
        return sSubcomponent;
    }

    @Override
    public void initialize(final ModuleContext moduleContext) {
        // The cast throws ClassCastException if the runtime supplies a different subcomponent
        // type. It must come before registerStartupTask, which calls getSubcomponent.
        sSubcomponent = (NavigationMenuSubcomponent) moduleContext.getSubcomponent();
        registerStartupTask();
    }

    /**
     * This Startup task is used by navigation menu/gno. The purpose for this is to schedule
     * the next link tree fetch, please see LinkTreeWarmerService.java
     */
    private void registerStartupTask() {
        // The service comes through the provider method, which first forces the StartupTaskService
        // module to initialize.
        final StartupTaskService startupTaskService =
                NavigationMenuModule.getSubcomponent().getStartupTaskService();

        // The descriptor carries the id "NavigationMenu", the APP_START priority and a requirement
        // named "app_cookie_account". The StartupTaskService decides when apply runs.
        final StartupTaskDescriptor startupTaskDescriptor =
                new StartupTaskDescriptor.Builder(new StartupTask() {

                    @Override
                    public void apply(final TaskStateResolver taskStateResolver, final ContextHolder contextHolder) {
                        // Both arguments are checked, and a null throws IllegalArgumentException
                        // before any scheduling is done.
                        Preconditions.checkArgument(taskStateResolver != null,
                                "taskStateResolver can't be null");
                        Preconditions.checkArgument(contextHolder != null,
                                "contextHolder can't be null");

                        final Context context = contextHolder.getApplicationContext();
                        // If scheduleNextFetch throws, the success call below is never reached.
                        LinkTreeWarmerService.scheduleNextFetch(context);

                        /** Tells the startup task service that this startup task completed successfully
                         *  This informs other components that the task has been completed.
                         */
                        taskStateResolver.success();
                    }
                })
                        .withId("NavigationMenu")
                        .withPriority(StartupTaskService.Priority.APP_START)
                        .requires("app_cookie_account")
                        .create();
        startupTaskService.registerStartupTask(startupTaskDescriptor);
    }
}
