package com.amazon.mShop.control.cvsd;

import com.amazon.rio.j2me.client.services.mShop.Address;

import java.util.Vector;

/**
 * What the last convenience-store (CVSD) search returned, kept for the screens that show it: the addresses (the
 * stores found, or the candidate addresses when the searched one was not precise), the service's message, and the
 * store the customer picked for the order.
 */
public final class CVSDReceivedResult {
    /** The addresses of the last search, in the order received. */
    public static final Vector receivedAddresss = new Vector();
    public static Integer receivedType;
    public static String receivedMessage;
    /** The store picked as the order's shipping address, or null. */
    public static Address selectedStore;

    private CVSDReceivedResult() {
    }

    /** Forgets the last search (not the picked store). */
    public static void reset() {
        receivedAddresss.clear();
        receivedType = null;
        receivedMessage = null;
    }
}
