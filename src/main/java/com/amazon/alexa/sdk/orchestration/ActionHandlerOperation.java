/*
 * Pairs an Action with the ActionHandler that runs it. Both are required, so null for either
 * throws NullPointerException at construction, and neither can change afterwards.
 */
package com.amazon.alexa.sdk.orchestration;

import com.amazon.alexa.sdk.orchestration.action.Action;
import com.amazon.alexa.sdk.orchestration.handler.ActionHandler;
import com.google.common.base.Preconditions;

/**
 * An action paired with the handler that is to run it.
 */
public class ActionHandlerOperation {

    private final Action mAction;
    private final ActionHandler mActionHandler;

    public ActionHandlerOperation(final Action action, final ActionHandler actionHandler) {
        mAction = Preconditions.checkNotNull(action);
        mActionHandler = Preconditions.checkNotNull(actionHandler);
    }

    public Action getAction() {
        return mAction;
    }

    public ActionHandler getActionHandler() {
        return mActionHandler;
    }
}
