/*
 * Carries an arbitrary JSON event and the callback that reports its outcome, typed as
 * DYNAMIC_EVENT with no directive. ActionFactory refuses DYNAMIC_EVENT, so instances are built
 * with this constructor. Running one cancels the actions submitted after it.
 */
package com.amazon.alexa.sdk.orchestration.action;

import com.amazon.alexa.sdk.orchestration.ActionType;
import com.amazon.alexa.sdk.orchestration.utils.CompletionCallback;
import com.google.common.base.Preconditions;

import org.json.JSONObject;

/**
 * {@link DynamicEventAction} that holds all attributes needed to execute an
 * arbitrary event.
 */
public class DynamicEventAction extends Action {

    private final JSONObject mEvent;
    private final CompletionCallback mCompletionCallback;

    public DynamicEventAction(JSONObject event, CompletionCallback completionCallback) {
        super(ActionType.DYNAMIC_EVENT);
        // Both arguments are required; a null event or callback throws NullPointerException here,
        // so the getters never return null.
        this.mEvent = Preconditions.checkNotNull(event);
        this.mCompletionCallback = Preconditions.checkNotNull(completionCallback);
    }

    public JSONObject getEvent() {
        return mEvent;
    }

    public CompletionCallback getCompletionCallback() {
        return mCompletionCallback;
    }

    @Override
    public boolean shouldCancelActionSequence() {
        return true;
    }
}
