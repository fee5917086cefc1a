/*
 * Holds the seven string parameters of a buyAsin request; BuyAsinClientRequestReply passes an
 * instance to BuyAsinRequestDefaultEncoder. Every field is private, with a getter and a setter
 * that store and return the value unchanged and without checks. So null is accepted, and any field
 * that is never set stays null.
 */
package com.amazon.rio.j2me.client.services.mShop;

public class BuyAsinRequest {
    private String asin;
    private String offerId;
    private String listId;
    private String listItemId;
    private String dealId;
    /**
     * Kept as a plain string like the other fields; no set of allowed values is checked here.
     */
    private String oneClickShippingSpeed;
    private String clickStreamOrigin;

    public String getAsin() {
        return asin;
    }

    public String getOfferId() {
        return offerId;
    }

    public String getListId() {
        return listId;
    }

    public String getListItemId() {
        return listItemId;
    }

    public String getDealId() {
        return dealId;
    }

    public String getOneClickShippingSpeed() {
        return oneClickShippingSpeed;
    }

    public String getClickStreamOrigin() {
        return clickStreamOrigin;
    }

    public void setAsin(String value) {
        asin = value;
    }

    public void setOfferId(String value) {
        offerId = value;
    }

    public void setListId(String value) {
        listId = value;
    }

    public void setListItemId(String value) {
        listItemId = value;
    }

    public void setDealId(String value) {
        dealId = value;
    }

    public void setOneClickShippingSpeed(String value) {
        oneClickShippingSpeed = value;
    }

    public void setClickStreamOrigin(String value) {
        clickStreamOrigin = value;
    }
}
