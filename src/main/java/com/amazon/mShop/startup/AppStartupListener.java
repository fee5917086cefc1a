package com.amazon.mShop.startup;

public abstract class AppStartupListener {

    /**
     * Extension point id that AppStartTimeline queries for listeners; CLASS_NAME is the attribute
     * naming each implementing class.
     */
    public static final String APP_STARTUP_EVENTS = "com.amazon.mShop.android.startup.events";
    public static final String CLASS_NAME = "class";

    /**
     * No-op.
     */
    public void onFirstActivityCreated() {}

    /**
     * Called once when the application is ready for user interaction. No-op by default.
     */
    public void onReadyForUserInteraction() {}

    /**
     * Called when the app was started in the background. No-op by default.
     */
    public void onAppStartedInBackground() {}

}
