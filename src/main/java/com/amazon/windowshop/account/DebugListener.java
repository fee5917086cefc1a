/*
 * Receives sign-in, home-page and cart callbacks through one object that implements all three
 * listener interfaces, but every method body returns without doing anything, so registering it has
 * no effect beyond the calls themselves.
 */
package com.amazon.windowshop.account;

import com.amazon.mShop.control.cart.CartSubscriber;
import com.amazon.mShop.control.home.HomeSubscriber;
import com.amazon.mShop.model.auth.User;
import com.amazon.mShop.model.auth.UserListener;
import com.amazon.rio.j2me.client.services.ServiceCall;
import com.amazon.rio.j2me.client.services.mShop.CartItem;
import com.amazon.rio.j2me.client.services.mShop.CartItems;
import com.amazon.rio.j2me.client.services.mShop.HomeShoveler;
import com.amazon.rio.j2me.client.services.mShop.Notification;
import com.amazon.rio.j2me.client.services.mShop.PromoSlot;

class DebugListener implements UserListener, HomeSubscriber, CartSubscriber {
    /**
     * Volatile, so any write becomes visible to other threads reading it; it starts false.
     */
    private static volatile boolean sInitialized = false;

    /**
     * Static and package-private; its body is empty, so calling it sets no state, including
     * sInitialized.
     */
    static void init() {
    }

    public void onAvailableCountReceived(int count) {
    }

    public void onCancelled() {
    }

    public void onError(Exception exception, ServiceCall serviceCall) {
    }

    public void onHomeShoveler0Received(HomeShoveler shoveler) {
    }

    public void onHomeShoveler1Received(HomeShoveler shoveler) {
    }

    public void onNotificationReceived(Notification notification) {
    }

    /**
     * Takes a generic result with the request id it answers, and ignores both like every other
     * callback here.
     */
    public void onObjectReceived(Object object, int requestId) {
    }

    public void onPageComplete() {
    }

    public void onPromoSlot0Received(PromoSlot promoSlot) {
    }

    public void onPromoSlot1Received(PromoSlot promoSlot) {
    }

    public void userSignedIn(User user) {
    }

    public void userSignedOut() {
    }

    public void userUpdated(User user) {
    }

    public void onHomeCallStarted() {
    }

    /**
     * Marked as overriding CartSubscriber methods, so a signature change in that interface fails
     * compilation here.
     */
    @Override
    public void onCartDidUpdateCheckOutTimerForItem(CartItem cartItem) {
    }

    @Override
    public void onCartReceived(CartItems cartItems) {
    }
}
