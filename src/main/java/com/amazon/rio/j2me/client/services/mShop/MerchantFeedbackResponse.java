/*
 * Holds the feedback entries as a raw Vector, set through its single setter.
 */
package com.amazon.rio.j2me.client.services.mShop;

import java.util.Vector;

public class MerchantFeedbackResponse {
    private Vector feedback;

    public void setFeedback(final Vector value) {
        this.feedback = value;
    }
}
