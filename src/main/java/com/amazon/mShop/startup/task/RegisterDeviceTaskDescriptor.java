/*
 * Registers a startup task that sets up notification channels and syncs push registration using
 * the app context. The task then stays registered as a user listener, so each sign-in or sign-out
 * triggers another push sync. It resolves as succeeded right after adding the listener, and user
 * updates cause no action.
 */
package com.amazon.mShop.startup.task;

import android.content.Context;

import com.amazon.core.services.context.ContextService;
import com.amazon.mShop.android.startupTask.api.ContextHolder;
import com.amazon.mShop.android.startupTask.api.StartupTask;
import com.amazon.mShop.android.startupTask.api.StartupTaskDescriptor;
import com.amazon.mShop.android.startupTask.api.StartupTaskService;
import com.amazon.mShop.android.startupTask.api.TaskStateResolver;
import com.amazon.mShop.model.auth.User;
import com.amazon.mShop.model.auth.UserListener;
import com.amazon.mShop.platform.Platform;
import com.amazon.mShop.pushnotification.PushServiceSyncManager;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.traffic.automation.notification.util.NotificationChannelUtils;

class RegisterDeviceTaskDescriptor extends StartupTaskDescriptor {

    public RegisterDeviceTaskDescriptor(StartupTaskService.Priority priority) {
        super("taskDeviceRegister", new RegisterDeviceTask(), priority, new String[] {"app_gateway_activity"}, null);
    }

    /**
     * One instance acts as both the task and the listener, so the object built in the constructor
     * is the one that receives sign-in and sign-out events.
     */
    private static class RegisterDeviceTask implements StartupTask, UserListener{

        @Override
        public void apply(TaskStateResolver taskStateResolver, ContextHolder contextHolder) {
            Context appContext = ShopKitProvider.getService(ContextService.class).getAppContext();

            // set up notification channels and sync push registration
            NotificationChannelUtils.initialize(appContext);
            PushServiceSyncManager.sync(appContext);
            // Each apply call registers this same instance with User.
            User.addUserListener(this);
            taskStateResolver.success();
        }

        @Override
        public void userSignedIn(User user) {
            syncPushEnsuringAppContextPresence();
        }

        @Override
        public void userSignedOut() {
            syncPushEnsuringAppContextPresence();
        }

        @Override
        public void userUpdated(User user) {

        }

        /**
         * Listener events arrive after apply has finished, so the context is fetched from the
         * platform at call time. A null context skips the sync instead of passing null on.
         */
        private void syncPushEnsuringAppContextPresence(){
            Context applicationContext = (Context) Platform.Factory.getInstance().getApplicationContext();
            if(applicationContext == null){
                return;
            }
            PushServiceSyncManager.sync(applicationContext);
        }
    }
}
