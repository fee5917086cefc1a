/*
 * Runs "taskRetailSearch", whose task first initializes the search extensions with the application
 * context and then calls the retail search initializer's startup hook. Both classes are linked
 * directly, not loaded by reflection as the partner modules are.
 */
package com.amazon.mShop.startup.task;

import com.amazon.core.services.context.ContextService;
import com.amazon.mShop.AppExtensionsInitializer;
import com.amazon.mShop.android.startupTask.api.StartupTaskDescriptor;
import com.amazon.mShop.android.startupTask.api.StartupTaskService;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.retailsearch.android.api.init.RetailSearchInitializer;

public class PartnerRetailSearchStartupTaskDescriptor extends StartupTaskDescriptor {

    public PartnerRetailSearchStartupTaskDescriptor(final StartupTaskService.Priority priority) {
        // The first name list is null and the second holds the task's own name, the same pattern
        // as "taskPartner".
        super("taskRetailSearch", new RetailSearchStartupTask("taskRetailSearch"), priority, null, new String[]{"taskRetailSearch"});
    }

    private static class RetailSearchStartupTask extends SingleExecutionStartupTask {
        public RetailSearchStartupTask(final String name) {
            super(name);
        }

        @Override
        public void run() {
            AppExtensionsInitializer.initializeSearch(ShopKitProvider.getService(ContextService.class).getAppContext());
            // Runs after initializeSearch on the same thread. An exception from the first call
            // skips this one.
            RetailSearchInitializer.getInstance().onStartup();
        }
    }

}
