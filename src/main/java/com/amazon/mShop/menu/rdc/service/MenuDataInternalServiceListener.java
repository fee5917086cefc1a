package com.amazon.mShop.menu.rdc.service;

/**
 * Told by the {@link MenuDataService} of changes to the overrides, item handlers or data of its menu.
 */
public interface MenuDataInternalServiceListener {
    void onOverrideUpdateReceived();

    void onItemHandlerUpdateReceived();

    void onMenuUpdateRequestReceived();
}
