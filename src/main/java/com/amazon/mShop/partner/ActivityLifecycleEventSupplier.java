/*
 * Fans activity lifecycle events out to registered listeners. An activity calls a fireOn method,
 * which dispatches the event to every listener in mListeners. Plain listeners get only create,
 * resume, pause and destroy. Listeners that also implement AmazonActivityLifecycleEventListener
 * also get start, restart, stop, back-pressed and configuration-changed. The overload of
 * addActivityContextListener that takes framework callbacks registers them with the Application
 * instead, which works only after setApplication has been called.
 */
package com.amazon.mShop.partner;

import android.app.Activity;
import android.app.Application;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands the lifecycle events of the app's activities to the registered listeners. The activities
 * report their events through the fire methods.
 */
public enum ActivityLifecycleEventSupplier {

    /**
     * The single constant makes every caller share one listener list and one application.
     */
    INSTANCE;

    /**
     * The events a listener can receive.
     */
    public enum ActivityEvent {
        ON_CREATE, ON_START, ON_RESTART, ON_RESUME, ON_PAUSE, ON_STOP, ON_DESTROY, ON_BACK_PRESSED,
        ON_CONFIGURATION_CHANGED
    }

    /**
     * Copy-on-write lets a listener add or remove listeners while fire is iterating. The loop
     * walks a snapshot, so such changes take effect from the next event.
     */
    private final List<ActivityLifecycleEventListener> mListeners = new CopyOnWriteArrayList<>();
    /**
     * Stays null until setApplication; until then, framework callbacks passed to
     * addActivityContextListener are dropped, not queued.
     */
    private Application mApplication;

    /**
     * Sets the application with which framework lifecycle callbacks are registered.
     */
    public void setApplication(Application application) {
        mApplication = application;
    }

    public void addActivityContextListener(ActivityLifecycleEventListener listener) {
        // Null and an already registered listener (by equals) are ignored, so adding the same
        // listener twice still calls it once per event.
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    /**
     * Registers framework callbacks with the application, which calls them for every activity.
     */
    public void addActivityContextListener(Application.ActivityLifecycleCallbacks callbacks) {
        if (mApplication != null && callbacks != null) {
            mApplication.registerActivityLifecycleCallbacks(callbacks);
        }
    }

    public void removeActivityContextListener(ActivityLifecycleEventListener listener) {
        // Removing a listener that is not registered leaves the list unchanged.
        mListeners.remove(listener);
    }

    public void fireOnCreate(Activity activity) {
        fire(activity, ActivityEvent.ON_CREATE);
    }

    public void fireOnStart(Activity activity) {
        fire(activity, ActivityEvent.ON_START);
    }

    public void fireOnRestart(Activity activity) {
        fire(activity, ActivityEvent.ON_RESTART);
    }

    public void fireOnResume(Activity activity) {
        fire(activity, ActivityEvent.ON_RESUME);
    }

    public void fireOnPause(Activity activity) {
        fire(activity, ActivityEvent.ON_PAUSE);
    }

    public void fireOnStop(Activity activity) {
        fire(activity, ActivityEvent.ON_STOP);
    }

    public void fireOnDestroy(Activity activity) {
        fire(activity, ActivityEvent.ON_DESTROY);
    }

    public void fireOnBackPressed(Activity activity) {
        fire(activity, ActivityEvent.ON_BACK_PRESSED);
    }

    public void fireOnConfigurationChanged(Activity activity) {
        fire(activity, ActivityEvent.ON_CONFIGURATION_CHANGED);
    }

    private void fire(Activity activity, ActivityEvent event) {
        for (ActivityLifecycleEventListener listener : mListeners) {
            switch (event) {
                case ON_CREATE:
                    listener.onCreate(activity);
                    break;
                case ON_RESUME:
                    listener.onResume(activity);
                    break;
                case ON_PAUSE:
                    listener.onPause(activity);
                    break;
                case ON_DESTROY:
                    listener.onDestroy(activity);
                    break;
                // Covers the five events beyond the basic four; a listener that implements only
                // the base interface skips them.
                default:
                    if (listener instanceof AmazonActivityLifecycleEventListener) {
                        fireExtended((AmazonActivityLifecycleEventListener) listener, activity, event);
                    }
                    break;
            }
        }
    }

    private static void fireExtended(AmazonActivityLifecycleEventListener listener, Activity activity,
                                     ActivityEvent event) {
        switch (event) {
            case ON_START:
                listener.onStart(activity);
                break;
            case ON_RESTART:
                listener.onRestart(activity);
                break;
            case ON_STOP:
                listener.onStop(activity);
                break;
            case ON_BACK_PRESSED:
                listener.onBackPressed(activity);
                break;
            case ON_CONFIGURATION_CHANGED:
                listener.onConfigurationChanged(activity);
                break;
            // Not reached from fire, which handles the four basic events itself.
            default:
                break;
        }
    }
}
