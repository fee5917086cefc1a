package com.amazon.mShop.packard.util;

/**
 * The types of a glow toaster's submit action, as the toaster service names them.
 */
public enum ActionType {
    /**
     * Set the toaster's address as the delivery address.
     */
    SET_ADDRESS
}
