package com.amazon.mShop.pantry;

import com.amazon.mShop.cart.MShopCartSubscriber;
import com.amazon.mShop.control.cart.CartSubscriber;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the cart subscribers and notifies them of the cart count.
 */
public class PantryCartController
{
    private static final String TAG = PantryCartController.class.getSimpleName();
    private final List<CartSubscriber> mSubscribers;
    /**
     * Built lazily under the class lock.
     */
    private static PantryCartController sInstance = null;

    private PantryCartController() {
        mSubscribers = new ArrayList<>(4);
    }

    /**
     * @return The <code>PantryCartController</code> singleton.
     */
    public static synchronized PantryCartController getInstance() {
        if (sInstance == null) {
            sInstance = new PantryCartController();
        }
        return sInstance;
    }

    /**
     * Resets the singleton instance.
     */
    public static synchronized void reset() {
        // The next getInstance() builds a new controller with no subscribers. Code still holding
        // the old instance keeps the old list.
        sInstance = null;
    }

    /**
     * Register the provided <code>CartSubscriber</code> to receive
     * subsequent cart notifications.
     * @param pantryCartSu The subscriber to add
     */
    public synchronized void addCartSubscriber(final CartSubscriber pantryCartSu) {
        // Duplicates are allowed; a subscriber added twice is notified twice, and one remove takes
        // out only one entry.
        mSubscribers.add(pantryCartSu);
    }

    /**
     * Unregisters the provided <code>CartSubscriber</code> from
     * future cart notifications.
     * @param pantryCartSu The subscriber to remove
     */
    public synchronized void removeCartSubscriber(final CartSubscriber pantryCartSu) {
        mSubscribers.remove(pantryCartSu);
    }

    /**
     * Notify updated cart amount to all the subscribers of cart change.
     * @param cartItemCount cart item count
     */
    public void notifyCartReceived(final int cartItemCount) {
        // Iterates over a copy, so a subscriber may add or remove subscribers from inside its
        // callback without breaking the loop.
        final List< CartSubscriber > cartSubscriberList;
        synchronized (this) {
            cartSubscriberList = new ArrayList<>(this.mSubscribers);
        }
        for ( CartSubscriber cartSubscriber : cartSubscriberList ) {
            // Only MShopCartSubscriber receives the count; other CartSubscriber types are skipped.
            if (cartSubscriber instanceof MShopCartSubscriber) {
                final MShopCartSubscriber subscriber = (MShopCartSubscriber) cartSubscriber;
                subscriber.onUpdateCartCount(cartItemCount);
            }
        }
    }
}
