package com.amazon.mShop.chrome.extensions.rules;

import com.amazon.mShop.menu.rdc.model.VersionNumber;

/**
 * Stands for the rules of an item that could not be parsed: it fails to evaluate, so the item
 * never matches.
 */
public class InvalidExpression extends BooleanExpression {

    @Override
    public boolean evaluate(String input, VersionNumber versionNumber) throws MalformedRuleException {
        logMetrics("cc_fail_eval_invalid");
        throw new MalformedRuleException("Invalid rule expression");
    }

    @Override
    public String toString() {
        return "(INVALID)";
    }
}
