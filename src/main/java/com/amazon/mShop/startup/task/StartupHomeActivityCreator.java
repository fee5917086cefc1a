/*
 * Opens the right screen at the end of startup, based on the launching activity's startup intent
 * type. An AIV request goes to the AIV gateway, and a public-URL request goes to the public-URL
 * activity carrying the original intent's extras and data. Every other type takes the home path.
 * On that path, when the beta feature config is on and a launcher class of that name exists in the
 * build, the launcher is loaded by reflection and tried first; if it reports a launch, nothing
 * else starts. Otherwise the main activity is started by class name when navigation is enabled,
 * followed by the home activity.
 */
package com.amazon.mShop.startup.task;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.amazon.core.services.context.ContextService;
import com.amazon.mShop.publicurl.PublicURLActivity;
import com.amazon.mShop.startup.sequence.api.StartupIntentType;
import com.amazon.mShop.startup.sequence.api.StartupIntentTypeSupplier;
import com.amazon.mShop.startup.sequence.api.StartupSequenceMainActivityLauncher;
import com.amazon.mShop.startup.sequence.service.impl.R;
import com.amazon.mShop.util.ActivityUtils;
import com.amazon.platform.navigation.api.NavigationService;
import com.amazon.platform.service.ShopKitProvider;
import com.google.common.base.Preconditions;

import java.lang.reflect.InvocationTargetException;

public class StartupHomeActivityCreator {

    private static final String TAG = StartupHomeActivityCreator.class.getSimpleName();
    /**
     * Starts the entry requested by the given activity's startup intent type.
     */
    public static void startRequestedEntry(Activity activity) {
        Preconditions.checkArgument(null != activity, "Activity should be valid.");

        // Activities that don't implement the supplier interface are treated as HOME requests.
        StartupIntentType startupIntentType = StartupIntentType.HOME;

        if (activity instanceof StartupIntentTypeSupplier) {
            startupIntentType = ((StartupIntentTypeSupplier) activity).getStartupIntentType();
        }

        if (startupIntentType == StartupIntentType.AIV) {
            Log.i("StartupSequenceSupplier", "GatewayTask: request from AIVGateway");
            ActivityUtils.startAIVGatewayActivity(activity, null, -1);
        } else if (startupIntentType == StartupIntentType.PUBLIC_URL) {
            Log.i("StartupSequenceSupplier", "GatewayTask: request from PublicURL");
            // Copying the launching intent's extras and data lets the public-URL activity see the
            // same link and parameters.
            Intent intent = ActivityUtils.getStartActivityIntent(activity, PublicURLActivity.class, -1);
            intent.putExtras(activity.getIntent());
            intent.setData(activity.getIntent().getData());
            activity.startActivity(intent);
        } else if (!isBetaMainActivityLaunched()) {
            Log.i("StartupSequenceSupplier", "GatewayTask: start HOME activity");
            // start MainActivity as well when the navigation service is enabled
            NavigationService navManager = ShopKitProvider.getService(NavigationService.class);
            // When navigation is enabled, two activities are started in order: main first, then
            // home.
            if (navManager.isEnabled()) {
                launchMainActivity(activity);
            }
            ActivityUtils.startHomeActivity(activity);
        }
    }

    /**
     * Returns true only when all of these hold: the beta config resource is true, the launcher
     * class exists, it can be built through its no-arg constructor, and its launchMainActivity
     * returns true. Each caught reflection exception is logged and leaves the result false.
     */
    private static boolean isBetaMainActivityLaunched() {

        final Context context = ShopKitProvider.getService(ContextService.class).getAppContext();

        final ClassLoader classLoader = context.getClassLoader();

        boolean mainActivityLaunched = false;

        if (context.getResources()
                .getBoolean(R.bool.beta_feature_config)){
            // The existence check comes before reflection, so builds lacking the class never
            // attempt the load.
            if ((PartnerStartupTaskDescriptor
                    .doesClassExistInThisBuild(classLoader,
                                               "com.amazon.mbp.api.StartupSequenceMainActivityLauncherImpl"))) {
                StartupSequenceMainActivityLauncher startupSequenceMainActivityLauncher;
                try {
                    startupSequenceMainActivityLauncher = (StartupSequenceMainActivityLauncher) classLoader
                            .loadClass("com.amazon.mbp.api.StartupSequenceMainActivityLauncherImpl")
                            .getConstructor()
                            .newInstance();
                    // The launcher is given the application context, not the launching activity.
                    mainActivityLaunched =
                            startupSequenceMainActivityLauncher.launchMainActivity(context);
                } catch (ClassNotFoundException e) {
                    Log.e(TAG, "Failed to call: com.amazon.mbp.api.StartupSequenceMainActivityLauncherImpl");
                } catch (NoSuchMethodException e) {
                    Log.e(TAG, "Failed to call: com.amazon.mbp.api.StartupSequenceMainActivityLauncherImpl");
                } catch (InstantiationException e) {
                    Log.e(TAG, "Failed to call: com.amazon.mbp.api.StartupSequenceMainActivityLauncherImpl");
                } catch (IllegalAccessException e) {
                    Log.e(TAG, "Failed to call: com.amazon.mbp.api.StartupSequenceMainActivityLauncherImpl");
                } catch (InvocationTargetException e) {
                    Log.e(TAG, "Failed to call: com.amazon.mbp.api.StartupSequenceMainActivityLauncherImpl");
                }
            }
        }
        return mainActivityLaunched;
    }

    private static void launchMainActivity(Activity activity) {
        Log.i("StartupSequenceSupplier", "Launching MainActivity");
        Intent intent = new Intent();
        // The component is resolved against the application context's package, while the start
        // itself goes through the given activity.
        Context context = ShopKitProvider.getService(ContextService.class).getAppContext().getApplicationContext();
        intent.setClassName(context, "com.amazon.mShop.navigation.MainActivity");
        activity.startActivity(intent);
    }
}
