package com.amazon.mShop.startup.sequence.api;

import com.amazon.mShop.android.startupTask.api.StartupTaskService;

/**
 * Registers startup tasks for each startup phase. The executor calls each method with its task
 * service, then requests background execution of the priority set that phase allows.
 */
public interface StartupSequenceSupplier {

    /**
     * Once Android Context is ready, this should be called from registry factory.
     * 
     * @param taskService StartupTask Service
     */
    void onApplicationRegistryReady(final StartupTaskService taskService);
    
    /**
     * This should be called once context has been loaded.
     * 
     * @param taskService StartupTask Service
     */
    void onApplicationContextLoading(final StartupTaskService taskService);
    
    /**
     * On Start up by HOME/WebGateway activity.
     * 
     * @param taskService StartupTask Service
     */
    void onStartHomeActivity(final StartupTaskService taskService);
    
    /**
     * On Start up without HOME/WebGateway activity.
     * 
     * @param taskService StartupTask Service
     */
    void onStartFromSavedState(final StartupTaskService taskService);
}
