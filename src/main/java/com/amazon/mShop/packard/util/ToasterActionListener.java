package com.amazon.mShop.packard.util;

/**
 * Told what the customer does with a glow toaster.
 */
public interface ToasterActionListener {
    /**
     * The customer wants to choose a delivery location.
     */
    void onSelectLocation();

    /**
     * The toaster's address has been set as the delivery address.
     */
    void onSetAddress();

    void onDismiss();
}
