/*
 * Runs "taskMBPCrashDealer": when MBPCrashDealer is present in the app's class loader, it builds
 * the class with its no-argument constructor and runs it as a Runnable. Errors are logged and
 * swallowed, unlike PartnerStartupTaskDescriptor.executePartnerModule, which rethrows them.
 */
package com.amazon.mShop.startup.task;

import com.amazon.core.services.context.ContextService;
import com.amazon.mShop.android.startupTask.api.StartupTaskDescriptor;
import com.amazon.mShop.android.startupTask.api.StartupTaskService;
import com.amazon.mShop.util.DebugUtil;
import com.amazon.platform.service.ShopKitProvider;

public class MBPCrashDealerTaskDescriptor extends StartupTaskDescriptor {

    public MBPCrashDealerTaskDescriptor(final StartupTaskService.Priority priority) {
        // The first name list holds "taskSSOWelcome". The supplier registers this task only when
        // the beta resource is true and the state manager has no record of this name running.
        super("taskMBPCrashDealer", new MBPCrashDealerTask("taskMBPCrashDealer"), priority,
                new String[]{"taskSSOWelcome"}, null);
    }

    private static class MBPCrashDealerTask extends SingleExecutionStartupTask {
        public MBPCrashDealerTask(String name) {
            super(name);
        }

        @Override
        public void run() {
            final ClassLoader loader = ShopKitProvider.getService(ContextService.class).getAppContext().getClassLoader();

            // The existence check does not initialize the class, and an absent class is skipped
            // with only a verbose log.
            if (PartnerStartupTaskDescriptor.doesClassExistInThisBuild(loader, "com.amazon.mbp.internal.crash.MBPCrashDealer")) {
                try {
                    ((Runnable) loader.loadClass("com.amazon.mbp.internal.crash.MBPCrashDealer").getConstructor().newInstance()).run();
                } catch (Exception e) {
                    // Covers a missing constructor, instantiation errors, a failed cast to
                    // Runnable and exceptions thrown by run itself.
                    DebugUtil.Log.e("taskMBPCrashDealer", "Failed to call: com.amazon.mbp.internal.crash.MBPCrashDealer" + e.toString());
                }
            }

        }
    }
}
