package com.amazon.mShop.control.item;

/**
 * A button of the buy box: the offer (and deal, and 1-Click shipping speed) it buys, of the product.
 */
public class BuyButtonController {

    public String offerId;
    public String dealId;
    public ProductController productController;
    /** The shipping speed of a 1-Click button, else null. */
    public String shippingSpeed;

    public String getOfferId() {
        return offerId;
    }

    public String getDealId() {
        return dealId;
    }

    public String getShippingSpeed() {
        return shippingSpeed;
    }

    public ProductController getProductController() {

        return productController;
    }
}
