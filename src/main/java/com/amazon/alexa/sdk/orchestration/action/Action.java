package com.amazon.alexa.sdk.orchestration.action;

import com.amazon.alexa.sdk.orchestration.ActionType;
import com.amazon.alexa.sdk.primitives.alexaclient.directives.Directive;
import com.google.common.base.Preconditions;

/**
 * {@link Action} represents a single item that can be executed by the system.
 * Each Action will contain a {@link ActionType} that describes what kind of action will be executed.
 * Optionally, it may contain a {@link Directive} if one needs to be passed in for the Action.
 */
public class Action {
    private final ActionType mActionType;
    private final Directive mDirective;

    /**
     * Creates an action without a directive, so getDirective returns null.
     */
    Action(ActionType actionType) {
        this(actionType, null);
    }

    Action(ActionType actionType, Directive directive) {
        // A null action type fails here with a NullPointerException; the directive may be null.
        this.mActionType = Preconditions.checkNotNull(actionType);
        this.mDirective = directive;
    }

    public ActionType getActionType() {
        return mActionType;
    }

    public Directive getDirective() {
        return mDirective;
    }

    /**
     * Represents whether or not execution of this {@link Action} should cancel the
     * execution of any Actions submitted after it.
     */
    public boolean shouldCancelActionSequence() {
        // Plain actions never cancel later ones; DynamicEventAction overrides this to return true.
        return false;
    }

    @Override
    public String toString() {
        return "Action{ "+
                "ActionType="+mActionType+
                ", Directive="+mDirective+
                "}";
    }
}
