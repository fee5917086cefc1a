/*
 * Holds the reply to a home request: nearby stores, a message and a numeric state.
 */
package com.amazon.rio.j2me.client.services.mShop;

import java.util.Vector;

public class MIDHomeResponse {

    /**
     * The Vector is stored and returned without copying, so it stays null until set.
     */
    private Vector<LocalStoreInfo> storeInfos;
    private RichNotification message;
    /**
     * A primitive int, so it reads 0 when never set, which cannot be told apart from a real 0.
     */
    private int midState;

    public MIDHomeResponse() {
    }

    public Vector<LocalStoreInfo> getStoreInfos() {
        return storeInfos;
    }

    public void setStoreInfos(Vector<LocalStoreInfo> value_) {
        this.storeInfos = value_;
    }

    public RichNotification getMessage() {
        return message;
    }

    public void setMessage(RichNotification value_) {
        this.message = value_;
    }

    public int getMidState() {
        return midState;
    }

    public void setMidState(int value_) {
        this.midState = value_;
    }

}
