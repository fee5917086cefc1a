/*
 * Combines child expressions with logical AND. Children are evaluated in order against the same
 * input and version, and evaluation stops at the first false. An empty child list is treated as a
 * malformed rule rather than as true.
 */
package com.amazon.mShop.chrome.extensions.rules;

import com.amazon.mShop.menu.rdc.model.VersionNumber;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AndExpression extends BooleanExpression {

    private List<BooleanExpression> children;

    public AndExpression(BooleanExpression... children) {
        this.children = new ArrayList<>();
        Collections.addAll(this.children, children);
    }

    /**
     * Children can be added after construction, so an expression created with no arguments can
     * still be filled before it is evaluated.
     */
    public void addChild(BooleanExpression expression) {
        this.children.add(expression);
    }

    @Override
    public boolean evaluate(String input, VersionNumber versionNumber) throws MalformedRuleException {
        if (children.isEmpty()) {
            logMetrics("cc_fail_eval_and");
            throw new MalformedRuleException("AND Expression with no children");
        }

        // Evaluation short-circuits: with children [true, false, throwing], the result is false,
        // the third child never runs and its error is never raised.
        for (BooleanExpression child : children) {
            if (!child.evaluate(input, versionNumber)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public String toString() {
        // Renders, for example, "(a && b)"; an empty list gives "()".
        StringBuilder s = new StringBuilder("(");
        for (int i = 0; i < children.size(); ++i) {
            s.append(children.get(i).toString());
            if (i != children.size() - 1) {
                s.append(" && ");
            }
        }
        s.append(")");
        return s.toString();
    }
}
