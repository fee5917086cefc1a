/*
 * Forwards each user event first to BottomTabService and then to SkinConfigService, casting each
 * service to UserListener; a service that does not implement it fails with ClassCastException.
 * Sign-out also rebuilds the navigation group once both services have handled it.
 */
package com.amazon.mShop.bottomTabs;

import android.util.Log;

import com.amazon.mShop.model.auth.User;
import com.amazon.mShop.model.auth.UserListener;
import com.amazon.mShop.skin.SkinConfigService;
import com.amazon.platform.service.ShopKitProvider;

import javax.annotation.Nonnull;

/**
 * Implementation of {@link com.amazon.mShop.model.auth.UserListener} that receives events from the
 * the {@link com.amazon.mShop.model.auth.User} , and coordinate them to the bottom tab service
 * and skin config service.
 */
public class ChromeUserEventCoordinator implements UserListener {

    private static final String TAG = ChromeUserEventCoordinator.class.getSimpleName();

    @Override
    public void userUpdated(@Nonnull final User user) {
        ((UserListener) ShopKitProvider.getService(BottomTabService.class)).userUpdated(user);
        ((UserListener) ShopKitProvider.getService(SkinConfigService.class)).userUpdated(user);
    }

    @Override
    public void userSignedIn(@Nonnull final User user) {
        ((UserListener) ShopKitProvider.getService(BottomTabService.class)).userSignedIn(user);
        ((UserListener) ShopKitProvider.getService(SkinConfigService.class)).userSignedIn(user);
    }

    @Override
    public void userSignedOut() {
        ((UserListener) ShopKitProvider.getService(BottomTabService.class)).userSignedOut();
        ((UserListener) ShopKitProvider.getService(SkinConfigService.class)).userSignedOut();
        // Recreation comes after both services see the sign-out, so the tabs-enabled check in
        // NavigationGroupCreator reads BottomTabService after it has processed the sign-out.
        Log.v(TAG, "User signed out, recreating navigation group...");
        NavigationGroupCreator.recreateNavigationGroup();
    }
}
