/*
 * Callback reporting whether the Fling view is visible and whether it is collapsed.
 */
package com.amazon.mShop.fling;

public interface FlingViewStatusListener {
    void onFlingViewChanged(final boolean visible, final boolean collapsed);
}
