/*
 * Wraps the HTTP URL deep-linking setting call in a startup task named
 * "taskInitializeHttpUrlDeeplinking" that lists "app_gateway_activity". The task reports success
 * whether or not an instance was available.
 */
package com.amazon.mShop.startup.task;

import android.content.Context;

import com.amazon.core.services.context.ContextService;
import com.amazon.mShop.android.startupTask.api.ContextHolder;
import com.amazon.mShop.android.startupTask.api.StartupTask;
import com.amazon.mShop.android.startupTask.api.StartupTaskDescriptor;
import com.amazon.mShop.android.startupTask.api.StartupTaskService;
import com.amazon.mShop.android.startupTask.api.TaskStateResolver;
import com.amazon.mShop.httpUrlDeepLink.api.HttpUrlDeeplinking;
import com.amazon.mShop.httpUrlDeepLink.utils.HttpUrlDeeplinkingProviderUtil;
import com.amazon.platform.service.ShopKitProvider;
import com.google.common.base.Optional;

/**
 * This task applies the HTTP URL deep-linking enabled setting, if the deep-linking
 * module is available.
 */
class InitHttpUrlDeeplinkingTaskDecriptor extends StartupTaskDescriptor {

    public InitHttpUrlDeeplinkingTaskDecriptor(final StartupTaskService.Priority priority) {
        // Each descriptor gets a new task object. The first name list is "app_gateway_activity"
        // and the second is null.
        super("taskInitializeHttpUrlDeeplinking", new HttpUrlDeeplinkingInitializationTask(), priority,
                new String[]{"app_gateway_activity"}, null);
    }

    private static class HttpUrlDeeplinkingInitializationTask implements StartupTask {

        @Override
        public void apply(final TaskStateResolver taskStateResolver, final ContextHolder contextHolder) {
            // The provider returns a Guava Optional. When it is absent, the setting call is
            // skipped and the task only reports success.
            final Optional<HttpUrlDeeplinking> httpUrlDeeplinkingOptional = HttpUrlDeeplinkingProviderUtil.getOptionalHttpUrlDeeplinkingInstance();
            if (httpUrlDeeplinkingOptional.isPresent()) {
                final Context context = ShopKitProvider.getService(ContextService.class).getAppContext();
                // Uses the application context from the ShopKit context service, not the holder's
                // current activity.
                httpUrlDeeplinkingOptional.get().setHttpUrlDeepLinkEnabledSetting(context);
            }
            // Reached on both paths. An exception from the setting call would propagate before
            // success is reported.
            taskStateResolver.success();
        }
    }
}
