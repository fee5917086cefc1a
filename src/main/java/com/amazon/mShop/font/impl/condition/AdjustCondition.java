package com.amazon.mShop.font.impl.condition;

/**
 * Decides, each time it is asked, whether a typeface is to be adjusted.
 */
public interface AdjustCondition {
    boolean shouldAdjust();
}
