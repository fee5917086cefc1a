package com.amazon.mShop.android.opl;

/**
 * A step (view) of the one-page purchase. When the purchase changes, the purchase activity asks
 * every step to show it; the step on screen answers whether it is satisfied, so the flow goes on
 * to the next step.
 */
public interface OPLView {
    /**
     * @param isActiveScreen whether this step is the one on screen
     * @return for the step on screen, whether the purchase may go on to the next step
     */
    boolean onPurchaseUpdated(boolean isActiveScreen);
}
