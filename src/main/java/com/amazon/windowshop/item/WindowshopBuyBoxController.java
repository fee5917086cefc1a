/*
 * Changes how the inherited buy box builds Prime buttons and the buy button list.
 * mPrimeShippingOffer picks the Prime offer for both the Prime button and the remaining-minutes
 * value; when it is null, the first offer is used. getBuyButtons fills a list through the
 * inherited populateBuyButtons, removes every BUY_NOW button and returns the rest as an array.
 */
package com.amazon.windowshop.item;

import com.amazon.mShop.control.item.BuyBoxController;
import com.amazon.mShop.control.item.BuyButtonController;
import com.amazon.mShop.control.item.BuyButtonType;
import com.amazon.mShop.control.item.ProductController;
import com.amazon.rio.j2me.client.services.mShop.OfferListing;
import com.amazon.rio.j2me.client.services.mShop.PrimeOneClickShippingOffers;
import com.amazon.rio.j2me.client.services.mShop.ShippingOffer;

import java.util.List;
import java.util.Vector;

/**
 * Helper class for building the Buy Button and Buy Box.
 */
public final class WindowshopBuyBoxController extends BuyBoxController {
    /**
     * Prime shipping offer to use for the Prime buttons. When null, the first available Prime
     * shipping offer is used.
     */
    public ShippingOffer mPrimeShippingOffer;

    public WindowshopBuyBoxController(final ProductController productController,
            final OfferListing offerListing,
            final boolean isAddToCartOnly,
            final boolean isAddToWishlistEnabled) {
        // isAddToCartOnly and isAddToWishlistEnabled are not used; the superclass always receives
        // false for both.
        super(productController, offerListing, false, false);
    }

    @Override
    protected final void populatePrimeShippingOptions(String offerId, String dealId,
            BuyButtonType buyType, ShippingOffer[] shippingOffers, Vector buttons) {
        // An empty array adds no button, and at most one Prime button is added however many offers
        // there are; mPrimeShippingOffer is used even if it is not in the array.
        if (shippingOffers.length != 0) {
            ShippingOffer offer;
            if (mPrimeShippingOffer != null) {
                offer = mPrimeShippingOffer;
            } else {
                offer = shippingOffers[0];
            }
            final BuyButtonController button = new BuyButtonController(buyType, productController,
                    offerId, dealId, offer);
            buttons.addElement(button);
        }
    }

    @Override
    public final Integer getPrimeShippingOffersRemainingMinutes() {
        final PrimeOneClickShippingOffers shippingOffers = getPrimeOneClickShippingOffers();
        if (shippingOffers != null) {
            final List<ShippingOffer> offers = shippingOffers.getShippingOffers();
            if (!offers.isEmpty()) {
                // For example, with offers [A at 30 minutes, B at 90] and mPrimeShippingOffer
                // null, the result is 30.
                return (mPrimeShippingOffer != null ? mPrimeShippingOffer : offers.get(0))
                        .getRemainingMinutes().intValue();
            }
        }
        // Null when there is no Prime offers object or its list is empty, so callers must handle
        // null.
        return null;
    }

    @Override
    public final BuyButtonController[] getBuyButtons() {
        BuyButtonController buyButtons[];
        Vector<BuyButtonController> buyButtonsVector = new Vector<BuyButtonController>();
        final String offerToBuy = getOfferId();
        final String dealId = getDealId();
        // A product that isn't buyable gets an empty array, never null.
        if (!isBuyable()) {
            // Returns a zero length array.
            buyButtons = new BuyButtonController[0];
            return buyButtons;
        }
        populateBuyButtons(offerToBuy, dealId, buyButtonsVector);
        for (int i = 0; i < buyButtonsVector.size(); ++i) {
            final BuyButtonController buyButton = buyButtonsVector.get(i);
            if (buyButton.type == BuyButtonType.BUY_NOW) {
                // Decrementing i re-checks the element that moved into slot i. With [BUY_NOW,
                // BUY_NOW, X], both BUY_NOW buttons are removed and X stays.
                buyButtonsVector.remove(i);
                --i;
            }
        }
        buyButtons = new BuyButtonController[buyButtonsVector.size()];
        // The array is sized to the buttons left, and copyInto keeps their order.
        buyButtonsVector.copyInto(buyButtons);
        return buyButtons;
    }
}
