/*
 * Implements the MASH navigation API on top of the platform NavigationService, turning back,
 * bookmark, replace, forward and modal requests into operations on the current stack. It reads the
 * current location and stack snapshot from a NavigationStateProvider, which by default is
 * MASHNavigationStateChangeEventListener, fed by location-change events. Bookmarks live in two
 * static maps kept as mirror images: per-stack name-to-location, and per-location name sets.
 * MODAL_STACKS holds the names of modal stacks opened here; a name leaves it on close or through
 * the listener's cleanup. Combined operations chain their steps either directly or through a
 * success callback, and most public methods log a usage counter that is emitted only on beta
 * builds.
 */
package com.amazon.mShop.mash.navigation;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.amazon.client.metrics.thirdparty.MetricEvent;
import com.amazon.core.services.applicationinformation.ApplicationInformation;
import com.amazon.mShop.metrics.MetricsDcmWrapper;
import com.amazon.mShop.rendering.FragmentGenerator;
import com.amazon.mShop.rendering.api.NavigableUi;
import com.amazon.mShop.util.DebugUtil;
import com.amazon.mShop.web.MShopModalWebFragmentGenerator;
import com.amazon.mShop.web.MShopWebFragmentGenerator;
import com.amazon.mobile.mash.api.MASHCordovaInterface;
import com.amazon.mobile.mash.api.NavStackSequence;
import com.amazon.mobile.mash.api.NavigationParameters;
import com.amazon.mobile.mash.error.NavigationStackError;
import com.amazon.mobile.mash.navigate.FragmentStateHandlerProvider;
import com.amazon.mobile.mash.navigate.MASHNavigationDelegate;
import com.amazon.mobile.mash.navigate.NavigationFailedException;
import com.amazon.mobile.mash.transition.TransitionType;
import com.amazon.platform.extension.ExecutableFactory;
import com.amazon.platform.extension.RegistryFactory;
import com.amazon.platform.navigation.api.NavigationService;
import com.amazon.platform.navigation.api.result.NavigationResult;
import com.amazon.platform.navigation.api.state.Navigable;
import com.amazon.platform.navigation.api.state.NavigationLocation;
import com.amazon.platform.navigation.api.state.NavigationOrigin;
import com.amazon.platform.navigation.api.state.NavigationStackInfo;
import com.amazon.platform.navigation.api.state.NavigationState;
import com.amazon.platform.navigation.api.state.NavigationStateChangeEvent;
import com.amazon.platform.navigation.api.state.NavigationStateChangeEventListener;
import com.amazon.platform.navigation.api.state.NavigationStateChangeResultHandler;
import com.amazon.platform.service.ShopKitProvider;
import com.google.common.base.Preconditions;

import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONException;

public class MShopMASHNavigationDelegate implements MASHNavigationDelegate {
    private static final String TAG = MShopMASHNavigationDelegate.class.getSimpleName();

    /**
     * Keyed first by the "group:stack" text built in getStackBookmarks, then by bookmark name.
     * Each entry has the same name in LOCATION_BOOKMARKS under the same location, so a bookmark
     * can be found from either side.
     */
    private static final Map<String, Map<String, NavigationLocation>> BOOKMARK_LOCATIONS = new HashMap<String, Map<String, NavigationLocation>>();
    /**
     * Reverse index that lets removeBookmarkedLocation find every name bound to a location being
     * removed; setBookmark drops a set once it is empty.
     */
    private static final Map<NavigationLocation, Set<String>> LOCATION_BOOKMARKS = new HashMap<NavigationLocation, Set<String>>();
    //to keep track of currently open modals
    static final Set<String> MODAL_STACKS = new HashSet<>();

    /**
     * Used wherever the caller passes no callback; errors still get logged through
     * SuccessCallback.onError.
     */
    private static final NavigationStateChangeResultHandler DEFAULT_HANDLER =
            new SuccessCallback() {
                @Override
                public void onSuccess(final Bundle extras) {
                }
            };

    private final NavigationStateProvider mNavigationStateProvider;

    private final ExecutableFactory<NavigationStateChangeEventListener> mExecutableFactory;

    public MShopMASHNavigationDelegate() {
        // The default listener reads static state, so it sees events delivered to any registered
        // instance of that listener class.
        this(new MASHNavigationStateChangeEventListener(), new ExecutableFactory<NavigationStateChangeEventListener>(
                "com.amazon.platform.navigation.navigation-state-changed", "class"));
    }

    public MShopMASHNavigationDelegate(final NavigationStateProvider navigationStateProvider, final ExecutableFactory<NavigationStateChangeEventListener> navigationStateChangeEventListenerFactory) {
        mNavigationStateProvider = navigationStateProvider;
        mExecutableFactory = navigationStateChangeEventListenerFactory;
    }
    
    /**
     * Only listeners whose exact class name is on this list receive the events replayed by
     * pseudoforward and updateCanGoBack; classes with any other name, subclasses included, are
     * skipped.
     */
    private static final List<String> NAV_LISTENER_ACCESS_LIST = Arrays.asList("com.amazon.mShop.rendering.NavigationListener", 
            "com.amazon.mShop.rendering.StoreModesNavigationListener");

    interface NavigationStateProvider {
        NavigationState getCurrentNavState();
        Map<String, Deque<NavigationLocation>> getCurrentSnapshot();
        NavigationStateChangeEvent getEvent();
    }

    @Override
    public boolean canGoBack() {
        logCounterMetric("CanGoBack_SingleStep");
        return canGoBack(1);
    }

    @Override
    public boolean canGoBack(final int steps) {
        logCounterMetric("CanGoBack_MultiSteps");
        // Every non-negative count returns true whatever the stack depth, and a negative count
        // throws.
        if (steps < 0) {
            throw new IllegalArgumentException("The back steps cannot be negative number!");
        }
        return true;
    }

    @Override
    public boolean canGoToBookmark(final String name) {
        logCounterMetric("CanGoToBookmark");
        // Looks only in the current stack's bookmarks, so a name set on another stack reports
        // false.
        return getCurrentStackBookmarks().containsKey(name);
    }

    @Override
    public void setBookmark(final String name) {
        logCounterMetric("SetBookmark");
        final NavigationLocation currentLocation = mNavigationStateProvider.getCurrentNavState().getLocation();
        final Map<String, NavigationLocation> stackLocations = getCurrentStackBookmarks();
        final NavigationLocation existingLocation = stackLocations.get(name);
        // Reusing a name moves it. The old location loses the name, and its reverse-index entry is
        // removed once empty so LOCATION_BOOKMARKS keeps no empty keys.
        if (existingLocation != null) {
            final Set<String> locationBookmarks = getLocationBookmarks(existingLocation);
            locationBookmarks.remove(name);
            if (locationBookmarks.isEmpty()) {
                LOCATION_BOOKMARKS.remove(existingLocation);
            }
        }

        // Both indexes are written together. For example, setBookmark("a") at location L on group
        // g, stack s gives BOOKMARK_LOCATIONS["g:s"]["a"] = L and LOCATION_BOOKMARKS[L] = {"a"}.
        stackLocations.put(name, currentLocation);
        getLocationBookmarks(currentLocation).add(name);
    }

    private Map<String, NavigationLocation> getCurrentStackBookmarks() {
        return getStackBookmarks(mNavigationStateProvider.getCurrentNavState().getLocation());
    }

    /**
     * Get-or-create: a lookup inserts an empty set when none exists, so a caller that only reads
     * must remove it again, as removeBookmarkedLocation does.
     */
    private static Set<String> getLocationBookmarks(final NavigationLocation location) {
        Set<String> locationBookmarks = LOCATION_BOOKMARKS.get(location);
        if (locationBookmarks == null) {
            locationBookmarks = new HashSet<String>();
            LOCATION_BOOKMARKS.put(location, locationBookmarks);
        }
        return locationBookmarks;
    }

    private static Map<String, NavigationLocation> getStackBookmarks(final NavigationLocation location) {
        // Stacks are told apart by group name and stack name joined with a colon; a null group
        // name formats as the text null.
        final String locationKey = String.format("%s:%s", location.getNavigationGroupName(), location.getStackName());
        Map<String, NavigationLocation> map = BOOKMARK_LOCATIONS.get(locationKey);
        if (map == null) {
            map = new HashMap<String, NavigationLocation>();
            BOOKMARK_LOCATIONS.put(locationKey, map);
        }
        return map;
    }
    
    private NavigationLocation getNavigationLocation(final String name) {
        final Map<String, NavigationLocation> locations = getCurrentStackBookmarks();
        return locations.get(name);
    }

    static void removeBookmarkedLocation(final NavigationLocation location) {
        if (location != null) {
            // Removes from the location's stack map every name bound to the location. For an
            // unknown location, getLocationBookmarks creates an empty set, which the next line
            // removes again.
            getStackBookmarks(location).keySet().removeAll(getLocationBookmarks(location));
            LOCATION_BOOKMARKS.remove(location);
        }
    }

    @Override
    public boolean canGoBackToRoot() {
        logCounterMetric("CanGoBackToRoot");
        return true;
    }

    @Override
    public boolean isEmpty() {
        logCounterMetric("IsEmpty");
        // The size comes from the last delivered snapshot, not from the service's live state.
        return getCurrentStackSize() == 0;
    }

    private boolean goBack(final int steps, final NavigationStateChangeResultHandler handler) throws NavigationFailedException {
        logCounterMetric("GoBack_" + (steps == 1 ? "SingleStep" : "MultiSteps"));
        Preconditions.checkArgument(steps >= 0);
        if (canGoBack(steps)) {
            // One pop is issued per step, and only the last pop (i == 1) carries the caller's
            // handler, so callbacks such as backAndReplace's run once, on the final pop. For
            // example, steps = 3 pops with DEFAULT_HANDLER, DEFAULT_HANDLER, then handler; steps =
            // 0 pops nothing, and the handler is never called.
            for (int i = steps; i > 0; --i) {
                if (i == 1) {
                    getNavService().pop(NavigationStackInfo.CURRENT, handler);
                } else {
                    getNavService().pop(NavigationStackInfo.CURRENT, DEFAULT_HANDLER);
                }
            }
            return false;
        } else {
            throw new NavigationFailedException("Cannot go back " + steps + " steps! Check canGoBack first.", NavigationStackError.BACK_AMOUNT_TOO_LARGE);
        }
    }

    @Override
    public boolean goBack() throws NavigationFailedException {
        return goBack(1);
    }

    @Override
    public boolean goBack(final int steps) throws NavigationFailedException {
        return goBack(steps, DEFAULT_HANDLER);
    }

    public void goBackToRoot(final NavigationStateChangeResultHandler handler) throws NavigationFailedException {
        logCounterMetric("GoBackToRoot");
        // canGoBackToRoot always returns true, so this always calls popToRoot.
        if (canGoBackToRoot()) {
            getNavService().popToRoot(NavigationStackInfo.CURRENT, handler);
        } else {
            throw new NavigationFailedException("Already at root! Check canGoBackToRoot first.");
        }
    }

    @Override
    public void goBackToRoot() throws NavigationFailedException {
        goBackToRoot(DEFAULT_HANDLER);
    }

    private void goToBookmark(final String name, final NavigationStateChangeResultHandler handler) throws NavigationFailedException {
        logCounterMetric("GoToBookmark");
        // The name is resolved in the current stack only; when it is missing, the method throws
        // before any navigation.
        final NavigationLocation location = getNavigationLocation(name);
        if (location != null) {
            getNavService().popToLocation(location, handler);
        } else {
            throw new NavigationFailedException("The bookmark '" + name + "' was not found", NavigationStackError.BOOKMARK_NOT_FOUND);
        }
    }

    @Override
    public void goToBookmark(final String name) throws NavigationFailedException {
        goToBookmark(name, DEFAULT_HANDLER);
    }

    @Override
    public void replace(final FragmentStateHandlerProvider handler) {
        logCounterMetric("Replace");
        Preconditions.checkArgument(handler != null);
        // The location is captured before forward pushes, so the removal targets the page being
        // replaced, not the new one.
        final NavigationLocation currentLocation = mNavigationStateProvider.getCurrentNavState().getLocation();
        forward(handler);
        getNavService().<Void>removeLocation(currentLocation, null);
    }

    @Override
    public void forward(final FragmentStateHandlerProvider handler) {
        logCounterMetric("Forward_Without_TransitionType");
        Preconditions.checkArgument(handler != null);
        // The origin records the handler's class.
        final NavigationOrigin origin = new NavigationOrigin(handler.getClass());
        final Navigable navigable;
        // A Navigable handler is pushed as it is. Otherwise a web fragment generator is rebuilt
        // from the handler's current URL, so only that URL carries over.
        if (handler instanceof Navigable) {
            navigable = (Navigable)handler;
        } else {
            final NavigationParameters parameters = NavigationParameters.get(handler.get().getCurrentUrl());
            navigable = new MShopWebFragmentGenerator(parameters);
        }
        getNavService().push(navigable, NavigationStackInfo.CURRENT, origin, null);
    }

    @Override
    public void forward(final FragmentStateHandlerProvider handler, final TransitionType transitionType) {
        logCounterMetric("Forward_With_TransitionType");
        // A null transitionType throws IllegalArgumentException before anything is pushed.
        Preconditions.checkArgument(transitionType != null);
        // the transition type is checked but not used
        forward(handler);
    }
    
    @Override
    public void pseudoforward() {
        //add metadata to flag this as a pseudoforward
        final NavigationStateChangeEvent event = mNavigationStateProvider.getEvent();
        event.getFinalNavigationState().getLocation().getNavigationOrigin().addToMetadata("pseudoforward", true);

        //forward event
        for (final NavigationStateChangeEventListener listener : mExecutableFactory.getExecutables(RegistryFactory.getRegistry())) {
            if (NAV_LISTENER_ACCESS_LIST.contains(listener.getClass().getName())) {
                listener.onCurrentLocationChanged(event);
            }
        }
    }
    
    @Override
    public void updateCanGoBack() {
        //get event and remove metadata flag
        final NavigationStateChangeEvent event = mNavigationStateProvider.getEvent();
        final NavigationOrigin origin = event.getFinalNavigationState().getLocation().getNavigationOrigin();
        // Once the flag is removed, the replayed event shows the listeners an unflagged location
        // again.
        origin.getAndRemoveMetadata("pseudoforward");
        
        //forward event
        for (final NavigationStateChangeEventListener listener : mExecutableFactory.getExecutables(RegistryFactory.getRegistry())) {
            if (NAV_LISTENER_ACCESS_LIST.contains(listener.getClass().getName())) {
                listener.onCurrentLocationChanged(event);
            }
        }
    }

    @Override
    public void backAndForward(final int steps, final FragmentStateHandlerProvider provider, final TransitionType transitionType) throws NavigationFailedException {
        logCounterMetric("BackAndForward");
        // forward is requested straight after the pops are issued, not from a pop callback as in
        // the AndReplace variants.
        goBack(steps);
        forward(provider, transitionType);
    }

    @Override
    public void backToBookmarkAndForward(final String bookmark, final FragmentStateHandlerProvider provider, final TransitionType transitionType) throws NavigationFailedException {
        logCounterMetric("BackToBookmarkAndForward");
        goToBookmark(bookmark);
        forward(provider, transitionType);
    }

    @Override
    public void backToRootAndForward(final FragmentStateHandlerProvider provider, final TransitionType transitionType) throws NavigationFailedException {
        logCounterMetric("BackToRootAndForward");
        goBackToRoot();
        forward(provider, transitionType);
    }

    @Override
    public void backAndReplace(final int steps, final FragmentStateHandlerProvider provider) throws NavigationFailedException {
        logCounterMetric("BackAndReplace");
        // replace runs in the last pop's success callback, so the location it captures and removes
        // is the one reached after going back. With steps = 0 no pop happens, so replace never
        // runs.
        goBack(steps, new SuccessCallback() {
            @Override
            public void onSuccess(final Bundle finalBundle) {
                replace(provider);
            }
        });
    }

    @Override
    public void backToBookmarkAndReplace(final String bookmark, final FragmentStateHandlerProvider provider) throws NavigationFailedException {
        logCounterMetric("BackToBookmarkAndReplace");
        goToBookmark(bookmark, new SuccessCallback() {
            @Override
            public void onSuccess(final Bundle finalBundle) {
                replace(provider);
            }
        });
    }

    @Override
    public void backToRootAndReplace(final FragmentStateHandlerProvider provider) throws NavigationFailedException {
        logCounterMetric("BackToRootAndReplace");
        goBackToRoot(new SuccessCallback() {
            @Override
            public void onSuccess(final Bundle finalBundle) {
                replace(provider);
            }
        });
    }

    public void clearHistory() {
        // Only logs; no stack is changed. clearHistory(String) ends here for a null or empty
        // bookmark.
        logCounterMetric("ClearHistory_All");
    }

    @Override
    public void clearHistory(final String bookmark) throws NavigationFailedException {
        logCounterMetric("ClearHistory_Bookmark");
        // Stays true unless the bookmark is found while walking the current stack, so an unknown
        // name and a bookmark outside the stack both throw.
        boolean clearEverything = true;
        if (TextUtils.isEmpty(bookmark)) {
            clearHistory();
        } else {
            final NavigationLocation location = getNavigationLocation(bookmark);
            if (location != null) {
                final Set<NavigationLocation> locationsToRemove = new HashSet<NavigationLocation>();
                final Deque<NavigationLocation> stack =
                        mNavigationStateProvider.getCurrentSnapshot().get(mNavigationStateProvider.getCurrentNavState().getStackName());
                // Walks the current stack's snapshot from the first element, which is treated as
                // root and skipped, and gathers every location up to and including the bookmark.
                // For example, with [R, A, B, C] and the bookmark at B, A and B are removed and C
                // stays. A bookmark on the root itself is never matched, so it throws.
                final Iterator<NavigationLocation> stackIt = stack.iterator();
                stackIt.next();// skip the root
                while(stackIt.hasNext()) {
                    final NavigationLocation cur = stackIt.next();
                    locationsToRemove.add(cur);
                    if (location.equals(cur)) {
                        getNavService().removeLocations(locationsToRemove, null);
                        clearEverything = false;
                        break;
                    }
                }
            }

            if (clearEverything) {
                throw new NavigationFailedException("The bookmark '" + bookmark + "' was not found");
            }
        }
    }

    @Override
    public void openModal(final NavigationParameters parameters, final MASHCordovaInterface cordovaInterface) {
        // The parameters are wrapped in a modal web fragment generator, which then goes through
        // the same path as any other modal handler.
        openModal(new MShopModalWebFragmentGenerator(parameters), cordovaInterface);
    }

    @Override
    public void openModal(final FragmentStateHandlerProvider handler, final MASHCordovaInterface cordovaInterface) {
        logCounterMetric("OpenModal");
        // The handler must be a FragmentGenerator; any other type fails with ClassCastException.
        final FragmentGenerator generator = (FragmentGenerator)handler;
        // This request id matches the one in the NavigationResult that closeModal posts.
        generator.setRequestId("MODAL_OPEN");
        // Each modal gets a new stack with a random name and no navigation group.
        final String modalId = "modal_" + UUID.randomUUID();
        final NavigationStackInfo info = new NavigationStackInfo(null, modalId);
        final NavigationOrigin origin = createNavigationOrigin(cordovaInterface);
        getNavService().createStack(generator, info, origin, null);
        // The modal is tracked only once the switch succeeds; if the switch fails, the created
        // stack stays untracked and closeModal rejects it.
        getNavService().switchLocation(info, origin, new NavigationStateChangeResultHandler() {
            @Override
            public void onSuccess(final Bundle bundle) {
                MODAL_STACKS.add(modalId);
            }

            @Override
            public void onError(final Exception exception) {
                DebugUtil.Log.e(TAG, "Failed to switch to modal stack " + modalId, exception);
            }
        });
    }
    
    @Override
    public void closeModal(final MASHCordovaInterface cordovaInterface, final NavStackSequence sequence) throws NavigationFailedException {
        try {
            // Appends the text from getRemainingOperations("_") to the counter name. If that
            // throws JSONException, the plain CloseModal counter is logged and closing continues.
            logCounterMetric("CloseModal" + sequence.getRemainingOperations("_"));
        } catch (final JSONException e) {
            logCounterMetric("CloseModal");
            DebugUtil.Log.e(TAG, "Failed to log remaining operations", e);
        }

        final NavigationLocation location;
        // The modal is found from the caller's own location, so the call must come from UI that
        // sits inside the modal stack.
        if (cordovaInterface instanceof NavigableUi) {
            location = ((NavigableUi)cordovaInterface).getNavigationLocation();
        } else {
            location = null;
        }
        
        // remove both checks the stack and untracks it. A location outside a tracked modal throws
        // NOT_MODAL before any result is posted or any stack deleted.
        if (location == null || !MODAL_STACKS.remove(location.getStackName())) {
            throw new NavigationFailedException("There are no open modals in Navigation Stack", NavigationStackError.NOT_MODAL);
        }
        
        final Bundle bundle = new Bundle();
        bundle.putParcelable("sequence", sequence);
        // The result is posted before the stack is deleted; it carries the sequence under the key
        // "sequence", the request id MODAL_OPEN and the code 10001.
        getNavService().getResultProvider().putResult(new NavigationResult("MODAL_OPEN", 10001, bundle));
        getNavService().deleteStack(location.getNavigationStackInfo(), null);
    }
    
    private NavigationOrigin createNavigationOrigin(final MASHCordovaInterface cordovaInterface) {
        // With an interface, the origin is the URL its fragment state handler currently shows;
        // without one, it is this delegate's class.
        if (cordovaInterface != null) {
            return new NavigationOrigin(Uri.parse(cordovaInterface.getFragmentStateHandler().getCurrentUrl()));
        } else {
            return new NavigationOrigin(this.getClass());
        }
    }

    @Override
    public boolean clearEmptyLocations() {
        logCounterMetric("ClearEmptyLocations");
        return false;
    }

    private NavigationService getNavService() {
        return ShopKitProvider.getService(NavigationService.class);
    }

    private int getCurrentStackSize() {
        final NavigationState currentState = mNavigationStateProvider.getCurrentNavState();
        final int stackSize = mNavigationStateProvider.getCurrentSnapshot().get(currentState.getLocation().getStackName()).size();
        return stackSize;
    }
    
    void logCounterMetric(final String counterId) {
        // Counters are sent only on beta builds; each call adds one to USAGE_MBP_ plus the id in a
        // MASHNavigationApiUsage event.
        if (ShopKitProvider.getService(ApplicationInformation.class).isBetaVersion()) {
            final MetricsDcmWrapper wrapper = getMetricsDcmWrapper();
            final MetricEvent event = wrapper.createMetricEvent("MASHNavigationApiUsage");
            event.addCounter("USAGE_MBP_" + counterId, 1);
            wrapper.logMetricEvent(event);
        }
    }
    
    private MetricsDcmWrapper getMetricsDcmWrapper() {
        return MetricsDcmWrapper.getInstance();
    }
    
    /**
     * Base for handlers that only need to act on success; errors are logged with their message and
     * stack trace.
     */
    private static abstract class SuccessCallback implements NavigationStateChangeResultHandler {

        public abstract void onSuccess(Bundle bundle);

        @Override
        public void onError(final Exception exception) {
            DebugUtil.Log.e(TAG, exception.getMessage(), exception);
        }
    }
}
