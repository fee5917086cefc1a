/*
 * Keeps a list of cart subscribers and forwards each new cart count to all of them. Add, remove
 * and reset lock the instance, and notification copies the list under that same lock before
 * calling out.
 */
package com.amazon.pantry;

import com.amazon.cart.MShopCartSubscriber;

import java.util.ArrayList;
import java.util.List;

public class PantryCartServiceImpl implements PantryCartService {

    private final List<MShopCartSubscriber> mShopCartSubscribersList;

    public PantryCartServiceImpl(){
        mShopCartSubscribersList = new ArrayList<>(4);
    }

    public synchronized void reset() {
        mShopCartSubscribersList.clear();
    }

    public synchronized void addCartSubscriber(final MShopCartSubscriber cartSubscriber) {
        mShopCartSubscribersList.add(cartSubscriber);
    }

    public synchronized void removeCartSubscriber(final MShopCartSubscriber cartSubscriber) {
        mShopCartSubscribersList.remove(cartSubscriber);
    }

    public void notifyCartReceived( final int newCartCount ) {
        final List<MShopCartSubscriber> cartSubscribers;
        synchronized (this) {
            // Copying under the lock lets a subscriber add or remove itself inside
            // onUpdateCartCount without a concurrent modification error, and keeps the lock free
            // while callbacks run.
            cartSubscribers = new ArrayList<MShopCartSubscriber>(mShopCartSubscribersList);
        }
        for (MShopCartSubscriber webCartSubscriber : cartSubscribers) {
            webCartSubscriber.onUpdateCartCount(newCartCount);
        }
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

}
