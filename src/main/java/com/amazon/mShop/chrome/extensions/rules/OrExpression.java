/*
 * Combines child expressions with logical OR, returning true at the first true child and false
 * only when every child is false. Children are fixed at construction, so an instance created with
 * no arguments always throws on evaluate.
 */
package com.amazon.mShop.chrome.extensions.rules;

import com.amazon.mShop.menu.rdc.model.VersionNumber;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OrExpression extends BooleanExpression {

    private List<BooleanExpression> children;

    public OrExpression(BooleanExpression... children) {
        this.children = new ArrayList<>();
        Collections.addAll(this.children, children);
    }

    @Override
    public boolean evaluate(String input, VersionNumber versionNumber) throws MalformedRuleException {
        if (children.isEmpty()) {
            logMetrics("cc_fail_eval_or");
            throw new MalformedRuleException("OR Expression with no children");
        }

        // With children [false, true, throwing], the result is true and the throwing child never
        // runs; with [false, throwing], the exception propagates.
        for (BooleanExpression child : children) {
            if (child.evaluate(input, versionNumber)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String toString() {
        // Renders, for example, "(a || b)"; an empty list gives "()".
        StringBuilder s = new StringBuilder("(");
        for (int i = 0; i < children.size(); ++i) {
            s.append(children.get(i).toString());
            if (i != children.size() - 1) {
                s.append(" || ");
            }
        }
        s.append(")");
        return s.toString();
    }
}
