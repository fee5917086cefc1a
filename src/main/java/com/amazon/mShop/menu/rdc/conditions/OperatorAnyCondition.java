package com.amazon.mShop.menu.rdc.conditions;

import com.amazon.mShop.menu.rdc.model.RawItemCondition;
import com.amazon.mShop.menu.rdc.model.RawMap;

import java.util.List;

import javax.annotation.Nonnull;

/**
 * Holds when at least one of its child conditions holds.
 */
public class OperatorAnyCondition extends RawItemCondition {

    public OperatorAnyCondition(RawMap requirement, RawMap override, List<RawItemCondition> conditions) {
        super(requirement, override, conditions);
    }

    public OperatorAnyCondition(@Nonnull OperatorAnyCondition condition) {
        super(condition);
    }

    @Override
    public boolean evaluate() {
        List<RawItemCondition> children = getChildConditions();
        if (children == null) {
            return false;
        }
        // Every child is evaluated, so each one records the weblab it looked at.
        boolean result = false;
        for (RawItemCondition child : children) {
            result |= child.evaluate();
        }
        return result;
    }

    @Override
    public RawItemCondition deepCopy() {
        return new OperatorAnyCondition(this);
    }
}
