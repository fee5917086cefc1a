package com.amazon.platform.navigation.state;

import android.os.Bundle;

import com.amazon.mShop.startup.latency.StartupLatencyLogger;
import com.amazon.mShop.util.DebugUtil;
import com.amazon.platform.extension.ExecutableFactory;
import com.amazon.platform.extension.RegistryFactory;
import com.amazon.platform.navigation.api.state.Navigable;
import com.amazon.platform.navigation.api.state.NavigationLocation;
import com.amazon.platform.navigation.api.state.NavigationLocationsRemovedEvent;
import com.amazon.platform.navigation.api.state.NavigationOrigin;
import com.amazon.platform.navigation.api.state.NavigationState;
import com.amazon.platform.navigation.api.state.NavigationStateChangeEvent;
import com.amazon.platform.navigation.api.state.NavigationStateChangeEvent.EventType;
import com.amazon.platform.navigation.api.state.NavigationStateChangeEventListener;
import com.amazon.platform.navigation.api.state.exceptions.AlreadyAtRootException;
import com.amazon.platform.navigation.api.state.exceptions.IllegalNavigationStateRemovalException;
import com.amazon.platform.navigation.util.useraction.UserActionTimeProvider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

import static com.google.common.base.Preconditions.checkArgument;

/**
 * Class responsible for maintaining state of the Navigation stack.
 */
public class NavigationStateComponent {
    private static final String TAG = NavigationStateComponent.class.getSimpleName();
    /**
     * The top of this stack is the current group. Groups enter only through setCurrentLocation,
     * which removes a group before pushing it, so each group appears at most once.
     */
    private Stack<NavigationGroup> mNavigationHistory;
    private Map<String, NavigationGroup> mNavigationGroups;
    private final ExecutableFactory<NavigationStateChangeEventListener> mFactory;

    /**
     * Listeners are fetched from this factory each time an event fires.
     */
    NavigationStateComponent(ExecutableFactory<NavigationStateChangeEventListener> factory) {
        this.mNavigationHistory = new Stack<>();
        this.mNavigationGroups = new HashMap<>();
        mFactory = factory;
    }

    public NavigationStateComponent() {
        this(new ExecutableFactory<NavigationStateChangeEventListener>("com.amazon.platform.navigation.navigation-state-changed", "class"));
    }

    /**
     * @return The name of the current navigation group.
     */
    public String getCurrentNavigationGroupName() {
        // Returns null until some group has been made current through setCurrentLocation.
        String currentNavGroupName = null;
        if (mNavigationHistory.size() > 0) {
            currentNavGroupName = mNavigationHistory.peek().getName();
        }
        return currentNavGroupName;
    }

    /**
     * @return The name of the current stack of the given navigation group.
     * @throws IllegalArgumentException A navigation group with the given name does not exist.
     */
    public String getCurrentStackName(final String navigationGroupName)
            throws IllegalArgumentException {
        checkArgument(mNavigationGroups.containsKey(navigationGroupName),
                "Provided group name does not exist in the current navigation group set. "
                        + navigationGroupName);
        return mNavigationGroups.get(navigationGroupName).getCurrentStackName();
    }

    /**
     * Create's a named navigation group with a given collection of stacks. A named
     * navigation group is a group of stacks, where only one given stack can be active at a
     * given time. You may wish to leverage this construct for example if your application has
     * a feature that requires a separate tab based navigation, which we will refer to as a
     * navigation stack.
     *
     * @param navigationGroupName The name of the group we are for creating.
     * @param stacksToCreate      The named navigation stacks, along with their master/root
     *                            Navigable for that stack.
     * @param currentStack        The starting/current stack of this group.
     * @param colisNavigationOrigin        The location that caused this navigation to occur.
     */
    public void createNavigationGroup(final String navigationGroupName,
            final Map<String, Navigable> stacksToCreate, final String currentStack,
            final NavigationOrigin colisNavigationOrigin) {
        checkArgument(!mNavigationGroups.containsKey(navigationGroupName),
                "Group name: " + navigationGroupName + " already exists!");

        // currentStack becomes the group's root stack: it starts as the current stack and can
        // never be deleted.
        checkArgument(stacksToCreate.containsKey(currentStack), "Current stack name "
                + "does NOT exist in the given stack collection.");

        // NavigationGroup does not check the root Navigables itself, so null roots are rejected
        // here.
        checkArgument(!stacksToCreate.values().contains(null),
                "Root Navigable object for a stack cannot be null.");
        NavigationGroup navGroup =
                new NavigationGroup(navigationGroupName, stacksToCreate, currentStack, colisNavigationOrigin);
        // The group is registered but not pushed onto mNavigationHistory. It becomes current only
        // through setCurrentLocation.
        mNavigationGroups.put(navigationGroupName, navGroup);
    }

    /**
     * Remove the given navigation group and notify all state change listeners.
     * Removal fails while the navigation history holds only one group.
     */
    public void removeNavigationGroup(final String navigationGroupName) {
        // Unknown names are ignored without an event.
        if (!mNavigationGroups.containsKey(navigationGroupName)) {
            return;
        }

        // This is checked before knowing whether the group is in the history at all. With exactly
        // one group in the history, no group can be removed; with an empty history, removal goes
        // ahead.
        if (mNavigationHistory.size() == 1) {
            throw new IllegalNavigationStateRemovalException();
        }

        // This must be decided before the group leaves the history, because afterwards the next
        // group is current.
        boolean isRemovingCurrentNavigationGroup = isCurrentNavigationGroup(navigationGroupName);
        NavigationGroup navGroup = mNavigationGroups.get(navigationGroupName);
        mNavigationHistory.remove(navGroup);
        mNavigationGroups.remove(navigationGroupName);
        // getStackMap returns copies, so listeners receive new location objects, not the ones that
        // were on the stacks.
        Map<String, Deque<NavigationLocation>> removedLocations = navGroup.getStackMap();
        Collection<NavigationLocation> removedNavigationLocations = new ArrayList<>();
        for (Deque<NavigationLocation> locationDeque : removedLocations.values()) {
            removedNavigationLocations.addAll(locationDeque);
        }
        if (isRemovingCurrentNavigationGroup) {
            /*
             * if current active NavigationGroup is removed then we need to fire CurrentLocationChangedEvent after
             * removing it from mNavigationHistory to change current location to next on NavigationGroup stack
             */
            fireOnCurrentLocationChangedEvent(NavigationStateChangeEvent.EventType.GROUP_DELETE);
        }

        // Fired after the current-location event, so listeners first see the new current location.
        fireOnNavigationLocationsRemoved(NavigationStateChangeEvent.EventType.GROUP_DELETE,
                navigationGroupName, removedNavigationLocations, new Bundle());
    }

    /**
     * Set the current navigation stack to the given navigation stack in the given
     * navigation group. navOrigin cannot be null.
     */
    public void setCurrentLocation(final String navigationGroupName,
            final String stackToSet, final NavigationOrigin navOrigin) {
        checkArgument(mNavigationGroups.containsKey(navigationGroupName),
                "Provided group name does not exist in the current navigation group set. "
                        + navigationGroupName);

        checkArgument(mNavigationGroups.get(navigationGroupName).containsStack(stackToSet),
                "Provided stack name is not a member of the selected navigation group. "
                        + navigationGroupName + ":" + stackToSet);

        if (isCurrentNavigationGroupAndStack(navigationGroupName, stackToSet)) {
            // Setting the already current group and stack is a no-op and fires no notification.
            return;
        }

        // Select the stack and move its group to the top of the navigation history.
        final NavigationGroup currNavGroup =
                mNavigationGroups.get(navigationGroupName);
        // The group records the stack before being moved to the top, so the event below reports
        // this stack.
        currNavGroup.setCurrentStack(stackToSet, navOrigin);

        // Removing and then pushing moves the group to the top without duplicating it.
        mNavigationHistory.remove(currNavGroup);
        mNavigationHistory.push(currNavGroup);

        fireOnCurrentLocationChangedEvent(EventType.STACK_SELECTION_UPDATE);
    }

    /**
     * Pushes a Navigable object to the top of the navigation stack.
     */
    public void pushToNavigationStack(final Navigable navigationRequest,
            final String navigationGroupName,
            final String stackToPush,
            final NavigationOrigin navOrigin) {
        checkArgument(mNavigationGroups.containsKey(navigationGroupName),
                "Provided group name does not exist in the current navigation group set. "
                        + navigationGroupName);

        checkArgument(mNavigationGroups.get(navigationGroupName).containsStack(stackToPush),
                "Provided stack name is not a member of the selected navigation group. "
                        + navigationGroupName + ":" + stackToPush);
        mNavigationGroups.get(navigationGroupName).push(stackToPush, navigationRequest, navOrigin);
        // A push to a stack that isn't current changes state silently; no event fires.
        if (isCurrentNavigationGroupAndStack(navigationGroupName, stackToPush)) {
            fireOnCurrentLocationChangedEvent(EventType.PUSH);
        }
    }

    /**
     * Pops a Navigable object off the top of the navigation stack.
     */
    public void popNavigationStack(final String navigationGroupName,
            final String navigationStackName) {

        // Check for proper navigation group and stack
        checkArgument(mNavigationGroups.containsKey(navigationGroupName),
                "Provided group name does not exist in the current navigation group set. "
                        + navigationGroupName);

        checkArgument(mNavigationGroups.get(navigationGroupName).containsStack(navigationStackName),
                "Provided stack name is not a member of the selected navigation group. "
                        + navigationGroupName + ":" + navigationStackName);

        // A stack holding only its root is not popped. Instead, the group steps back to the
        // previously selected stack.
        if (mNavigationGroups.get(navigationGroupName).getStackSize(navigationStackName) == 1) {
            // Only the current stack may step back through the history; a background stack at its
            // root throws.
            if (!getCurrentStackName(navigationGroupName).equals(navigationStackName)) {
                throw new AlreadyAtRootException("Cannot popNavigationStack " + navigationStackName
                        + " as it is already at root!");
            }

            // A history of one entry means there is no earlier stack to return to.
            if (mNavigationGroups.get(navigationGroupName).reachedEndOfStackHistory()) {
                throw new IllegalNavigationStateRemovalException();
            }

            // Only the history changes and the root location stays, so no removal event fires.
            mNavigationGroups.get(navigationGroupName).popFromStackHistory();
            if (isCurrentNavigationGroup(navigationGroupName)) {
                fireOnCurrentLocationChangedEvent(EventType.STACK_SELECTION_UPDATE);
            }
            return;
        }

        // pop navigation stack if there are more than one element
        NavigationLocation removedLocation =
                mNavigationGroups.get(navigationGroupName).pop(navigationStackName);

        // Removal is reported for any stack, but the current-location event fires only for the
        // current one.
        if (isCurrentNavigationGroupAndStack(navigationGroupName, navigationStackName)) {
            fireOnCurrentLocationChangedEvent(EventType.POP);
        }
        fireOnNavigationLocationsRemoved(NavigationStateChangeEvent.EventType.POP,
                navigationGroupName, Collections.singleton(removedLocation), new Bundle());
    }

    /**
     * Asks the top Navigable of the given stack whether it intercepts the pop.
     */
    public boolean popWithinNavigable(final String navigationGroupName,
                                      final String navigationStackName) {
        checkArgument(mNavigationGroups.containsKey(navigationGroupName),
                "Group " + navigationGroupName + " does not exist");

        checkArgument(mNavigationGroups.get(navigationGroupName).containsStack(navigationStackName),
                "Stack " + navigationStackName + " not a member of the group " + navigationGroupName);

        // This only asks the top Navigable; nothing is popped and no event fires.
        return mNavigationGroups.get(navigationGroupName).peek(navigationStackName).getNavigable()
                                .interceptPop();
    }

    /**
     * Pops all Navigable objects off the the given navigation stack, except its root.
     */
    public void popNavigationStackToRoot(final String navigationGroupName,
            final String navigationStackToPopToRoot) {
        checkArgument(mNavigationGroups.containsKey(navigationGroupName),
                "Provided group name does not exist in the current navigation group set. "
                        + navigationGroupName);

        checkArgument(mNavigationGroups.get(navigationGroupName).containsStack(
                        navigationStackToPopToRoot),
                "Provided stack name is not a member of the selected navigation group. "
                + navigationGroupName + ":" + navigationStackToPopToRoot);

        // Throws AlreadyAtRootException at root unless the root Navigable intercepts, in which
        // case the result is empty.
        Collection<NavigationLocation> removedLocations =
                mNavigationGroups.get(navigationGroupName).popToRoot(navigationStackToPopToRoot);
        // This fires even when an intercepted call removed nothing. The removal event below is
        // skipped for an empty result.
        if (isCurrentNavigationGroupAndStack(navigationGroupName, navigationStackToPopToRoot)) {
            fireOnCurrentLocationChangedEvent(EventType.POP_TO_ROOT);
        }

        fireOnNavigationLocationsRemoved(
                NavigationStateChangeEvent.EventType.POP_TO_ROOT, navigationGroupName,
                removedLocations, new Bundle());
    }

    /**
     * Pops the current stack down to the given location, compared by reference.
     */
    public void popToLocation(NavigationLocation navigationLocationToPopTo) {
        String navigationGroupName = navigationLocationToPopTo.getNavigationGroupName();

        // The location must be in the current group's current stack, because
        // NavigationGroup.popToLocation works on that group's current stack.
        checkArgument(isCurrentNavigationGroupAndStack(navigationGroupName,
                        navigationLocationToPopTo.getStackName()),
                "Provided location's group is not current");

        // Throws IllegalArgumentException when the location isn't in the stack; the stack is
        // restored before the throw.
        Collection<NavigationLocation> removedLocations =
                mNavigationGroups.get(navigationGroupName).popToLocation(navigationLocationToPopTo);

        // Popping to the location already on top removes nothing and fires nothing.
        if (removedLocations.size() > 0) {
            fireOnCurrentLocationChangedEvent(EventType.POP);
            fireOnNavigationLocationsRemoved(NavigationStateChangeEvent.EventType.POP,
                    navigationGroupName, removedLocations, new Bundle());
        }
    }

    /**
     * Remove all of the given navigation locations from the stack. This does NOT make any guarantees
     * that the stack order remains the same. All of the given locations must be from the same
     * navigation group and stack. This MUST be fewer elements than the current stack contains,
     * effectively denying the capability to reset the stack.
     * @throws IllegalNavigationStateRemovalException if ALL of the given locations exist on the
     *          target stack.
     *
     * @param locationsToRemove properly sorted locations in the same stack and group.
     */
    public void remove(Set<NavigationLocation> locationsToRemove) {
        // Null comes back for an empty set, and also when the first location's group is unknown.
        // In both cases nothing is removed and nothing fires.
        NavigationGroup navigationGroup = validateRemovals(locationsToRemove);

        if (navigationGroup != null) {  // currently only null if empty
            Collection<NavigationLocation> removedLocations = new ArrayList<>();

            String groupName = navigationGroup.getName();
            // This watches the group's current stack, which need not be the stack the locations
            // come from. Removals from another stack leave its top unchanged.
            String stackName = navigationGroup.getCurrentStackName();

            boolean stackChanged = false;
            // Kept to detect, by reference, whether the top moved.
            NavigationLocation currentLocation = navigationGroup.peek(stackName);

            for (NavigationLocation locationToRemove : locationsToRemove) {
                // Locations not found on their stack return false and are left out of the event.
                boolean locationRemoved = navigationGroup.remove(locationToRemove);
                if (locationRemoved) {
                    removedLocations.add(locationToRemove);
                }
            }

            // Only a top change in the current group counts. In a background group the top may
            // change without a current-location event.
            if (isCurrentNavigationGroup(groupName) && currentLocation != navigationGroup.peek(stackName)) {
                stackChanged = true;
            }

            if (removedLocations.size() > 0) {
                // fire onCurrentLocationChanged if stack moved forward
                if (stackChanged) {
                    fireOnCurrentLocationChangedEvent(EventType.POP);
                }

                // fire onNavigationLocationsRemoved
                fireOnNavigationLocationsRemoved(NavigationStateChangeEvent.EventType.POP,
                        groupName, removedLocations, new Bundle());
            }
        }
    }

    /**
     * Validate the larger of arguments/preconditions for {@link #remove(Set)}.
     * All of the given locations must be from the same navigation group and stack.
     * This MUST be fewer elements than the current stack contains,
     * effectively denying the capability to reset the stack.
     *
     * @param locationsToRemove a Set of NavigationLocation to perform validation on.
     * @return the {@link NavigationGroup} corresponding to the given locations or null if empty.
     * @throws IllegalNavigationStateRemovalException if ALL of the given locations exist on the
     *          target stack.
     */
    private NavigationGroup validateRemovals(Set<NavigationLocation> locationsToRemove) {
        NavigationGroup navigationGroup = null;
        // An empty set skips every check and yields null.
        if (locationsToRemove.size() > 0) {
            Iterator<NavigationLocation> iterator = locationsToRemove.iterator();
            NavigationLocation first = iterator.next();
            // Only the first location's group and stack feed the size check below, which runs
            // before the rest are examined.
            checkArgument(first != null, "location cannot be null");
            String navGroupName = first.getNavigationGroupName();
            String stackName = first.getStackName();

            navigationGroup = mNavigationGroups.get(navGroupName);
            // Only counts are compared, so a set as large as the stack is rejected even if some of
            // its locations are not on it. For example, with a stack of 3, a set of 3 throws and a
            // set of 2 passes. An unknown group or stack skips this check.
            if (navigationGroup != null && navigationGroup.containsStack(stackName)
                    && locationsToRemove.size() >= navigationGroup.getStackSize(stackName)) {
                throw new IllegalNavigationStateRemovalException(String.format(Locale.US,
                        "Remove operation failed!\nAttempting to remove %d locations: %s"
                                + "\nFrom stack %s containing %d locations: %s",
                        locationsToRemove.size(), stringify(locationsToRemove),
                        stackName, navigationGroup.getStackSize(stackName),
                        stringify(navigationGroup.getStackMap().get(stackName))));
            }

            // check all other locations match
            while (iterator.hasNext()) {
                NavigationLocation next = iterator.next();
                checkArgument(next != null, "location cannot be null");
                // Group and stack names compare case-sensitively here, unlike in the current-group
                // checks.
                if (!navGroupName.equals(next.getNavigationGroupName())
                        || !stackName.equals(next.getStackName())) {
                    throw new IllegalArgumentException("All locations must be from the same group and stack");
                }
            }
        }
        return navigationGroup;
    }

    /**
     * Null yields an empty string. Each location goes on its own line, indented by two tabs, using
     * its toString.
     */
    private String stringify(Iterable<NavigationLocation> locations) {
        if (locations == null) return "";

        Iterator<NavigationLocation> iterator = locations.iterator();
        // pretty print in tabs
        StringBuilder builder = new StringBuilder();
        while (iterator.hasNext()) {
            NavigationLocation location = iterator.next();
            builder.append("\n\t\t");
            builder.append(location);
        }
        return builder.toString();
    }

    /**
     * Adds a new stack in the given group and pushes the navigationRequest in it.
     */
    public void createStack(Navigable navigationRequest, String navigationGroupName,
            String stackToPush, NavigationOrigin navigationOrigin) {
        // Only the group is checked; the stack need not exist yet.
        checkArgument(mNavigationGroups.containsKey(navigationGroupName),
                "Provided group name does not exist in the current navigation group set. "
                        + navigationGroupName);
        // push creates the stack when it is missing, and an existing stack just gets the location
        // on top. A new stack is not added to the stack history, so it does not become current.
        mNavigationGroups.get(navigationGroupName).push(stackToPush, navigationRequest,
                navigationOrigin);
        // True only when a stack of this name was already current, so creating a new stack fires
        // nothing.
        if (isCurrentNavigationGroupAndStack(navigationGroupName, stackToPush)) {
            fireOnCurrentLocationChangedEvent(EventType.PUSH);
        }
    }

    /**
     * Remove the given stack within the given navigation group.
     */
    public void deleteStack(final String navigationGroupName, final String stackName) {
        checkArgument(mNavigationGroups.containsKey(navigationGroupName),
                "Provided group name does not exist in the current navigation group set. "
                        + navigationGroupName);
        // Decided before removal, because afterwards the group's current stack has changed.
        boolean currentStackDeleted = isCurrentNavigationGroupAndStack(navigationGroupName, stackName);
        // Throws for an unknown or root stack. The returned deque holds the live locations, not
        // copies.
        Collection<NavigationLocation> initialCurrentLocations = mNavigationGroups.get(navigationGroupName).removeStack(stackName);

        if (currentStackDeleted) {
            // if the current Stack is removed then we need to fire current location changed event
            fireOnCurrentLocationChangedEvent(EventType.STACK_DELETE);
        }
        fireOnNavigationLocationsRemoved(NavigationStateChangeEvent.EventType.STACK_DELETE,
                navigationGroupName, initialCurrentLocations, new Bundle());
    }

    private boolean isCurrentNavigationGroupAndStack(final String navigationGroupName,
            final String stackName) {
        final String currNavGroupName = getCurrentNavigationGroupName();
        // Names compare case-insensitively. When no group is current, the first test fails and the
        // short circuit keeps get from being called with null.
        return navigationGroupName.equalsIgnoreCase(currNavGroupName) && stackName.equalsIgnoreCase(
                mNavigationGroups.get(currNavGroupName).getCurrentStackName());
    }

    private boolean isCurrentNavigationGroup(final String navigationGroupName) {
        final String currNavGroupName = getCurrentNavigationGroupName();
        return navigationGroupName.equalsIgnoreCase(currNavGroupName);
    }

    /**
     * Requires a current group. With an empty history the lookup yields null and this throws
     * NullPointerException.
     */
    void fireOnCurrentLocationChangedEvent(final EventType eventType) {
        final String nextNPName = getCurrentNavigationGroupName();
        final String nextSName =
                mNavigationGroups.get(nextNPName).getCurrentStackName();
        // The live top location goes into the event, while the snapshot holds copies.
        final NavigationLocation nl =
                mNavigationGroups.get(nextNPName).peek(nextSName);

        // Attach the launch type to the origin before listeners see the location
        attachUserActionMetadata(nl);

        final NavigationStateChangeEvent newNavigationChangedEventToFire =
                new NavigationStateChangeEvent.Builder().eventType(eventType).finalNavigationState(
                        new NavigationState(nextSName, nl))
                                                        .stateSnapshot(
                                                        mNavigationGroups.get(nextNPName)
                                                                         .getStackMap())
                                                        .stackHistory(mNavigationGroups.get(
                                                                nextNPName)
                                                                                       .getStackHistory())
                                                        .build();
        final StartupLatencyLogger latencyLogger = StartupLatencyLogger.getInstance();
        final String latencyLogTag = "NavigationService.NavigationListeners.onCurrentLocationChanged";
        latencyLogger.start(latencyLogTag);

        // The listener set is read from the registry on each event. A listener exception is not
        // caught here: it reaches the caller, and later listeners are skipped.
        for(final NavigationStateChangeEventListener listener : mFactory.getExecutables(RegistryFactory.getRegistry())) {
            final String listenerTag = "NavigationListener_" + listener.getClass().getName() + ".onCurrentLocationChanged";
            latencyLogger.start(listenerTag);
            listener.onCurrentLocationChanged(newNavigationChangedEventToFire);
            latencyLogger.end(listenerTag);
        }

        latencyLogger.end(latencyLogTag);
    }

    void fireOnNavigationLocationsRemoved(final EventType eventType,
                                          final String navigationGroupName,
                                          final Collection<NavigationLocation> removedLocations,
                                          final Bundle bundleInfo) {

        // An empty removal fires no event.
        if (removedLocations.isEmpty()) {
            return;
        }

        final NavigationLocationsRemovedEvent newNavigationLocationsRemovedEventToFire =
                new NavigationLocationsRemovedEvent.Builder().eventType(eventType)
                                                             .groupName(navigationGroupName)
                                                             .removedLocations(removedLocations)
                                                             .bundleInfo(bundleInfo)
                                                             .build();
        for (final NavigationStateChangeEventListener listener : mFactory.getExecutables(RegistryFactory.getRegistry())) {
            try {
                listener.onNavigationLocationsRemoved(newNavigationLocationsRemovedEventToFire);
            } catch (AbstractMethodError e) {
                // The JVM throws AbstractMethodError when a listener class has no implementation
                // of this method. It is logged and the next listener still runs; other throwables
                // propagate.
                DebugUtil.Log.e(TAG,
                        "error occurs on Listener: " + listener.getClass().getSimpleName(), e);
            }
        }
    }

    /**
     * Adds the launch type of the current user action to the location's origin metadata.
     */
    private void attachUserActionMetadata(final NavigationLocation mNL) {
        // The origin must be non-null, or this throws NullPointerException. This runs on every
        // current-location event.
        final NavigationOrigin navOrigin = mNL.getNavigationOrigin();
        navOrigin.addToMetadata(
                "launchType",
                UserActionTimeProvider.getLaunchType());
    }
}
