package com.amazon.platform.context;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.amazon.core.services.context.ContextService;
import com.amazon.platform.extension.core.AppStartListener;
import com.amazon.platform.extension.core.NoOpActivityLifecycleCallbacks;

/**
 * Provides access to the application context and the current {@link Activity} using extension callbacks.
 */
public class ContextServiceImpl implements ContextService {
    /**
     * Static so every instance shares the context set at app start and the activity tracked by the
     * lifecycle handler.
     */
    private static AppContextWrapper sAppContext = null;
    private static Activity sCurrentActivity = null;

    /**
     * Handles the app start callback. When the {@link Application} is starting, its context is
     * wrapped in an {@link AppContextWrapper}.
     */
    public static final class AppStartHandler implements AppStartListener {
        @Override
        public void onAppStarting(final Application appContext) {
            sAppContext = new AppContextWrapper(appContext);
        }
    }

    /** Handles {@link Activity} lifecycle events for grabbing the current running activity. */
    public static final class ActivityLifecycleHandler extends NoOpActivityLifecycleCallbacks {

        @Override
        public void onActivityResumed(final Activity activity) {
            sCurrentActivity = activity;
        }

        @Override
        public void onActivityPaused(final Activity activity) {
            // Cleared on pause, so getCurrentActivity returns null between one activity pausing
            // and the next one resuming.
            sCurrentActivity = null;
        }
    }

    @Override
    public Context getAppContext() {
        // Throws until onAppStarting has run.
        if(sAppContext == null) {
            throw new IllegalStateException("Application not yet ready");
        }
        return sAppContext;
    }

    @Override
    public Activity getCurrentActivity() {
        return sCurrentActivity;
    }

}
