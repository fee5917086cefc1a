/*
 * Negates a single child expression. A missing child counts as malformed when evaluated, but
 * toString still renders a placeholder for it. Exceptions from the child propagate unchanged
 * rather than being negated.
 */
package com.amazon.mShop.chrome.extensions.rules;

import com.amazon.mShop.menu.rdc.model.VersionNumber;

public class NotExpression extends BooleanExpression {
    private BooleanExpression child;

    public NotExpression(BooleanExpression child) {
        this.child = child;
    }

    @Override
    public boolean evaluate(String input, VersionNumber versionNumber) throws MalformedRuleException {
        if (child == null) {
            logMetrics("cc_fail_eval_not");
            throw new MalformedRuleException("NOT Expression with no child");
        }

        return !child.evaluate(input, versionNumber);
    }
    @Override
    public String toString() {
        if (child == null) {
            return "(! [MISSING CHILD])";
        } else {
            return "(!" + child.toString() + ")";
        }
    }
}
