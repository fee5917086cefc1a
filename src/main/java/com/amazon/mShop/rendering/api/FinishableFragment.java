package com.amazon.mShop.rendering.api;

/**
 * A fragment that can end itself.
 */
public interface FinishableFragment {
    void finish();
}
