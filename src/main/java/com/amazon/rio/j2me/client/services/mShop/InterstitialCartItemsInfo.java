/*
 * Public-field record of cart messages: alert and saved-for-later RichMessages, HyperText header
 * and invalid-threshold messages, and subtotal and threshold deficit strings. Getters cover five
 * of the six fields; thresholdDeficit is reachable only as a field.
 */
package com.amazon.rio.j2me.client.services.mShop;

public class InterstitialCartItemsInfo {
    public RichMessage alertMessage;
    public HyperText savedForLaterHeader;
    public RichMessage savedForLaterMessage;
    public String validCartSubtotal;
    public String thresholdDeficit;
    public HyperText invalidThresholdItemMessage;

    public RichMessage getAlertMessage() {
        return alertMessage;
    }

    public HyperText getSavedForLaterHeader() {
        return savedForLaterHeader;
    }

    public RichMessage getSavedForLaterMessage() {
        return savedForLaterMessage;
    }

    public String getValidCartSubtotal() {
        return validCartSubtotal;
    }

    public HyperText getInvalidThresholdItemMessage() {
        return invalidThresholdItemMessage;
    }
}
