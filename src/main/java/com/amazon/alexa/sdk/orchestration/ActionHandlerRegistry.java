/*
 * Keeps, for each ActionType, the set of ActionHandlers registered for it, and exposes one shared
 * INSTANCE. Every public method is synchronized on the registry. Each type's handlers live in a
 * CopyOnWriteArraySet that is created the first time that type is looked up, so callers can
 * iterate a returned set while handlers are being added or removed.
 */
package com.amazon.alexa.sdk.orchestration;

import com.amazon.alexa.sdk.orchestration.handler.ActionHandler;
import com.amazon.alexa.sdk.primitives.alexaclient.contexts.ClientContext;
import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * A registry that maps an {@link ActionType} to an {@link ActionHandler}.
 */
public final class ActionHandlerRegistry implements ActionHandlerRegistryService {

    public static final ActionHandlerRegistry INSTANCE = new ActionHandlerRegistry();

    /**
     * Keys are never null. A type that has been looked up but never registered maps to an empty
     * set.
     */
    private final Map<ActionType, Set<ActionHandler>> mActionHandlers = new HashMap<>();

    ActionHandlerRegistry() {
    }

    @Override
    public synchronized void registerActionHandler(final ActionType actionType, final ActionHandler actionHandler) {
        Preconditions.checkNotNull(actionHandler);
        // A null type or handler throws NullPointerException. Registering the same handler twice
        // for a type leaves a single entry, because the set ignores duplicates.
        getActionHandlersInternal(actionType).add(actionHandler);
    }

    @Override
    public synchronized boolean unregisterActionHandler(final ActionType actionType, final ActionHandler actionHandler) {
        Preconditions.checkNotNull(actionType);
        Preconditions.checkNotNull(actionHandler);

        final Set<ActionHandler> actionHandlers = mActionHandlers.get(actionType);
        // Uses get rather than the internal helper, so unregistering never creates an empty entry.
        // Returns false when the type has no set or the handler is not in it.
        return (actionHandlers != null) && actionHandlers.remove(actionHandler);
    }

    /**
     * The returned view reads through to the live set, so it reflects later registrations. An
     * unknown type yields an empty set.
     */
    @Override
    public synchronized Set<ActionHandler> getActionHandlers(final ActionType actionType) {
        // Return an unmodifiable set so the contents cannot be changed outside this registry.
        return Collections.unmodifiableSet(getActionHandlersInternal(actionType));
    }

    @Override
    public synchronized List<ClientContext> getClientContexts() {
        final List<ClientContext> clientContexts = new ArrayList<>();

        // Handlers for CONTEXT_NEEDED are read in registration order. Each one adds its main
        // context when that is non-null, then all of its transient contexts, so a single handler
        // can add zero, one or several entries.
        for (final ActionHandler actionHandler : getActionHandlers(ActionType.CONTEXT_NEEDED)) {
            final ClientContext context = actionHandler.getContext();
            if (context != null) {
                clientContexts.add(context);
            }

            final Collection<ClientContext> transientContexts = actionHandler.getTransientContexts();
            if (transientContexts != null) {
                clientContexts.addAll(transientContexts);
            }
        }

        return clientContexts;
    }

    private Set<ActionHandler> getActionHandlersInternal(final ActionType actionType) {
        Preconditions.checkNotNull(actionType);
        Set<ActionHandler> actionHandlers = mActionHandlers.get(actionType);
        if (actionHandlers == null) {
            actionHandlers = new CopyOnWriteArraySet<>();
            mActionHandlers.put(actionType, actionHandlers);
        }

        return actionHandlers;
    }
}
