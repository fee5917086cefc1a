package com.amazon.alexa.sdk.orchestration.action;

import com.amazon.alexa.sdk.orchestration.ActionType;
import com.amazon.alexa.sdk.primitives.alexaclient.directives.Directive;

/**
 * ActionFactory Class
 * Used to create all generic Actions that are supported by the SDK.
 *
 */
public final class ActionFactory {
    /**
     * Only static factory methods are used, so no instances are created.
     */
    private ActionFactory() { }

    /**
     * Factory method for all {@link Action} types.
     * @param actionType The {@link ActionType} for the requested Action.
     * @return concrete implementation of the supplied {@link ActionType}.
     */
    public static Action create(ActionType actionType) {
        // Same as create(actionType, null): the action carries no directive.
        return create(actionType, null);
    }

    /**
     * Factory method for all {@link Action} types.
     * @param actionType The {@link ActionType} for the requested Action.
     * @param directive {@link Directive} to be included in the {@link Action}
     * @return concrete implementation of the supplied {@link ActionType}.
     */
    public static Action create(ActionType actionType, Directive directive) {
        // Switching on a null action type throws a NullPointerException.
        switch (actionType) {
            case ALEXA_ACTIVATED:
                return new AlexaActivatedAction(directive);
            case DYNAMIC_EVENT:
                // DynamicEventAction needs an event and a completion callback rather than a
                // directive, so it must be built through its own constructor.
                throw new IllegalStateException("DynamicEvent cannot be created via the factory.");
            default:
                // Any other type becomes a plain Action holding the given directive, which may be
                // null.
                return new Action(actionType, directive);
        }
    }
}
