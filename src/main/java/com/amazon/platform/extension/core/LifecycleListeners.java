package com.amazon.platform.extension.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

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
            // The listeners are created when the first activity is: some read the platform, which
            // the application sets up after the app-start listeners have run.
            app.registerActivityLifecycleCallbacks(new NoOpActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(final Activity activity, final Bundle savedInstanceState) {
                    app.unregisterActivityLifecycleCallbacks(this);
                    final ExecutableFactory<Application.ActivityLifecycleCallbacks> factory =
                            new ExecutableFactory<Application.ActivityLifecycleCallbacks>(ACTIVITY_LIFECYCLE_EVENTS, "class");
                    for (final Application.ActivityLifecycleCallbacks callbacks : factory.getExecutables(RegistryFactory.getRegistry())) {
                        app.registerActivityLifecycleCallbacks(callbacks);
                        callbacks.onActivityCreated(activity, savedInstanceState);
                    }
                }
            });
        }
    }
}
