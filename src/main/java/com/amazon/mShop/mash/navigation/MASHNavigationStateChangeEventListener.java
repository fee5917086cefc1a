/*
 * Records the latest navigation state change in static fields, so the navigation delegate can read
 * the current location, stack snapshot and raw event through its NavigationStateProvider
 * interface. On each location change it also deletes every tracked modal stack that no longer
 * appears in the event's stack history. A modal's name is dropped from MODAL_STACKS only after its
 * deletion succeeds. When locations are removed, it asks the delegate to drop the bookmarks that
 * point at them. Because the fields are static, every instance shares the same state, and the
 * getters return null until the first location change arrives.
 */
package com.amazon.mShop.mash.navigation;

import android.os.Bundle;
import android.util.Log;

import com.amazon.platform.navigation.api.NavigationService;
import com.amazon.platform.navigation.api.state.NavigationLocation;
import com.amazon.platform.navigation.api.state.NavigationLocationsRemovedEvent;
import com.amazon.platform.navigation.api.state.NavigationStackInfo;
import com.amazon.platform.navigation.api.state.NavigationState;
import com.amazon.platform.navigation.api.state.NavigationStateChangeEvent;
import com.amazon.platform.navigation.api.state.NavigationStateChangeEventListener;
import com.amazon.platform.navigation.api.state.NavigationStateChangeResultHandler;
import com.amazon.platform.service.ShopKitProvider;

import java.util.Deque;
import java.util.Map;
import java.util.Stack;

public class MASHNavigationStateChangeEventListener implements MShopMASHNavigationDelegate.NavigationStateProvider, NavigationStateChangeEventListener {
    
    private static final String TAG = MASHNavigationStateChangeEventListener.class.getSimpleName();
    
    private static Map<String, Deque<NavigationLocation>> sCurrentSnapshot;
    
    private static NavigationStateChangeEvent sEvent;
    
    private static NavigationState sCurrentNavState;
    
    @Override
    public void onCurrentLocationChanged(final NavigationStateChangeEvent event) {
        sCurrentNavState = event.getFinalNavigationState();
        sCurrentSnapshot = event.getStateSnapshot();
        sEvent = event;
        
        // The cleanup is skipped entirely when no modal has been opened, so no stack history is
        // read in that case.
        if (!MShopMASHNavigationDelegate.MODAL_STACKS.isEmpty()) {
            //cleanup any stacks that shouldn't exist anymore
            final Stack<String> stackHistory = event.getStackHistory();
            for (final String modalStack : MShopMASHNavigationDelegate.MODAL_STACKS) {
                if (!stackHistory.contains(modalStack)) {
                    Log.i(TAG, "Removing dangling modal stack " + modalStack);
                    // The stack to delete is identified by the current location's navigation group
                    // plus the modal's stack name, because MODAL_STACKS holds names only.
                    ShopKitProvider.getService(NavigationService.class).deleteStack(
                            new NavigationStackInfo(event.getFinalNavigationState().getLocation().getNavigationStackInfo().getNavigationGroupName(), modalStack),
                            new NavigationStateChangeResultHandler() {
                                @Override
                                public void onSuccess(final Bundle bundle) {
                                    // The name stays tracked until deletion succeeds, so a failed
                                    // deletion is attempted again on the next location change.
                                    MShopMASHNavigationDelegate.MODAL_STACKS.remove(modalStack);
                                }

                                @Override
                                public void onError(final Exception exception) {
                                    Log.e(TAG, "Error removing dangling modal stack " + modalStack, exception);
                                }
                            });
                }
            }
        }
    }
    
    @Override
    public void onNavigationLocationsRemoved(final NavigationLocationsRemovedEvent event) {
        for (final NavigationLocation location : event.getRemovedLocations()) {
            // Each removed location loses all of its bookmark names, both from its stack's name
            // map and from the reverse index.
            MShopMASHNavigationDelegate.removeBookmarkedLocation(location);
        }
    }

    @Override
    public NavigationState getCurrentNavState() {
        return sCurrentNavState;
    }

    @Override
    public Map<String, Deque<NavigationLocation>> getCurrentSnapshot() {
        return sCurrentSnapshot;
    }

    @Override
    public NavigationStateChangeEvent getEvent() {
        return sEvent;
    }
    
    
}
