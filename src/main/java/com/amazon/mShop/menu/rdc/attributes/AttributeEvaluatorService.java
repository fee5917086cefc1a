package com.amazon.mShop.menu.rdc.attributes;

import java.util.HashMap;
import java.util.Map;

/**
 * A Service that enables the resolution of App Attributes.
 *
 */
public class AttributeEvaluatorService {
    private final Map<String, AttributeEvaluator> mEvaluators = new HashMap<String, AttributeEvaluator>();

    public static AttributeEvaluatorService sInstance;

    /**
     * Singleton access method.
     */
    public static AttributeEvaluatorService getInstance() {
        // Created on the first call. Later calls return the same instance.
        if (sInstance == null) {
            sInstance = new AttributeEvaluatorService();
        }
        return sInstance;
    }

    /**
     * Adds the given {@link AttributeEvaluator} with name attributeName.
     *
     * @param attributeName that uniquely identifies the evaluator to add.
     * @param attributeEvaluator to add.
     */
    public void addEvaluator(final String attributeName, final AttributeEvaluator attributeEvaluator) {
        synchronized (this) {
            // Adding a name that is already present replaces the earlier evaluator.
            mEvaluators.put(attributeName, attributeEvaluator);
        }
    }

    /**
     * Evaluates the AttributeEvaluator with attributeName.
     *
     * @param attributeName that uniquely identifies the evaluator to run.
     * @return Whether the AttributeEvaluator evaluates to true.
     */
    public synchronized boolean evaluate(final String attributeName) {
        // The whole method holds the instance lock, so evaluator.evaluate() also runs under it. A
        // slow evaluator holds up addEvaluator and other evaluate calls.
        AttributeEvaluator evaluator;
        synchronized (this) {
            evaluator = mEvaluators.get(attributeName);
        }

        // An unregistered name evaluates to false rather than throwing.
        if (evaluator == null) {
            return false;
        } else {
            return evaluator.evaluate();
        }
    }
}
