/*
 * Runs the background task "taskAlexa", which lists "taskSSOWelcome" and runs AlexaShoppingStartUp
 * through the shared partner loader in PartnerStartupTaskDescriptor.
 */
package com.amazon.mShop.startup.task;

import com.amazon.core.services.context.ContextService;
import com.amazon.mShop.android.startupTask.api.StartupTaskDescriptor;
import com.amazon.mShop.android.startupTask.api.StartupTaskService;
import com.amazon.platform.service.ShopKitProvider;

public class PartnerAlexaStartupTaskDescriptor extends StartupTaskDescriptor {

    public PartnerAlexaStartupTaskDescriptor(final StartupTaskService.Priority priority) {
        super("taskAlexa", new AlexaStartupTask("taskAlexa"), priority,
                new String[]{"taskSSOWelcome"}, null);
    }

    private static class AlexaStartupTask extends SingleExecutionStartupTask {
        public AlexaStartupTask(final String name) {
            super(name);
        }

        @Override
        public void run() {
            // If the class is absent, nothing happens. If it exists but cannot be built or run,
            // executePartnerModule throws a RuntimeException out of this task.
            PartnerStartupTaskDescriptor.executePartnerModule(ShopKitProvider.getService(ContextService.class).getAppContext().getClassLoader(),
                    "com.amazon.mShop.alexa.shopping.AlexaShoppingStartUp");
        }
    }
}
