/*
 * Stand-in for the shop app's service client library (com.amazon.shop.service), which the maker's other device
 * apps link to look up an item through the shop app's bound service; no package registry serves it. A request is
 * a Message carrying the ASIN; the answer goes back to the request's replyTo messenger.
 */
package com.amazon.shop.service;

import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;

/**
 * The messages between a client app and the shop app's item look-up service.
 */
public final class AmazonShopServiceInterface {
    /** What a client sends: look up the item of the ASIN in the message's data. */
    public static final int MSG_ITEM_LOOKUP = 1;

    /** What the service answers: the item, its fields in the message's data. */
    public static final int MSG_ITEM_RESPONSE = 2;

    /** What the service answers when the item could not be looked up. */
    public static final int MSG_ITEM_FAILURE = 3;

    /** The data key of the ASIN to look up. */
    public static final String KEY_ASIN = "asin";

    private AmazonShopServiceInterface() {
    }

    /** The ASIN of a look-up request, or null when the message is not one. */
    public static String getItemLookUpAsin(final Message message) {
        return message.what == MSG_ITEM_LOOKUP ? message.getData().getString(KEY_ASIN) : null;
    }

    /** Answers the request with the item. */
    public static void sendItemResponseToClient(final Message request, final Item item) throws RemoteException {
        final Message response = Message.obtain(null, MSG_ITEM_RESPONSE);
        response.setData(item.getBundle());
        request.replyTo.send(response);
    }

    /** Answers the request: no item. */
    public static void sendFailureResponseToClient(final Message request) throws RemoteException {
        request.replyTo.send(Message.obtain(null, MSG_ITEM_FAILURE));
    }
}
