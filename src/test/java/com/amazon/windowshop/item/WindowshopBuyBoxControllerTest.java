/*
 * Builds offer listings by hand and checks the buttons a WindowshopBuyBoxController produces. It
 * also checks the shipping speed and offer id on the Prime one-click button and the remaining
 * minutes the controller reports. Each listing holds one basic offer with id "offer-1", an
 * availability condition and a list of Prime shipping offers. The tests vary the condition across
 * 0, 1 and 2, and one test sets the controller's chosen Prime offer field directly before asking
 * for buttons.
 */
package com.amazon.windowshop.item;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.amazon.mShop.control.item.BuyButtonController;
import com.amazon.mShop.control.item.BuyButtonType;
import com.amazon.mShop.control.item.ProductController;
import com.amazon.rio.j2me.client.services.mShop.BasicOfferListing;
import com.amazon.rio.j2me.client.services.mShop.OfferListing;
import com.amazon.rio.j2me.client.services.mShop.PrimeOneClickShippingOffers;
import com.amazon.rio.j2me.client.services.mShop.ShippingOffer;

import java.util.Arrays;

import org.junit.Test;

/** The tablet buy box of an offer: which buttons it shows, and the Prime offer they buy with. */
public class WindowshopBuyBoxControllerTest {

    /**
     * The Prime shipping offers keep their given order. With none chosen, the first one is what
     * the button and the remaining minutes use, as the first test shows.
     */
    private static OfferListing offer(final int availabilityCondition, final ShippingOffer... primeOffers) {
        final OfferListing listing = new OfferListing();
        listing.basicOffer = new BasicOfferListing();
        listing.basicOffer.offerId = "offer-1";
        listing.basicOffer.availabilityCondition = availabilityCondition;
        listing.primeOneClickShippingOffers = new PrimeOneClickShippingOffers();
        listing.primeOneClickShippingOffers.shippingOffers = Arrays.asList(primeOffers);
        return listing;
    }

    private static ShippingOffer shipping(final String shipOption, final int remainingMinutes) {
        final ShippingOffer offer = new ShippingOffer();
        offer.shipOption = shipOption;
        offer.remainingMinutes = remainingMinutes;
        return offer;
    }

    private static WindowshopBuyBoxController buyBox(final OfferListing listing) {
        // The two boolean arguments are false in every test.
        return new WindowshopBuyBoxController(new ProductController("B000TEST", null), listing, false, false);
    }

    @Test
    public void availableOfferGetsOnePrimeButtonAndAddToCartButNoBuyNow() {
        final ShippingOffer tomorrow = shipping("next", 90);
        final WindowshopBuyBoxController controller = buyBox(offer(0, tomorrow, shipping("second", 30)));

        final BuyButtonController[] buttons = controller.getBuyButtons();

        // Condition 0 gives exactly two buttons: Prime one-click first, using the first shipping
        // offer "next", then add to cart. There is no separate Buy Now button.
        assertEquals(2, buttons.length);
        assertSame(BuyButtonType.BUY_NOW_1_CLICK_PRIME, buttons[0].type);
        assertEquals("next", buttons[0].shippingSpeed);
        assertEquals("offer-1", buttons[0].offerId);
        assertSame(BuyButtonType.ADD_TO_CART, buttons[1].type);
        // Remaining minutes come from the offer the button buys with: 90 from "next", not 30 from
        // the second offer.
        assertEquals(Integer.valueOf(90), controller.getPrimeShippingOffersRemainingMinutes());
    }

    @Test
    public void chosenPrimeOfferIsTheOneTheButtonBuysWith() {
        final ShippingOffer second = shipping("second", 30);
        final WindowshopBuyBoxController controller = buyBox(offer(1, shipping("next", 90), second));
        // Setting mPrimeShippingOffer chooses the second offer, and both the button's speed and
        // the remaining minutes (30) follow it.
        controller.mPrimeShippingOffer = second;

        final BuyButtonController[] buttons = controller.getBuyButtons();

        // Condition 1 turns the Prime button into a pre-order button.
        assertSame(BuyButtonType.PRE_ORDER_1_CLICK_PRIME, buttons[0].type);
        assertEquals("second", buttons[0].shippingSpeed);
        assertEquals(Integer.valueOf(30), controller.getPrimeShippingOffersRemainingMinutes());
    }

    @Test
    public void offerThatCantBeBoughtGetsNoButtons() {
        // Condition 2 gives an empty array, not null.
        assertEquals(0, buyBox(offer(2, shipping("next", 90))).getBuyButtons().length);
    }
}
