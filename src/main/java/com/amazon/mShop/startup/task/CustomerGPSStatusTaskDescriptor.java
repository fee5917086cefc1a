/*
 * Runs the background task "taskGPSStatus": unless the location-detection weblab assigns treatment
 * "C", it builds a GPSUtils object by reflection from the application context and calls its
 * no-argument recordGPSInfoFromServer method. Errors from the class lookup, the construction or
 * the call itself are caught and logged rather than thrown.
 */
package com.amazon.mShop.startup.task;

import android.content.Context;

import com.amazon.core.services.context.ContextService;
import com.amazon.mShop.android.startupTask.api.StartupTaskDescriptor;
import com.amazon.mShop.android.startupTask.api.StartupTaskService;
import com.amazon.mShop.util.DebugUtil;
import com.amazon.mShop.weblab.Weblab;
import com.amazon.platform.service.ShopKitProvider;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * This task is responsible for invoking the GPSUtils.recordGPSInfoFromServer() call, via
 * reflection, so that this library does not need to be built with a dependency on the
 * GPSUtils class.
 */
class CustomerGPSStatusTaskDescriptor extends StartupTaskDescriptor {

    public CustomerGPSStatusTaskDescriptor(StartupTaskService.Priority priority) {
        // The task and its descriptor share the name "taskGPSStatus". The first string array holds
        // "app_gateway_activity", and the second is null.
        super("taskGPSStatus", new GPSStatusStartupTask("taskGPSStatus"), priority,
                new String[]{"app_gateway_activity"}, null);
    }

    private static class GPSStatusStartupTask extends SingleExecutionStartupTask {

        public GPSStatusStartupTask(String name) {
            super(name);
        }

        @Override
        public void run() {
            try {
                // Treatment "C" ends the task at once, and any other treatment goes on. A null
                // assignment would throw here and land in the catch below.
                final boolean isControl = Weblab.MSHOP_ANDROID_LOCATION_DETECTION_GATING.getWeblab().getTreatmentAssignment().equals("C");
                if (isControl) {
                    return;
                }
                final Context context = ShopKitProvider.getService(ContextService.class).getAppContext();
                final Class<?> gpsUtilsClass = Class.forName("com.amazon.mShop.location.GPSUtils");
                // The class needs a public constructor that takes exactly one Context. The
                // application context is passed, not an activity.
                final Constructor<?> gpsUtilsConstructor = gpsUtilsClass.getConstructor(Context.class);
                final Object gpsUtils = gpsUtilsConstructor.newInstance(context);
                if (gpsUtils != null) {
                    // The method is looked up on the runtime class and must be public with no
                    // parameters. Its return value is ignored.
                    final Method recordGpsInfoFromServerMethod = gpsUtils.getClass().getMethod("recordGPSInfoFromServer");
                    recordGpsInfoFromServerMethod.invoke(gpsUtils);
                }
            } catch (Throwable th) {
                // Catching Throwable also covers ClassNotFoundException when the class is not in
                // the build, and InvocationTargetException wrapping an error thrown by
                // recordGPSInfoFromServer. All of these are only logged.
                DebugUtil.Log.e(getClass().getSimpleName(), "Error during CustomerGPSStatusTaskDescriptor run", th);
            }
        }
    }

}
