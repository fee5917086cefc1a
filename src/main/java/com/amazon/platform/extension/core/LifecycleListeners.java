package com.amazon.platform.extension.core;

import android.app.Application;

import com.amazon.platform.extension.ExecutableFactory;
import com.amazon.platform.extension.RegistryFactory;

/**
 * Joins the listeners of the com.amazon.platform.core.activity-lifecycle-events extension point to
 * the application's activity lifecycle.
 */
public final class LifecycleListeners {
    static final String ACTIVITY_LIFECYCLE_EVENTS = "com.amazon.platform.core.activity-lifecycle-events";

    private LifecycleListeners() {
    }

    public static final class AppStartHandler implements AppStartListener {
        @Override
        public void onAppStarting(final Application app) {
            final ExecutableFactory<Application.ActivityLifecycleCallbacks> factory =
                    new ExecutableFactory<Application.ActivityLifecycleCallbacks>(ACTIVITY_LIFECYCLE_EVENTS, "class");
            for (final Application.ActivityLifecycleCallbacks callbacks : factory.getExecutables(RegistryFactory.getRegistry())) {
                app.registerActivityLifecycleCallbacks(callbacks);
            }
        }
    }
}
