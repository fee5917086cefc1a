package com.amazon.mShop.menu.rdc.conditions;

import com.amazon.mShop.menu.rdc.model.RawItemCondition;
import com.amazon.mShop.menu.rdc.model.RawMap;

import java.util.List;

import javax.annotation.Nonnull;

/**
 * Holds when it has child conditions and every one of them holds.
 */
public class OperatorAndCondition extends RawItemCondition {

    public OperatorAndCondition(RawMap requirement, RawMap override, List<RawItemCondition> conditions) {
        super(requirement, override, conditions);
    }

    public OperatorAndCondition(@Nonnull OperatorAndCondition condition) {
        super(condition);
    }

    @Override
    public boolean evaluate() {
        List<RawItemCondition> children = getChildConditions();
        if (children == null || children.isEmpty()) {
            return false;
        }
        // Every child is evaluated, so each one records the weblab it looked at.
        boolean result = true;
        for (RawItemCondition child : children) {
            result &= child.evaluate();
        }
        return result;
    }

    @Override
    public RawItemCondition deepCopy() {
        return new OperatorAndCondition(this);
    }
}
