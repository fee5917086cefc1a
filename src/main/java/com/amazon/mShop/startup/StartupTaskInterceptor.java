package com.amazon.mShop.startup;

import com.amazon.mShop.android.startupTask.api.StartupTaskDescriptor;
import com.amazon.mShop.debug.DebugSettings;

/**
 * Intercept to verify each startup task that gets
 * registered conforms to an approved/whitelisted list of tasks.
 */
public abstract class StartupTaskInterceptor {

    /**
     * Created lazily by getInstance. Debug builds get the checking implementation; all others get
     * the no-op one.
     */
    private static StartupTaskInterceptor startupTaskInterceptor;

    public static StartupTaskInterceptor getInstance() {
        if (startupTaskInterceptor == null) {
            startupTaskInterceptor = DebugSettings.DEBUG_ENABLED ?
                    new StartupTaskInterceptorImpl() : new StartupTaskInterceptorImplNoOp();
        }
        return startupTaskInterceptor;
    }

    /**
     * Called when a new startup task needs to be
     *                registered.
     * @param startupTaskDescriptor startup task to be registered
     */
    public abstract void onTaskRegistered(StartupTaskDescriptor startupTaskDescriptor);

    /**
     * This must be called when the app is started.
     */
    public abstract void onAppStarted();

    /**
     * Event handler to receive the app startup event.
     *
     */
    public final static class AppStartupEventHandler extends AppStartupListener {

        /**
         * Runs the check once the app is ready for user interaction, so it covers tasks registered
         * before then.
         */
        @Override
        public void onReadyForUserInteraction() {
            getInstance().onAppStarted();
        }
    }
}
