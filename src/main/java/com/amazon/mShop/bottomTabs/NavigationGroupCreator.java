/*
 * Creates the tabbed navigation group once the first activity exists, and rebuilds it when asked.
 * Both paths go through createNavigationGroup, which builds the group only while BottomTabService
 * reports tabs as enabled.
 */
package com.amazon.mShop.bottomTabs;

import android.os.Bundle;
import android.util.Log;

import com.amazon.mShop.startup.AppStartupListener;
import com.amazon.platform.navigation.api.NavigationService;
import com.amazon.platform.navigation.api.state.NavigationStateChangeResultHandler;
import com.amazon.platform.service.ShopKitProvider;

import javax.annotation.Nullable;

/**
 * Manages the creation of the main navigation group which is used for displaying the tabs.
 */
public class NavigationGroupCreator extends AppStartupListener {
    private static final String TAG = NavigationGroupCreator.class.getSimpleName();

    private static void createNavigationGroup() {
        if (ShopKitProvider.getService(BottomTabService.class).isTabsEnabled()) {
            CXINavigationGroup.create();
        }
    }

    /**
     * Creates a new navigation group and removes the old one.
     *
     * @see NavigationService
     */
    public static void recreateNavigationGroup() {
        // Read before createNavigationGroup, because CXINavigationGroup.create calls
        // BottomTabStack.generateNewGroupName before it registers under BottomTabStack.NAME. The
        // removal therefore targets the name held before that step.
        final String oldGroupName = BottomTabStack.NAME;
        createNavigationGroup();
        // The old group is removed even when tabs are disabled and no new group was created; the
        // result is only logged.
        ShopKitProvider.getService(NavigationService.class)
                .removeNavigationGroup(oldGroupName, new NavigationStateChangeResultHandler() {
                    @Override
                    public void onSuccess(@Nullable Bundle result) {
                        Log.v(TAG, "Successfully removed old navigation group " + oldGroupName);
                    }

                    @Override
                    public void onError(@Nullable Exception exception) {
                        Log.e(TAG,
                                "Failed to remove old navigation group " + oldGroupName, exception);
                    }
                });
    }

    @Override
    public void onFirstActivityCreated() {
        // The superclass handler runs before the group is created.
        super.onFirstActivityCreated();
        Log.v(TAG, "First activity created, creating navigation group...");
        createNavigationGroup();
    }
}
