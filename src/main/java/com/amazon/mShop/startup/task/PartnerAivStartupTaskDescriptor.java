/*
 * Registers a startup task under the id taskAIV that initializes the AIV proxy, but only when
 * AIVAvailabilityUtils reports that the device supports it. The application context it passes
 * comes from the startup task service, not from the code that builds the descriptor.
 */
package com.amazon.mShop.startup.task;

import android.content.Context;

import com.amazon.mShop.aiv.AIVAvailabilityUtils;
import com.amazon.mShop.aiv.AmazonInstantVideoProxy;
import com.amazon.mShop.aiv.SetAIVInitializedCallback;
import com.amazon.mShop.android.startupTask.api.StartupServiceProvider;
import com.amazon.mShop.android.startupTask.api.StartupTaskDescriptor;
import com.amazon.mShop.android.startupTask.api.StartupTaskService;
import com.google.common.collect.ImmutableSet;

/**
 * Initialize partner aiv during startup sequence.
 */
public class PartnerAivStartupTaskDescriptor extends StartupTaskDescriptor {

    public PartnerAivStartupTaskDescriptor(final StartupTaskService.Priority priority) {
        // The same id string names both the descriptor and its task, and both ImmutableSet
        // arguments are passed as null.
        super("taskAIV", new AivStartupTask("taskAIV"), priority, (ImmutableSet<String>) null, (ImmutableSet<String>) null);
    }

    private static class AivStartupTask extends SingleExecutionStartupTask {
        public AivStartupTask(String id) {
            super(id);
        }

        @Override
        public void run() {
            // On unsupported devices run returns without touching the proxy or the context.
            if(AIVAvailabilityUtils.getInstance().isAIVSupportedByDevice()){
                final Context appContext = StartupServiceProvider.getStartupTaskService().getApplicationContext();
                AmazonInstantVideoProxy.getInstance().initializeAIV(appContext, new SetAIVInitializedCallback());
            }
        }
    }
}
