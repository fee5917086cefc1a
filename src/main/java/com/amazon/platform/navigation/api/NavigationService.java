package com.amazon.platform.navigation.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.amazon.platform.navigation.api.result.ResultProvider;
import com.amazon.platform.navigation.api.routing.RoutingRequest;
import com.amazon.platform.navigation.api.state.Navigable;
import com.amazon.platform.navigation.api.state.NavigationLocation;
import com.amazon.platform.navigation.api.state.NavigationOrigin;
import com.amazon.platform.navigation.api.state.NavigationStackInfo;
import com.amazon.platform.navigation.api.state.NavigationStateChangeResultHandler;

import java.util.Map;
import java.util.Set;

/**
 * Provides navigation capability to its users, and manages the navigation state.
 */
public interface NavigationService {

    /**
     * @return True if navigation is enabled, false otherwise.
     */
    boolean isEnabled();

    /**
     * Creates a navigation group: a named set of navigation components that can be selected
     * through a starting URI.
     *
     * @param groupName
     *      The name of the group.
     * @param components
     *      The navigation components of the group.
     * @param groupSelectionUri
     *      The starting URI through which you'll navigate to this group.
     * @param origin
     *      The origin of this navigation change.
     * @param resultHandler
     *      Asynchronous callback.
     */
    void createNavigationGroup(String groupName,
                               Map<String, Navigable> components,
                               String groupSelectionUri,
                               NavigationOrigin origin,
                               NavigationStateChangeResultHandler resultHandler);

    /**
     * Removes a navigation group.
     *
     * @param groupName
     *      Name of the group.
     * @param resultHandler
     *      Asynchronous callback.
     */
    void removeNavigationGroup(String groupName,
                               NavigationStateChangeResultHandler resultHandler);

    /**
     * Creates a navigation stack with the given base component.
     */
    void createStack(Navigable baseScreen,
                     NavigationStackInfo stackInfo,
                     NavigationOrigin origin,
                     NavigationStateChangeResultHandler resultHandler);

    /**
     * Deletes a navigation stack.
     */
    void deleteStack(NavigationStackInfo stackInfo,
                     NavigationStateChangeResultHandler resultHandler);

    /**
     * Pushes a component onto the given stack.
     */
    void push(Navigable component,
              NavigationStackInfo stackInfo,
              NavigationOrigin pushOrigin,
              NavigationStateChangeResultHandler resultHandler);

    /**
     * Pops the top location off the given stack.
     * For example: home > search > detail is popped to home > search.
     */
    void pop(NavigationStackInfo stackInfo,
             NavigationStateChangeResultHandler resultHandler);

    /**
     * Pops the given stack to its root.
     */
    void popToRoot(NavigationStackInfo stackInfo,
                   NavigationStateChangeResultHandler resultHandler);

    /**
     * Unlike pop and popToRoot, this takes a NavigationOrigin describing where the switch came
     * from. The outcome arrives through resultHandler, not a return value.
     */
    void switchLocation(NavigationStackInfo stackInfo,
                        NavigationOrigin origin,
                        NavigationStateChangeResultHandler resultHandler);

    /**
     * Removes a single location.
     */
    void removeLocation(NavigationLocation location,
                        NavigationStateChangeResultHandler resultHandler);

    /**
     * Removes a set of locations.
     */
    void removeLocations(Set<NavigationLocation> locations,
                        NavigationStateChangeResultHandler resultHandler);

    /**
     * Pops the navigation stack to the specified location.
     */
    void popToLocation(NavigationLocation popLocation,
                       NavigationStateChangeResultHandler resultHandler);

    /**
     * Launches intent on behalf of origin. flags is varargs, so leaving it out passes an empty
     * array. To reach this overload a NavigationOrigin argument must be supplied; leaving it out
     * binds the call to the deprecated overload below.
     */
    void navigate(Context context,
                  Intent intent,
                  Navigable origin,
                  NavigationOrigin navOrigin,
                  int... flags);
    /**
     * A call with only context, intent and origin binds here. So does one whose fourth argument is
     * a bare null with nothing after it, because Java tries fixed-arity matches first and null
     * fits int[]. To reach the overload above, pass a variable typed as NavigationOrigin.
     */
    @Deprecated
    void navigate(Context context,
                  Intent intent,
                  Navigable origin,
                  int... flags);

    /**
     * @param activity
     *          The activity that receives the result.
     * @param intent
     *          The intent to launch.
     * @param requestCode
     *          The request code for the result.
     * @param origin
     *          The navigable starting the navigation.
     * @param navOrigin
     *          The origin of this navigation change.
     * @param flags
     *          Navigation flags.
     */
    void navigateForResult(Activity activity,
                           Intent intent,
                           int requestCode,
                           Navigable origin,
                           NavigationOrigin navOrigin,
                           int... flags);
    /**
     * The same resolution rule as the deprecated navigate applies. Leaving out the
     * NavigationOrigin, or passing a literal null in its place with no flags, selects this
     * overload instead of the one above.
     */
    @Deprecated
    void navigateForResult(Activity activity,
                           Intent intent,
                           int requestCode,
                           Navigable origin,
                           int... flags);

    /**
     * @param fragment
     *          The fragment that receives the result.
     * @param intent
     *          The intent to launch.
     * @param requestCode
     *          The request code for the result.
     * @param origin
     *          The navigable starting the navigation.
     * @param navOrigin
     *          The origin of this navigation change.
     * @param flags
     *          Navigation flags.
     */
    void navigateForResult(Fragment fragment,
                           Intent intent,
                           int requestCode,
                           Navigable origin,
                           NavigationOrigin navOrigin,
                           int... flags);

    ResultProvider getResultProvider();

    /**
     * Routes the given RoutingRequest.
     */
    boolean route(RoutingRequest routingRequest);

    /**
     * Whether the NavigationService's RoutingComponent is configured to process URL interception
     * RoutingRequests.
     * @return boolean - whether the NavigationService is configured to process
     *                   URL interception RoutingRequests.
     **/
    boolean isRoutingComponentEnabledForUrlInterception();

    /**
     * Whether the NavigationService's RoutingComponent is configured to process Deeplink
     * RoutingRequests.
     * @return boolean - whether the NavigationService is configured to process
     *                   Deeplink RoutingRequests.
     **/
    boolean isRoutingComponentEnabledForDeeplink();
}
