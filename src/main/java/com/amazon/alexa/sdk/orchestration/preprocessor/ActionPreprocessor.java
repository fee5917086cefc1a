package com.amazon.alexa.sdk.orchestration.preprocessor;

import com.amazon.alexa.sdk.orchestration.action.Action;

import java.util.List;

/**
 * Rewrites the actions of a sequence before they are scheduled. The list is changed in place.
 */
public interface ActionPreprocessor {

    void process(List<Action> executeList);
}
