/*
 * Runs "taskPartner", which walks a fixed list of partner class names. For each class present in
 * the app's class loader, it builds the class with its no-argument constructor and runs it as a
 * Runnable. The two static helpers are also used by the Alexa and MBP crash tasks:
 * doesClassExistInThisBuild checks presence without initializing the class, and
 * executePartnerModule adds construction and run to that check. Absent classes are skipped. A
 * present class that fails ends the loop with a RuntimeException, so later partners in the list do
 * not run.
 */
package com.amazon.mShop.startup.task;

import com.amazon.core.services.context.ContextService;
import com.amazon.mShop.android.startupTask.api.StartupTaskDescriptor;
import com.amazon.mShop.android.startupTask.api.StartupTaskService;
import com.amazon.mShop.util.DebugUtil;
import com.amazon.platform.service.ShopKitProvider;

import java.util.ArrayList;
import java.util.List;

class PartnerStartupTaskDescriptor extends StartupTaskDescriptor {
    private static final String TAG = PartnerStartupTaskDescriptor.class.getSimpleName();

    public PartnerStartupTaskDescriptor(StartupTaskService.Priority priority) {
        // The first name list is null and the second holds the task's own name.
        super("taskPartner", new PartnerStartupTask("taskPartner"), priority,
                null, new String[]{"taskPartner"});
    }

    public static void executePartnerModule(final ClassLoader loader, final String className) {
        if (doesClassExistInThisBuild(loader, className)) {
            try {
                final Class<?> cls = loader.loadClass(className);
                final Runnable target = (Runnable) cls.getConstructor().newInstance();
                target.run();
            } catch (Exception e) {
                // Keeps the cause and adds the class name. This also wraps a failed cast to
                // Runnable and any exception thrown by run.
                throw new RuntimeException("Failed to initialize partner class: " + className, e);
            }
        }
    }

    public static boolean doesClassExistInThisBuild(final ClassLoader loader, final String className) {

        try {
            // Passing false means static initializers do not run during the check. Only
            // ClassNotFoundException is caught, so linkage errors would still propagate.
            Class.forName(className, false, loader);
            return true;
        } catch (ClassNotFoundException e) {
            DebugUtil.Log.v("taskPartner", className + " does not exist in this build");
        }
        return false;
    }

    private static class PartnerStartupTask extends SingleExecutionStartupTask {

        public PartnerStartupTask(String name) {
            super(name);
        }

        @Override
        public void run() {
            initializePartners(ShopKitProvider.getService(ContextService.class).getAppContext().getClassLoader());
        }

        private void initializePartners(final ClassLoader loader) {
            // Partners run in list order on the calling thread, and the list is rebuilt on every
            // run.
            for (String className : getPartnerList()) {
                executePartnerModule(loader, className);
            }
        }

        private List<String> getPartnerList() {
            final List<String> list = new ArrayList<>();

            // The whole list is built before the loop starts. A duplicate or blank entry therefore
            // makes addPartner throw before any partner runs.
            addPartner(list, "com.amazon.mShop.fresh.FreshStartUp");

            addPartner(list, "com.amazon.mShop.ui.contentdecorator.DefaultDecoratorsInitializer");
            addPartner(list, "com.amazon.mShop.fling.FlingInitializer");
            addPartner(list, "com.amazon.mShop.fling.WishListBottomSheet.WishListBottomSheetInitializer");
            addPartner(list, "com.amazon.pantry.config.OnStartUpTask");
            addPartner(list, "com.amazon.qtips.mshop.QTipsDecoratorInitializer");

            addPartner(list, "com.amazon.mShop.alexa.AlexaInitializer");
            addPartner(list, "com.amazon.mShop.alexa.audio.ux.UXInitializer");
            return list;
        }

        private void addPartner(List<String> list, String className) {
            // Example: adding "com.amazon.mShop.fling.FlingInitializer" a second time fails the
            // contains check, and the method throws with that class name in the message.
            if (className != null && !className.trim().isEmpty() && !list.contains(className)) {
                list.add(className);
            } else {
                throw new RuntimeException("Failed to add partner class to PartnerInitializer: " + className);
            }
        }
    }
}
