package com.amazon.mShop.storemodes.action;

/**
 * What a store modes button does when tapped.
 */
public interface StoreModesAction {
    void execute();
}
