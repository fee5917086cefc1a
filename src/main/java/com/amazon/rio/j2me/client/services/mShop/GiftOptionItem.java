package com.amazon.rio.j2me.client.services.mShop;

import java.util.List;

/**
 * Gift settings tied to the line item named by lineItemId. Every field is null until set.
 */
public class GiftOptionItem {

    public String          lineItemId;
    public String          desc;
    public List<GiftOption>  giftOption;
    public String          giftMessage;

    /**
     * Get the LineItemId
     *
     */
    public String getLineItemId() {
        return lineItemId;
    }

    /**
     * Set the LineItemId
     *
     * @param value_
     */
    public void setLineItemId(final String value_) {
        lineItemId = value_;
    }

    /**
     * Set the Desc
     *
     * @param value_
     */
    public void setDesc(final String value_) {
        desc = value_;
    }

    /**
     * Get the GiftOption
     *
     */
    public List<GiftOption> getGiftOption() {
        return giftOption;
    }

    /**
     * Set the GiftOption
     *
     * @param value_
     */
    public void setGiftOption(final List<GiftOption> value_) {
        giftOption = value_;
    }

    /**
     * Get the GiftMessage
     *
     */
    public String getGiftMessage() {
        return giftMessage;
    }

    /**
     * Set the GiftMessage
     *
     * @param value_
     */
    public void setGiftMessage(final String value_) {
        giftMessage = value_;
    }
}
