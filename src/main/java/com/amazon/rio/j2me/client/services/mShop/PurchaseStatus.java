package com.amazon.rio.j2me.client.services.mShop;

import java.util.List;

/**
 * Contains a preliminary or final status of a purchase.
 */
public final class PurchaseStatus {

    /**
     * The message that should be presented to the user.
     */
    public String message;

    /**
     * Balance remaining on the Gift Card used to make the purchase.
     */
    public String gcRemainingBalance;

    /**
     * Follow-up step for the purchase.
     */
    public String nextStep;

    /**
     * The current status of the purchase.
     */
    public List<String> status;

    /**
     * @return the nextStep
     */
    public final String getNextStep() {
        return nextStep;
    }

    /**
     * @return the status
     */
    public final List<String> getStatus() {
        // Returns the list itself, not a copy, so changes the caller makes show here; it is null
        // when unset.
        return status;
    }

}
