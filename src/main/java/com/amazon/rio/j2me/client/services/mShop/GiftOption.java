/*
 * Gift option record whose four fields are public, so callers can set them directly; the getters
 * return them unchanged, and selected is a nullable Boolean.
 */
package com.amazon.rio.j2me.client.services.mShop;

public class GiftOption {
    public String giftOptionKey;
    public String desc;
    public Boolean selected;
    public String unitCharge;

    public String getGiftOptionKey() {
        return giftOptionKey;
    }

    public String getDesc() {
        return desc;
    }

    public Boolean getSelected() {
        return selected;
    }

    public String getUnitCharge() {
        return unitCharge;
    }
}
