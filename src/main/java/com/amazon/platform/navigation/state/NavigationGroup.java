package com.amazon.platform.navigation.state;

import com.amazon.platform.navigation.api.state.Navigable;
import com.amazon.platform.navigation.api.state.NavigationLocation;
import com.amazon.platform.navigation.api.state.NavigationOrigin;
import com.amazon.platform.navigation.api.state.exceptions.AlreadyAtRootException;

import java.util.Collection;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingDeque;

import static com.google.common.base.Preconditions.checkArgument;

/**
 * A navigation group is a collection of named stacks. This object is responsible for handling
 * stack switching, pushing, popping and creation of java native data structures for the caller.
 */
class NavigationGroup {
    private final String mGroupName;
    private final Map<String, Deque<NavigationLocation>> mStackMap;
    private final RootedBackStack<String> mBackStack;
    private String mRootStackName;

    /**
     *
     * @param groupName name of group
     * @param stackNameNavigableMap A map of stack names to Navigable objects (the master of that
     *                              stack's root)
     * @param rootStackName the name of the root stack. this must be a member of the given
     *                      stackNameNavigableMap
     */
    NavigationGroup(final String groupName,
                    final Map<String, Navigable> stackNameNavigableMap,
                    final String rootStackName,
                    final NavigationOrigin origin) {
        // The root stack anchors the stack history and can never be deleted, so it has to be one
        // of the initial stacks.
        checkArgument(stackNameNavigableMap.containsKey(rootStackName),
                "Stack " + rootStackName + " is not a member of the provided initial stacks.");
        mGroupName = groupName;

        // ConcurrentHashMap rejects null keys, so a null stack name throws NullPointerException on
        // lookup or insert.
        mStackMap = new ConcurrentHashMap<String, Deque<NavigationLocation>>();

        mRootStackName = rootStackName;
        // The history starts with only the root stack, so the root stack is current until another
        // one is selected.
        mBackStack = new RootedBackStack<String>(rootStackName);

        for (Map.Entry<String, Navigable> entry : stackNameNavigableMap.entrySet()) {
            final String stackName = entry.getKey();
            final Navigable rootNavigable = entry.getValue();
            // The deque has to be in the map before the push below, which looks the stack up by
            // name.
            mStackMap.put(stackName, new LinkedBlockingDeque<NavigationLocation>());
            // Each initial stack starts with its root navigable
            pushNewNavigationLocation(stackName, rootNavigable, origin);
        }
    }

    public boolean containsStack(final String stackName) {
        return mStackMap.containsKey(stackName);
    }

    public String getCurrentStackName() {
        return mBackStack.peek();
    }

    /**
     * Every location is copied into a new NavigationLocationImpl, so the result shares no location
     * objects with the live stacks. Reference comparisons against these copies, as in
     * popToLocation, will not match.
     */
    public Map<String, Deque<NavigationLocation>> getStackMap() {
        HashMap<String, Deque<NavigationLocation>> copy = new HashMap<>();
        for (Map.Entry<String, Deque<NavigationLocation>> e : mStackMap.entrySet()) {
            LinkedBlockingDeque<NavigationLocation> nlList = new LinkedBlockingDeque<>();
            // Iteration runs from head to tail, so each copied deque keeps the top-first order.
            for (NavigationLocation nl : e.getValue()) {
                NavigationLocationImpl copiedNL = new NavigationLocationImpl(nl.getNavigationGroupName(), nl.getStackName(), nl.getNavigable(), nl.getNavigationOrigin());
                nlList.add(copiedNL);
            }
            copy.put(e.getKey(), nlList);
        }
        return copy;
    }

    public void setCurrentStack(final String stackName, final NavigationOrigin navOrigin) {
        checkArgument(mStackMap.containsKey(stackName), "Stack " + stackName + " doesn't exist in navigation group " + getName() + ". ");
        checkArgument(navOrigin != null, "navOrigin cannot be null.");

        // The stack is recorded in the history first, so getCurrentStackName below already returns
        // it.
        mBackStack.push(stackName);

        final NavigationLocation locationToSet =  peek(getCurrentStackName());
        // Only NavigationLocationImpl instances take the new origin; other implementations keep
        // theirs.
        if (locationToSet instanceof NavigationLocationImpl) {
            NavigationLocationImpl locationImplToSet = (NavigationLocationImpl) locationToSet;
            locationImplToSet.setNavigationOrigin(navOrigin);
        }
    }

    /**
     * There is no guard here. The caller in NavigationStateComponent checks
     * reachedEndOfStackHistory before calling this.
     */
    public void popFromStackHistory() {
        mBackStack.pop();
    }

    public boolean reachedEndOfStackHistory() {
        return mBackStack.reachedEndOfBackStack();
    }

    public String getName() {
        return mGroupName;
    }

    public void push(final String stackName,
                     final Navigable navigable,
                     final NavigationOrigin navOrigin) {
        getOrCreateStack(stackName);
        pushNewNavigationLocation(stackName, navigable, navOrigin);
    }

    public NavigationLocation pop(final String stackName) {
        final Deque<NavigationLocation> stack = mStackMap.get(stackName);
        checkArgument(stack != null,
                "Attempting to pop from non-existent stack " + stackName);
        // There is no root protection: pop removes whatever is on top and throws
        // NoSuchElementException on an empty stack. Callers check the size first to keep the root.
        return stack.pop();
    }

    public NavigationLocation peek(final String stackName) {
        final Deque<NavigationLocation> stack = mStackMap.get(stackName);
        checkArgument(stack != null,
                "Attempting to peek from non-existent stack " + stackName);
        // Returns null for an empty stack.
        return stack.peek();
    }

    /**
     * Returns all non-root NavigationLocations that have been removed. The result is empty if the
     * stack is already at its root and the root Navigable intercepts the pop to root; if it does
     * not intercept, an {@link AlreadyAtRootException} is thrown instead.
     */
    public Collection<NavigationLocation> popToRoot(final String stackName) {
        Deque<NavigationLocation> stack = mStackMap.get(stackName);
        checkArgument(stack != null, "Cannot pop from non-existent stack " + stackName);
        // push adds at the head, so the tail is the root. This throws NoSuchElementException on an
        // empty stack.
        NavigationLocation rootLocation = stack.getLast();
        // The Navigable is asked on every call, but its answer only matters when the stack holds
        // just the root.
        boolean interceptedByNavigable = rootLocation.getNavigable().interceptPopToRoot();
        if (stack.size() == 1) {
            if (!interceptedByNavigable) {
                throw new AlreadyAtRootException("Cannot popToRoot on stack " + stackName
                        + " as it is already at root!");
            } else {
                return Collections.emptyList();
            }
        }
        // Taking the root out first leaves only non-root locations for the copy, in top-first
        // order.
        stack.remove(rootLocation);
        // Copy of the non-root locations, which are now inaccessible by the client
        Deque<NavigationLocation> removedLocations = new LinkedBlockingDeque<>(stack);

        stack.clear();
        // Add back a single root to the stack
        stack.push(rootLocation);

        return removedLocations;
    }

    /**
     * Works on the group's current stack and compares locations by reference (==).
     */
    public Collection<NavigationLocation> popToLocation(final NavigationLocation navigationLocation) {
        Deque<NavigationLocation> currentStack = mStackMap.get(getCurrentStackName());
        Deque<NavigationLocation> removedLocations = new LinkedBlockingDeque<>();

        // The location is already on top, so nothing is removed.
        if (currentStack.peek() == navigationLocation) {
            return removedLocations;
        }
        else if (currentStack.peekLast() == navigationLocation) {
            // This is reached only when the stack holds at least two locations, since a single one
            // matched above. popToRoot therefore returns the non-root locations instead of
            // throwing.
            return popToRoot(navigationLocation.getStackName());
        }

        // Popped locations are appended in order, so removedLocations mirrors the stack from the
        // top down. On a miss it replaces the emptied stack in the same order.
        while (!currentStack.isEmpty()) {
            if (currentStack.peek() == navigationLocation) {
                return removedLocations;
            } else {
                // Pop until the element is found in the stack
                removedLocations.addLast(currentStack.pop());
            }
        }

        // not found - add back popped elements
        mStackMap.put(getCurrentStackName(), removedLocations);
        throw new IllegalArgumentException("location not found in current stack");
    }

    /**
     * Remove the given location from its respective stack. Uses <strong>reference
     * equality</strong> to perform the removal.
     * @see Deque#remove(Object)
     * @return true if successfully removed, else false
     */
    public boolean remove(NavigationLocation location) {
        String groupName = location.getNavigationGroupName();
        String stackName = location.getStackName();
        if (!getName().equals(groupName)) {
            return false;
        }

        if (!mStackMap.containsKey(stackName)) {
            return false;
        }

        // The containsKey check above means this finds the existing stack; nothing is created.
        return getOrCreateStack(location.getStackName()).remove(location);
    }

    public Collection<NavigationLocation> removeStack(final String stackName) {
        // Unknown stacks and the root stack are rejected.
        checkArgument(mStackMap.get(stackName) != null, "Stack " + stackName + " does not exist within this navigation group!");
        checkArgument(!stackName.equals(mRootStackName),
                "Stack " + stackName + " cannot be deleted as it is root stack!");

        // Every history entry for the stack is dropped, so popping the history can never select it
        // again.
        mBackStack.removeElement(stackName);
        // The removed deque itself is returned, not a copy.
        return mStackMap.remove(stackName);
    }

    public Stack<String> getStackHistory() {
        return mBackStack.getHistory();
    }

    int getStackSize(final String stackName) {
        checkArgument(mStackMap.get(stackName) != null, "Stack " + stackName + " does not exist within this navigation group!");
        return mStackMap.get(stackName).size();
    }

    /**
     * Returns the stack with the given name. If one does not exist, a new one is created.
     */
    private Deque<NavigationLocation> getOrCreateStack(final String stackName) {
        // push relies on this, so pushing to an unknown name adds a new stack.
        Deque<NavigationLocation> stack = mStackMap.get(stackName);
        if (stack == null) {
            stack = new LinkedBlockingDeque<NavigationLocation>();
            mStackMap.put(stackName, stack);
        }
        return stack;
    }

    private void pushNewNavigationLocation(final String stackName,
                                           final Navigable navigable,
                                           final NavigationOrigin navOrigin) {
        final NavigationLocation newNavigationLocation =
                new NavigationLocationImpl(getName(),
                        stackName,
                        navigable,
                        navOrigin);
        // The stack must already be in the map. push adds at the head, so the head is the top and
        // the tail is the root.
        mStackMap.get(stackName).push(newNavigationLocation);
    }


}
