package com.amazon.mShop.control.item;

/**
 * Exposes the offer ID, deal ID and product controller through read-only getters.
 */
public class BuyButtonController {

    private String offerId;
    private String dealId;
    private ProductController productController;

    public String getOfferId() {
        return offerId;
    }

    public String getDealId() {
        return dealId;
    }

    public ProductController getProductController() {

        return productController;
    }
}
