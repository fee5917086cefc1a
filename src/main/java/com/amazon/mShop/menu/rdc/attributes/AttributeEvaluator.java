package com.amazon.mShop.menu.rdc.attributes;

/**
 * Computes the current value of a named app attribute used by menu conditions.
 */
public interface AttributeEvaluator {
    boolean evaluate();
}
