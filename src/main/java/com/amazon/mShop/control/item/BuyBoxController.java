/*
 * Builds the ordered buttons of one buy box from an offer listing, and falls back to the product
 * controller's own offer when no listing is given. getBuyButtons first checks isBuyable, then
 * populateBuyButtons fills a Vector in display order, which subclasses can change through the
 * protected hooks. The array is built anew on each call, so isBuyBoxEmpty builds the whole list
 * just to count it.
 */
package com.amazon.mShop.control.item;

import com.amazon.rio.j2me.client.services.mShop.BasicOfferListing;
import com.amazon.rio.j2me.client.services.mShop.OfferListing;
import com.amazon.rio.j2me.client.services.mShop.PrimeOneClickShippingOffers;
import com.amazon.rio.j2me.client.services.mShop.ShippingOffer;

import java.util.List;
import java.util.Vector;

/**
 * The buttons of the buy box of one offer of a product: a Prime 1-Click button for each Prime 1-Click shipping
 * offer (they come only for a customer with 1-Click), buy now (or pre-order now), add to cart, and add to wish list
 * where the screen allows it. An offer that can't be bought (availability other than 0 and 1) gets no buttons.
 */
public abstract class BuyBoxController {

    protected final ProductController productController;
    /**
     * May be null; the basic offer then comes from the product controller, and no Prime 1-Click
     * offers are shown.
     */
    private final OfferListing offerListing;
    /**
     * When true, only add to cart and, if enabled, add to wish list are offered; the Prime and buy
     * now buttons are skipped.
     */
    private final boolean isAddToCartOnly;
    private final boolean isAddToWishlistEnabled;

    protected BuyBoxController(final ProductController productController, final OfferListing offerListing,
            final boolean isAddToCartOnly, final boolean isAddToWishlistEnabled) {
        this.productController = productController;
        this.offerListing = offerListing;
        this.isAddToCartOnly = isAddToCartOnly;
        this.isAddToWishlistEnabled = isAddToWishlistEnabled;
    }

    public ProductController getProductController() {
        return productController;
    }

    private BasicOfferListing getBasicOffer() {
        return offerListing != null ? offerListing.getBasicOffer() : productController.getBasicOffer();
    }

    public String getOfferId() {
        final BasicOfferListing offer = getBasicOffer();
        // If neither the listing nor the product has a basic offer, the id still comes from the
        // product controller.
        return offer != null ? offer.getOfferId() : productController.getOfferId();
    }

    public String getDealId() {
        return productController.getPendingDealId();
    }

    public boolean isBuyable() {
        final BasicOfferListing offer = getBasicOffer();
        // A missing offer is not buyable; only the availability values 0 and 1 count.
        return offer != null && (offer.getAvailabilityCondition() == 0 || offer.getAvailabilityCondition() == 1);
    }

    public boolean isPreOrder() {
        return ProductController.isPreOrder(productController.getBasicProduct(), getBasicOffer());
    }

    public PrimeOneClickShippingOffers getPrimeOneClickShippingOffers() {
        // Without a listing there are no Prime offers, even if the product controller has an
        // offer.
        return offerListing != null ? offerListing.getPrimeOneClickShippingOffers() : null;
    }

    /** The minutes left to order for the first Prime 1-Click delivery, or null. */
    public Integer getPrimeShippingOffersRemainingMinutes() {
        final PrimeOneClickShippingOffers shippingOffers = getPrimeOneClickShippingOffers();
        if (shippingOffers != null && shippingOffers.getShippingOffers() != null
                && !shippingOffers.getShippingOffers().isEmpty()) {
            // Only the first shipping offer's minutes are reported; an empty or missing list gives
            // null.
            return shippingOffers.getShippingOffers().get(0).getRemainingMinutes();
        }
        return null;
    }

    public boolean isBuyBoxEmpty() {
        return getBuyButtons().length == 0;
    }

    public BuyButtonController[] getBuyButtons() {
        if (!isBuyable()) {
            // An empty array rather than null, so callers can always iterate the result.
            return new BuyButtonController[0];
        }
        final Vector<BuyButtonController> buttons = new Vector<BuyButtonController>();
        populateBuyButtons(getOfferId(), getDealId(), buttons);
        final BuyButtonController[] result = new BuyButtonController[buttons.size()];
        buttons.copyInto(result);
        return result;
    }

    protected void populateBuyButtons(final String offerId, final String dealId, final Vector buttons) {
        final boolean preOrder = isPreOrder();
        if (!isAddToCartOnly) {
            final PrimeOneClickShippingOffers primeOffers = getPrimeOneClickShippingOffers();
            // A null list and an empty list both add no Prime buttons.
            if (primeOffers != null && primeOffers.getShippingOffers() != null) {
                final List<ShippingOffer> offers = primeOffers.getShippingOffers();
                // For example, a pre-order with two shipping offers gives two
                // PRE_ORDER_1_CLICK_PRIME buttons, then PRE_ORDER_NOW, then ADD_TO_CART.
                populatePrimeShippingOptions(offerId, dealId,
                        preOrder ? BuyButtonType.PRE_ORDER_1_CLICK_PRIME : BuyButtonType.BUY_NOW_1_CLICK_PRIME,
                        offers.toArray(new ShippingOffer[offers.size()]), buttons);
            }
            buttons.addElement(new BuyButtonController(preOrder ? BuyButtonType.PRE_ORDER_NOW : BuyButtonType.BUY_NOW,
                    productController, offerId, dealId, null));
        }
        // Added for every buyable offer, so a buyable offer always has at least one button.
        buttons.addElement(new BuyButtonController(BuyButtonType.ADD_TO_CART, productController, offerId, dealId, null));
        if (isAddToWishlistEnabled) {
            buttons.addElement(new BuyButtonController(BuyButtonType.ADD_TO_WISH_LIST, productController, offerId,
                    dealId, null));
        }
    }

    /** Adds a button of the given kind for each Prime 1-Click shipping offer. */
    protected void populatePrimeShippingOptions(final String offerId, final String dealId, final BuyButtonType buyType,
            final ShippingOffer[] shippingOffers, final Vector buttons) {
        for (final ShippingOffer offer : shippingOffers) {
            // Each Prime button carries its own shipping offer; the other buttons get null
            // instead.
            buttons.addElement(new BuyButtonController(buyType, productController, offerId, dealId, offer));
        }
    }
}
