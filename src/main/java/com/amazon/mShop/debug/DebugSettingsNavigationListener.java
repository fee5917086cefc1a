/*
 * Keeps track of live activities that implement the DebuggableActivity marker and closes them when
 * navigation moves on. The nested lifecycle callbacks add each such activity to a shared static
 * set when it is created and remove it when it is destroyed. When the current navigation location
 * changes while bottom tabs are enabled and the foreground activity is debuggable, the listener
 * starts the main activity by class name. It then finishes and clears every tracked debuggable
 * activity. The set is only filled if the lifecycle callbacks are registered; if they are not,
 * only the relaunch happens.
 */
package com.amazon.mShop.debug;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.amazon.core.services.context.ContextService;
import com.amazon.mShop.bottomTabs.BottomTabService;
import com.amazon.mShop.util.DebugUtil;
import com.amazon.platform.extension.core.NoOpActivityLifecycleCallbacks;
import com.amazon.platform.navigation.api.state.NavigationLocationsRemovedEvent;
import com.amazon.platform.navigation.api.state.NavigationStateChangeEvent;
import com.amazon.platform.navigation.api.state.NavigationStateChangeEventListener;
import com.amazon.platform.service.ShopKitProvider;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * {@link NavigationStateChangeEventListener} implementation that closes {@link DebuggableActivity}
 * on {@link NavigationStateChangeEvent}s and relaunches the {@link MainActivity}
 */
public class DebugSettingsNavigationListener implements NavigationStateChangeEventListener
{
    private static final String TAG = DebugSettingsNavigationListener.class.getSimpleName();

    /**
     * The main activity is resolved from this string by setClassName, so this class needs no
     * compile-time reference to it.
     */
    static final String MAIN_ACTIVITY_CLASS_NAME = "com.amazon.mShop.navigation.MainActivity";

    static Set<Activity> sDebuggableActivities = Collections.synchronizedSet(new HashSet<Activity>());

    @Override
    public void onCurrentLocationChanged(final NavigationStateChangeEvent event)
    {
        if (ShopKitProvider.getService(BottomTabService.class).isTabsEnabled())
        {
            Activity activity = ShopKitProvider.getService(ContextService.class).getCurrentActivity();
            if (activity instanceof DebuggableActivity)
            {
                launchMainActivity(activity);
                finishDebuggableActivities(sDebuggableActivities);
            }
        }
    }

    /**
     * Do not need to handle this event.
     */
    @Override
    public void onNavigationLocationsRemoved(final NavigationLocationsRemovedEvent event)
    {
    }

    public void launchMainActivity(Activity activity)
    {
        Intent intent = new Intent();
        // The target component's package is taken from the application context, not from the
        // current activity.
        intent.setClassName(ShopKitProvider.getService(ContextService.class).getAppContext().getApplicationContext(), MAIN_ACTIVITY_CLASS_NAME);
        activity.startActivity(intent);
    }

    public void finishDebuggableActivities(Set<Activity> activities)
    {
        for (Activity activity : activities)
        {
            DebugUtil.Log.d(TAG, "Finishing debuggable Activity: " + activity.getClass().getName());
            activity.finish();
        }
        // Clearing right after finish empties the set at once, so later onActivityDestroyed
        // removals for these activities find nothing to remove.
        activities.clear();
    }

    public static final class ActivityLifeCycleListener extends NoOpActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(final Activity activity, final Bundle savedInstanceState)
        {
            // Only activities carrying the marker interface are tracked, so no other screen is
            // ever finished by this listener.
            if (activity instanceof DebuggableActivity)
            {
                sDebuggableActivities.add(activity);
            }
        }

        @Override
        public void onActivityDestroyed(final Activity activity)
        {
            if (activity instanceof DebuggableActivity)
            {
                sDebuggableActivities.remove(activity);
            }
        }
    }
}
