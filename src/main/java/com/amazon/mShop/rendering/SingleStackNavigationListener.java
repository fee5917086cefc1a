package com.amazon.mShop.rendering;

import android.app.Activity;
import android.content.Intent;

import com.amazon.core.services.context.ContextService;
import com.amazon.mShop.bottomTabs.MainStack;
import com.amazon.mShop.rendering.api.FinishableActivity;
import com.amazon.platform.navigation.api.state.NavigationLocation;
import com.amazon.platform.navigation.api.state.NavigationStateChangeEvent;
import com.amazon.platform.service.ShopKitProvider;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

@Deprecated
public class SingleStackNavigationListener {

    /**
     * Static, so this state is shared by every instance of the listener.
     */
    private static AtomicReference<NavigationStateChangeEvent>
            sPendingNavigationEvent =
                    new AtomicReference<NavigationStateChangeEvent>();
    private static AtomicReference<NavigationStateChangeEvent>
            sLastConsumedEvent =
                    new AtomicReference<NavigationStateChangeEvent>();

    /** Key for intent extra to enable MainActivity stack clearing. */
    public static final String CLEAR_MAIN_ACTIVITY_STACK_EXTRA =
            "CLEAR_MAIN_ACTIVITY_STACK_EXTRA";

    private static AtomicBoolean sIsSingleStackMainActivityLaunchPending = new AtomicBoolean(false);

    /**
     * Get application context service.
     *
     * @return service for retrieving application context.
     */
    private static ContextService getContextService() {
        return ShopKitProvider.getService(ContextService.class);
    }

    /**
     * Finishes the activity through its superFinish method.
     *
     * @param finishableActivity Finishable activity.
     */
    private void finish(final FinishableActivity finishableActivity) {
        finishableActivity.superFinish();
    }

    /**
     * Check if the navigation location is within acceptable navigation groups.
     *
     * @param navigationLocation The new location to displayed.
     * @return boolean reflecting if the location is within an accepted navigation group
     */
    private boolean isMainNavigationGroup(final NavigationLocation navigationLocation) {
        // The group name is dereferenced directly, so a location without a group name throws
        // NullPointerException.
        final String groupName = navigationLocation.getNavigationGroupName();
        return groupName.equals(MainStack.GROUP_NAME);
    }

    /**
     * Launches single stack main activity.
     *
     * @param currentActivity Currently active activity.
     */
    private void launchSingleStackMainActivity(final Activity currentActivity) {
        final Intent intent = new Intent();
        // The activity is named by string and resolved within the application context's package.
        intent.setClassName(
                getContextService().getAppContext().getApplicationContext(),
                "com.amazon.mShop.navigation.MainSingleStackActivity");

        // Passing false leaves main-activity stack clearing off for this launch.
        intent.putExtra(CLEAR_MAIN_ACTIVITY_STACK_EXTRA, false);

        // Started from the given activity rather than the application context, so no new-task flag
        // is needed.
        currentActivity.startActivity(intent);
    }

}
