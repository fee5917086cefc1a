package com.amazon.rio.j2me.client.services.mShop;

public class BuyAsinRequest {
    private String asin;
    private String offerId;
    private String listId;
    private String listItemId;
    private String dealId;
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
}
