/*
 * Bundles a header, a message and its card type for display, built directly in code rather than
 * parsed from JSON.
 */
package com.amazon.mShop.speedex.model;

public class SpeedexInfoViewModel {
    private String deliveryOptionsViewHeaderText;
    private String message;
    private MessageCardType messageCardType;

    /**
     * All three fields are set only here, with no setters, so an instance does not change after it
     * is built.
     */
    public SpeedexInfoViewModel(final String deliveryOptionsViewHeaderText, final String message,
                                final MessageCardType messageCardType) {
        this.deliveryOptionsViewHeaderText = deliveryOptionsViewHeaderText;
        this.message = message;
        this.messageCardType = messageCardType;
    }

    public String getDeliveryOptionsViewHeaderText() {
        return this.deliveryOptionsViewHeaderText;
    }

    public String getMessage() {
        return this.message;
    }

    public MessageCardType getMessageCardType() {
        return this.messageCardType;
    }

}
