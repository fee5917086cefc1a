package com.amazon.mShop.control.cart;

import com.amazon.mShop.control.BaseController;
import com.amazon.mShop.control.GenericSubscriber;
import com.amazon.mShop.control.ServiceController;
import com.amazon.mShop.control.TaskCallback;
import com.amazon.mShop.platform.Platform;
import com.amazon.rio.j2me.client.services.ServiceCall;
import com.amazon.rio.j2me.client.services.mShop.AddToCartResponseListener;
import com.amazon.rio.j2me.client.services.mShop.CartAddition;
import com.amazon.rio.j2me.client.services.mShop.CartAdditionRequest;
import com.amazon.rio.j2me.client.services.mShop.CartItem;
import com.amazon.rio.j2me.client.services.mShop.CartItems;
import com.amazon.rio.j2me.client.services.mShop.CartModification;
import com.amazon.rio.j2me.client.services.mShop.CartModificationRequest;
import com.amazon.rio.j2me.client.services.mShop.CartResponseListener;
import com.amazon.rio.j2me.client.services.mShop.ModifyCartResponseListener;

import java.util.List;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the customer's cart: loads it, adds, changes, moves and deletes items through the cart
 * service, one call at a time, and tells the subscribers of each cart that a call returns. Items
 * whose offer holds only for a while (timed items) carry the time left.
 */
public final class CartController extends BaseController
        implements CartResponseListener, ModifyCartResponseListener, AddToCartResponseListener {

    private static CartController sInstance;

    private final List<CartSubscriber> mSubscribers = new CopyOnWriteArrayList<>();
    private final GenericSubscriber mSubscriber = new GenericSubscriber() {
        @Override
        public void onError(Exception exception, ServiceCall call) {
            for (CartSubscriber subscriber : mSubscribers) {
                subscriber.onError(exception, call);
            }
        }
    };

    private CartItems mCart;
    private boolean mLoading;
    private boolean mModifying;
    private boolean mShouldReload;

    public static synchronized CartController getInstance() {
        if (sInstance == null) {
            sInstance = new CartController();
        }
        return sInstance;
    }

    @Override
    protected GenericSubscriber getSubscriber() {
        return mSubscriber;
    }

    public void addCartSubscriber(CartSubscriber subscriber) {
        if (!mSubscribers.contains(subscriber)) {
            mSubscribers.add(subscriber);
        }
    }

    public void removeCartSubscriber(CartSubscriber subscriber) {
        mSubscribers.remove(subscriber);
    }

    /**
     * The cart that the last call returned, or null before the first.
     */
    public CartItems getCart() {
        return mCart;
    }

    /**
     * The number of items to buy (saved items aside); 0 before the cart is known (the action bar's cart shows it).
     */
    public Integer getCartTotalQuantity() {
        int total = 0;
        if (mCart != null && mCart.getCartItem() != null) {
            for (CartItem item : mCart.getCartItem()) {
                if (!item.getIsSavedItem()) {
                    total += item.getQuantity();
                }
            }
        }
        return total;
    }

    /**
     * Whether the cart holds an item whose offer holds only for a while.
     */
    public boolean hasTimedCartItem() {
        if (mCart == null || mCart.getCartItem() == null) {
            return false;
        }
        for (CartItem item : mCart.getCartItem()) {
            if (item.getMsToExpiry() != null) {
                return true;
            }
        }
        return false;
    }

    public boolean cartIsLoading() {
        return mLoading && hasServiceCallRunning();
    }

    /**
     * Whether the running call changes the cart (rather than only loading it).
     */
    public boolean isModifyingServiceCall() {
        return mModifying && hasServiceCallRunning();
    }

    /**
     * Whether the cart held here may be out of date (e.g. after a purchase), so it should be loaded.
     */
    public boolean shouldReloadCart() {
        return mShouldReload;
    }

    /**
     * The cart was bought: what is held here is out of date.
     */
    public void onCartPurchaseCompleted() {
        mShouldReload = true;
    }

    public void loadCart(TaskCallback callback) {
        start(ServiceController.getMShopService().cart(null, this), callback, false);
        mLoading = true;
    }

    /**
     * Adds one of the offer to the cart.
     */
    public void addToCart(String asin, String offerId, String listId, String listItemId, String dealId,
                          String clickStreamOrigin, TaskCallback callback) {
        CartAddition addition = new CartAddition();
        addition.asin = asin;
        addition.offerId = offerId;
        addition.listId = listId;
        addition.listItemId = listItemId;
        addition.dealId = dealId;
        addition.quantity = 1;
        Vector<CartAddition> additions = new Vector<>();
        additions.add(addition);
        CartAdditionRequest request = new CartAdditionRequest();
        request.setAdditions(additions);
        request.setClickStreamOrigin(clickStreamOrigin);
        start(ServiceController.getMShopService().addToCart(request, this), callback, true);
    }

    /**
     * Sets the quantities of the items (quantities[i] for items[i]); unchanged ones are not sent.
     */
    public void update(CartItem[] items, int[] quantities, TaskCallback callback) {
        Vector<CartModification> modifications = new Vector<>();
        for (int i = 0; i < items.length; i++) {
            if (items[i].getQuantity() != quantities[i]) {
                modifications.add(modification(items[i], quantities[i], items[i].getIsSavedItem()));
            }
        }
        modify(modifications, callback);
    }

    public void deleteItem(CartItem item, TaskCallback callback) {
        Vector<CartModification> modifications = new Vector<>();
        modifications.add(modification(item, 0, item.getIsSavedItem()));
        modify(modifications, callback);
    }

    /**
     * Moves the item between the cart and the saved-for-later items.
     */
    public void moveItem(CartItem item, TaskCallback callback) {
        Vector<CartModification> modifications = new Vector<>();
        modifications.add(modification(item, item.getQuantity(), !item.getIsSavedItem()));
        modify(modifications, callback);
    }

    private static CartModification modification(CartItem item, int newQuantity, boolean saved) {
        CartModification modification = new CartModification();
        modification.setItemId(item.itemId);
        modification.setAsin(item.getAsin());
        modification.setOldQuantity(item.getQuantity());
        modification.setNewQuantity(newQuantity);
        modification.setIsSavedItem(saved);
        return modification;
    }

    private void modify(Vector<CartModification> modifications, TaskCallback callback) {
        CartModificationRequest request = new CartModificationRequest();
        request.setModifications(modifications);
        start(ServiceController.getMShopService().modifyCart(request, this), callback, true);
    }

    private void start(ServiceCall call, TaskCallback callback, boolean modifying) {
        mLoading = false;
        mModifying = modifying;
        serviceCallStarted(call, callback);
    }

    /**
     * The cart that a load, addition or change returned.
     */
    @Override
    public void completed(final CartItems cartItems, final ServiceCall sc) {
        Platform.Factory.getInstance().invokeLater(new Runnable() {
            @Override
            public void run() {
                if (!isRunningServiceCall(sc)) {
                    return;
                }
                serviceCallCompleted();
                mLoading = false;
                mModifying = false;
                mShouldReload = false;
                mCart = cartItems;
                for (CartSubscriber subscriber : mSubscribers) {
                    subscriber.onCartReceived(cartItems);
                }
            }
        });
    }
}
