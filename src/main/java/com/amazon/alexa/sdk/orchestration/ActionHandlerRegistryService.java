package com.amazon.alexa.sdk.orchestration;

import com.amazon.alexa.sdk.orchestration.handler.ActionHandler;
import com.amazon.alexa.sdk.primitives.alexaclient.contexts.ClientContext;

import java.util.List;
import java.util.Set;

/**
 * A service for registering a set of {@link ActionHandler}s to an {@link ActionType}.
 */
public interface ActionHandlerRegistryService {

    /**
     * Registers an {@link ActionHandler} to take action for a given {@link ActionType}.
     *
     * @param actionType the {@link ActionType} to handle
     * @param actionHandler the {@link ActionHandler} assigned to handle the action type
     */
    void registerActionHandler(final ActionType actionType, final ActionHandler actionHandler);

    /**
     * Unregisters an {@link ActionHandler} (if present) for a given {@link ActionType}.
     *
     * @param actionType the {@link ActionType} to unregister the {@link ActionHandler} for
     * @param actionHandler the {@link ActionHandler} previously registered for the action type
     * @return true if the handler was registered and has been removed
     */
    boolean unregisterActionHandler(final ActionType actionType, final ActionHandler actionHandler);

    /**
     * Returns the {@link ActionHandler} set registered for a given {@link ActionType}.
     *
     * @param actionType the action type to retrieve the {@link ActionHandler}s for
     */
    Set<ActionHandler> getActionHandlers(final ActionType actionType);

    /**
     * Gets the {@link ClientContext} for all the currently registered action handlers.
     *
     * @return All components requiring context.
     */
    List<ClientContext> getClientContexts();
}
