/*
 * Logs a one-time app-install metric that carries the device's advertising id through the Nexus
 * client. A shared-preferences flag records that logging was attempted, so later starts return at
 * once. The flag is written only when advertising info was obtained and ad tracking is not
 * limited, so in every other case the task tries again on the next start. The task reports success
 * on every path.
 */
package com.amazon.mShop.startup.task;

import android.content.Context;
import android.content.SharedPreferences;

import com.amazon.core.services.context.ContextService;
import com.amazon.mShop.adutils.AdvertisingUtils;
import com.amazon.mShop.android.startupTask.api.ContextHolder;
import com.amazon.mShop.android.startupTask.api.StartupTask;
import com.amazon.mShop.android.startupTask.api.StartupTaskDescriptor;
import com.amazon.mShop.android.startupTask.api.StartupTaskService;
import com.amazon.mShop.android.startupTask.api.TaskStateResolver;
import com.amazon.mShop.metrics.nexus.api.NexusClient;
import com.amazon.mShop.metrics.nexus.messages.NexusMessageType;
import com.amazon.mShop.metrics.nexus.utils.NexusProviderUtil;
import com.amazon.platform.service.ShopKitProvider;
import com.google.common.base.Optional;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

class InitFacebookTaskDescriptor extends StartupTaskDescriptor {
    public InitFacebookTaskDescriptor(StartupTaskService.Priority priority) {
        // Registered under "taskPostFacebookEvent", with "app_gateway_activity" as its first name
        // list and no second list.
        super("taskPostFacebookEvent", new FacebookTask(), priority,
                new String[] { "app_gateway_activity" }, null);
    }

    static class FacebookTask implements StartupTask {
        public FacebookTask() {
        }

        @Override
        public void apply(TaskStateResolver taskStateResolver, ContextHolder contextHolder) {
            // The private preferences file "app_install_prefs" holds the single boolean flag that
            // this task reads and writes.
            final SharedPreferences sharedPrefs = ShopKitProvider.getService(ContextService.class).getAppContext().getSharedPreferences(
                    "app_install_prefs",
                    Context.MODE_PRIVATE);

            // check in shared prefs if we have already logged this.
            if (sharedPrefs.getBoolean("app_install_event_log_attempted", false)) {
                // do nothing, just return.
                taskStateResolver.success();
                return;
            }

            // Extract advertising id.
            final AdvertisingUtils.AndroidAdvertisingInfo advertisingInfo =
                    getAdsInfo(ShopKitProvider.getService(ContextService.class).getAppContext());

            // check if limit on ad tracking is enabled. if it isn't, proceed accordingly.
            final boolean isAdTrackingLimited = advertisingInfo != null ? advertisingInfo.isLimitAdTrackingEnabled() : true;
            // A null info counts as limited, so the id is logged only when the info is non-null
            // and tracking is allowed. Example: if the info is present but the limit is enabled,
            // nothing is logged and the flag stays false, so the next start checks again.
            if (advertisingInfo != null && !isAdTrackingLimited) {

                logViaNexus(advertisingInfo.getAdId());

                SharedPreferences.Editor editor = sharedPrefs.edit();
                // The flag is set after logViaNexus returns even when no client was present or
                // logging was disabled, so a skipped metric is not retried.
                editor.putBoolean("app_install_event_log_attempted", true);
                // apply writes to disk asynchronously, but later reads of the flag in memory see
                // it right away.
                editor.apply();
            }
            taskStateResolver.success();
        }

        /**
         * Package-private and kept apart from apply, so a subclass in this package can supply its
         * own advertising info. A new AdvertisingUtils is created on every call.
         */
        AdvertisingUtils.AndroidAdvertisingInfo getAdsInfo(Context context) {
            AdvertisingUtils adUtils = new AdvertisingUtils();
            return adUtils.getAdvertisingInfo(context);
        }

        void logViaNexus(String adId) {
            final Optional<NexusClient> nexusClientOptional = NexusProviderUtil.getOptionalNexusClientInstance();
            // The metric is sent only when a client exists and reports that logging is enabled.
            // Otherwise the method does nothing.
            if (nexusClientOptional.isPresent() && nexusClientOptional.get().isLoggingEnabled()) {
                // The attribute map has one key, "adId", whose value is a one-element list holding
                // the id.
                final Map attributes = Collections.singletonMap("adId", Arrays.asList(adId));
                nexusClientOptional.get().logMetric(NexusMessageType.APP_INSTALL, attributes);
            }
        }
    }
}
