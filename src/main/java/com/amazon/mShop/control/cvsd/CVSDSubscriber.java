package com.amazon.mShop.control.cvsd;

import com.amazon.mShop.control.GenericSubscriber;

/**
 * Told when a convenience-store search (CVSDController) has its answer in CVSDReceivedResult.
 */
public interface CVSDSubscriber extends GenericSubscriber {

    /** The searched address was not precise: CVSDReceivedResult holds the candidate addresses to pick from. */
    void onRefinementsReceived();

    /** CVSDReceivedResult holds the stores found (none when the service only sent a message). */
    void onDeliveryLocationsReceived();
}
