package com.amazon.mShop.actionBar;

/**
 * Implemented by features that contain or manage buttons in the action bar.
 */
public interface ActionBarIconController {
    /**
     * Indicates whether the action bar search icon should fade out in a smooth or sudden fashion.
     *
     * @return true - smooth fade out
     *         false - sudden disappearance
     */
    boolean isActionBarSearchIconFadeable();
}
