package com.amazon.mShop.storemodes;

/**
 * Marks the activity that hosts store modes, so that the store modes service can tell a store
 * modes context from any other.
 */
public interface StoreModesContextInternal {
}
