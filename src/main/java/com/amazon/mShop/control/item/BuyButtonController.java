package com.amazon.mShop.control.item;

import com.amazon.rio.j2me.client.services.mShop.ShippingOffer;

/**
 * A button of the buy box: the offer (and deal, and 1-Click shipping speed) it buys, of the product.
 */
public class BuyButtonController {

    public String offerId;
    public String dealId;
    public ProductController productController;
    /** The shipping speed of a 1-Click button, else null. */
    public String shippingSpeed;
    public BuyButtonType type;
    /** The Prime 1-Click shipping offer of a Prime button, else null. */
    public ShippingOffer primeOneClickShippingOffer;

    public BuyButtonController() {
    }

    /** A button of the given kind for the offer; a Prime 1-Click button buys with its shipping offer's speed. */
    public BuyButtonController(final BuyButtonType type, final ProductController productController, final String offerId,
            final String dealId, final ShippingOffer primeOneClickShippingOffer) {
        this.type = type;
        this.productController = productController;
        this.offerId = offerId;
        this.dealId = dealId;
        this.primeOneClickShippingOffer = primeOneClickShippingOffer;
        this.shippingSpeed = primeOneClickShippingOffer == null ? null : primeOneClickShippingOffer.getShipOption();
    }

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
