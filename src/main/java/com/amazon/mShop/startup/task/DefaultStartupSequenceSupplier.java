/*
 * Supplies the app's default startup task graph: each lifecycle callback registers a set of task
 * descriptors with the given StartupTaskService. Two flags carry state from
 * onApplicationContextLoading to the later start callbacks and decide whether, and with which
 * arguments, the cookies task is registered again. onStartHomeActivity resets both flags, and
 * onStartFromSavedState resets only the cookies flag. Both start paths share the partner and
 * post-running groups, but they use different gateway descriptors. The FFS task is registered only
 * when its utility class and minimum SDK value can be read by reflection.
 */
package com.amazon.mShop.startup.task;

import android.os.Build;

import com.amazon.mShop.android.startupTask.api.StartupTaskService;
import com.amazon.mShop.startup.sequence.api.StartupSequenceSupplier;
import com.amazon.mShop.startup.sequence.service.impl.R;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.service.localization.startup.LocalizationPickerData;

import java.lang.reflect.Field;

public final class DefaultStartupSequenceSupplier implements StartupSequenceSupplier {
    /**
     * Set in onApplicationContextLoading from the localization picker service, and cleared after
     * each home-activity start. It defaults to false, so if the loading callback never ran, no
     * picker path is taken.
     */
    private boolean mIsSetCountryTaskRequired;
    /**
     * True means a start callback must still register the cookies task at SPLASH_SCREEN. It
     * becomes false only when the APP_START registration in onApplicationContextLoading returns
     * true.
     */
    private boolean mIsGetCookiesTaskRequired = true;

    @Override
    public void onApplicationRegistryReady(final StartupTaskService service) {
        service.registerStartupTask(new WeblabMapInitTaskDescriptor(StartupTaskService.Priority.APP_START));
        service.registerStartupTask(new ShopKitWarmUpTaskDescriptor(StartupTaskService.Priority.APP_START));
    }

    @Override
    public void onApplicationContextLoading(final StartupTaskService service) {
        mIsSetCountryTaskRequired = isCountryPickerTaskRequired();
        if (!mIsSetCountryTaskRequired) {
            // Example: if registerStartupTask returns true, the flag becomes false and the start
            // callbacks skip their cookies registration. If it returns false, the flag stays true
            // and the task is registered again at SPLASH_SCREEN.
            mIsGetCookiesTaskRequired = !service.registerStartupTask(new GetCookiesTaskDescriptor(StartupTaskService.Priority.APP_START, true));
        }
        service.registerStartupTask(new RoutingRuleEngineTaskDescriptor(StartupTaskService.Priority.APP_START));
    }

    @Override
    public void onStartHomeActivity(final StartupTaskService service) {
        configPartnerTasks(service);

        // When the picker is required, the early APP_START cookies registration was skipped. The
        // cookies task is registered here instead, with false as its second argument.
        if (mIsSetCountryTaskRequired) {
            service.registerStartupTask(new GetCookiesTaskDescriptor(StartupTaskService.Priority.SPLASH_SCREEN, false));
        } else if (mIsGetCookiesTaskRequired) {
            service.registerStartupTask(new GetCookiesTaskDescriptor(StartupTaskService.Priority.SPLASH_SCREEN, true));
        }

        service.registerStartupTask(new PrimeUpsellTaskDescriptor(StartupTaskService.Priority.SPLASH_SCREEN));

        service.registerStartupTask(GatewayTaskDescriptor.getTaskDescriptor());

        configPostRunningTasks(service);

        // Reset mIsSetCountryTaskRequired and mIsGetCookiesTaskRequired for the next start.
        mIsSetCountryTaskRequired = false;
        mIsGetCookiesTaskRequired = true;
    }

    @Override
    public void onStartFromSavedState(final StartupTaskService service) {
        configPartnerTasks(service);

        // This callback does not check the picker flag. If the picker was required, the cookies
        // flag is still true, so the task is registered with true here, unlike the home-activity
        // path. This callback also leaves mIsSetCountryTaskRequired as it is.
        if (mIsGetCookiesTaskRequired) {
            service.registerStartupTask(new GetCookiesTaskDescriptor(StartupTaskService.Priority.SPLASH_SCREEN, true));
        }
        service.registerStartupTask(GatewayTaskDescriptor.getTaskDescriptorForSavedStatus());

        configPostRunningTasks(service);

        // Reset mIsGetCookiesTaskRequired for the next start.
        mIsGetCookiesTaskRequired = true;
    }

    private boolean isCountryPickerTaskRequired() {
        // Asks the localization picker service whether its picker task was added. This is read
        // once per onApplicationContextLoading call.
        return ShopKitProvider.getService(LocalizationPickerData.class).isLocalizationPickerTaskAdded();
    }

    private void configPostRunningTasks(final StartupTaskService service) {
        service.registerStartupTask(new InitFacebookTaskDescriptor(StartupTaskService.Priority.BACKGROUND));

        registerFFSTaskIfNeeded(service);

        service.registerStartupTask(new RegisterDeviceTaskDescriptor(StartupTaskService.Priority.SPLASH_SCREEN));
        service.registerStartupTask(new PostProcessorMetricsTaskDescriptor(StartupTaskService.Priority.SPLASH_SCREEN));

        service.registerStartupTask(new SSOWelcomeTaskDescriptor(StartupTaskService.Priority.SPLASH_SCREEN));

        //HttpUrlDeeplinking Initialization
        service.registerStartupTask(new InitHttpUrlDeeplinkingTaskDecriptor(StartupTaskService.Priority.BACKGROUND));

        //MBPCrashDealer - shouldn't register if the beta flag is turned off.
        if (service.getApplicationContext().getResources().getBoolean(R.bool.beta_feature_config)) {
            //If task was previously executed, don't execute again.
            if (!StartupTaskStateManager.getInstance().isExecuted("taskMBPCrashDealer")) {
                service.registerStartupTask(new MBPCrashDealerTaskDescriptor(StartupTaskService.Priority.BACKGROUND));
            }
        }
    }

    private void registerFFSTaskIfNeeded(final StartupTaskService service) {
        final Integer minSdkForFFS = getMinSDKForFFSUsingReflection();
        // Null means FFSUtils or its MIN_BUILD_VERSION field could not be read, and then the FFS
        // task is not registered at all.
        if (minSdkForFFS == null) {
            return;
        }
        // Example: on SDK 23 with a minimum of 24, nothing is registered. On SDK 24 or higher, the
        // task is registered at BACKGROUND priority.
        if (Build.VERSION.SDK_INT < minSdkForFFS) {
            return;
        }
        service.registerStartupTask(new FFSServiceTaskDescriptor(StartupTaskService.Priority.BACKGROUND));
    }

    private Integer getMinSDKForFFSUsingReflection() {
        try {
            final Class<?> ffsUtilsClass = Class.forName("com.amazon.whisperjoin.mshop.FFSUtils");
            final Field minBuildVersionField = ffsUtilsClass.getDeclaredField("MIN_BUILD_VERSION");
            // The field is static, so get takes null, and an int field comes back boxed. A missing
            // class or field, an inaccessible field or a non-Integer value all fall into the catch
            // and yield null.
            return (Integer)minBuildVersionField.get(null);
        } catch (Exception e) {
            return null;
        }
    }

    private void configPartnerTasks(final StartupTaskService service) {
        service.registerStartupTask(new PartnerStartupTaskDescriptor(StartupTaskService.Priority.SPLASH_SCREEN));
        service.registerStartupTask(new PartnerRetailSearchStartupTaskDescriptor(StartupTaskService.Priority.SPLASH_SCREEN));
        service.registerStartupTask(new PartnerAlexaStartupTaskDescriptor(StartupTaskService.Priority.BACKGROUND));
        // This group runs at the start of both start callbacks, before the cookies and gateway
        // registrations. "taskPartner" and "taskRetailSearch", registered here, also appear in the
        // first name list of both gateway descriptors.
        service.registerStartupTask(new CustomerGPSStatusTaskDescriptor(StartupTaskService.Priority.BACKGROUND));
        service.registerStartupTask(new RedstoneWeblabInitTaskDescriptor(StartupTaskService.Priority.SPLASH_SCREEN, new String[]{"app_cookie_account"}));
    }

}
