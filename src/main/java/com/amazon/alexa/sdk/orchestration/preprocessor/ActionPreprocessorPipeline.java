package com.amazon.alexa.sdk.orchestration.preprocessor;

import com.amazon.alexa.sdk.orchestration.action.Action;
import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runs the action preprocessors, in order, over a copy of the actions.
 */
public class ActionPreprocessorPipeline {

    private final List<ActionPreprocessor> mPreprocessors;

    public ActionPreprocessorPipeline() {
        this(new MultiturnPreprocessor());
    }

    ActionPreprocessorPipeline(ActionPreprocessor... preprocessors) {
        mPreprocessors = Arrays.asList(preprocessors);
    }

    /**
     * Returns a new list: the given one may be a read-only view.
     */
    public List<Action> process(List<Action> actions) {
        Preconditions.checkNotNull(actions);
        List<Action> executeList = new ArrayList<>(actions);
        for (ActionPreprocessor preprocessor : mPreprocessors) {
            preprocessor.process(executeList);
        }
        return executeList;
    }
}
