package com.amazon.mShop.startup.task;

import com.amazon.mShop.android.startupTask.api.ContextHolder;
import com.amazon.mShop.android.startupTask.api.StartupTask;
import com.amazon.mShop.android.startupTask.api.StartupTaskDescriptor;
import com.amazon.mShop.android.startupTask.api.StartupTaskService;
import com.amazon.mShop.android.startupTask.api.TaskStateResolver;
import com.amazon.mShop.sso.CustomerInfo;
import com.amazon.mShop.startup.sequence.api.StartupSequenceProvider;
import com.amazon.mShop.startup.sequence.api.StartupTimePointForQA;
import com.amazon.mShop.startup.sequence.api.StartupTracker;

/**
 * Loads the signed-in account's details (and with them its cookies) and satisfies
 * "app_cookie_account". When the country still has to be picked, it waits for "app_locale".
 */
class GetCookiesTaskDescriptor extends StartupTaskDescriptor {

    /**
     * @param localeReady false when the country picker runs first
     */
    GetCookiesTaskDescriptor(StartupTaskService.Priority priority, boolean localeReady) {
        super("taskGetCookiesAndAccount", new GetCookiesTask(), priority,
                localeReady ? null : new String[] {"app_locale"}, new String[] {"app_cookie_account"});
    }

    private static class GetCookiesTask implements StartupTask {
        @Override
        public void apply(final TaskStateResolver taskStateResolver, final ContextHolder contextHolder) {
            final StartupTracker tracker = StartupSequenceProvider.getTracker();
            if (tracker != null) {
                tracker.addTimePoint(StartupTimePointForQA.TASK_GETCOOKIESANDACCOUNT, true);
            }
            CustomerInfo.refresh();
            if (tracker != null) {
                tracker.addTimePoint(StartupTimePointForQA.TASK_GETCOOKIESANDACCOUNT, false);
            }
            taskStateResolver.success();
        }
    }
}
