package com.amazon.oma.action;

import android.text.TextUtils;
import android.util.Log;

import com.amazon.mShop.debug.DebugSettings;
import com.amazon.mShop.web.MShopWebViewNotification;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;

/**
 * Handles the business logic for making an Add to Cart request.
 */
public class CartRequestHandler implements Runnable {

    /**
     * Called after the waiting thread has been notified. onFailure receives null when no response
     * was parsed.
     */
    public interface CartCallback{
        void onSuccess(CartResponseHandler cartResponseHandler);
        void onFailure(CartResponseHandler cartResponseHandler);
    }

    private CartCallback cartCallback;

    /**
     * The default callback ignores both events. It is called from the constructor, so an override
     * runs before a subclass's own fields are initialised.
     */
    protected CartCallback getCartCallback() {
        return new CartCallback() {
            @Override
            public void onSuccess(CartResponseHandler cartResponseHandler) {
            }

            @Override
            public void onFailure(CartResponseHandler cartResponseHandler) {
            }
        };
    }

    /**
     * sessionId is an unique String for easy authentication
     */
    private String sessionId;
    /**
     * serviceUrl is the base url of the service
     */
    private String serviceUrl;
    private String clientName;
    /**
     * asinList is a list of asin's to add to cart
     */
    private ArrayList<String> asinList;
    private ArrayList<String> offerListingIdList;
    private ArrayList<Integer> quantityList;
    /**
     * Held per handler: getActionStatus returns the status written by this handler's run.
     */
    private String actionStatus;
    private Object lockForSynchronise;

    /**
     * True only if every requested asin is in the cart with at least the requested quantity.
     * Asking for 2 passes with 3 in the cart and fails with 1. An empty request is true. Checking
     * stops at the shorter list.
     */
    private boolean isAsinInCart(ArrayList<String> asinToAddList,
            ArrayList<Integer> quantityToAddList,
            Map<String,Integer> asinCartMap)
        {
            final Iterator<String> asinToAddListIterator = asinToAddList.iterator();
            final Iterator<Integer> quantityToAddListIterator= quantityToAddList.iterator();

            boolean isSuccessfullyAddedToCart = true;

        /*
         * This will check to see if we successfully added those asins the
         * response.
         */
        while (asinToAddListIterator.hasNext() && quantityToAddListIterator.hasNext()) {
            final String asin = asinToAddListIterator.next();
            final int quantity = quantityToAddListIterator.next();
            if (!asinCartMap.containsKey(asin) || !(asinCartMap.get(asin) >= quantity)) {
                isSuccessfullyAddedToCart = false;
                break;
            }
        }

        return isSuccessfullyAddedToCart;
    }

    /**
     * Duplicate asins keep their largest quantity: [A, A, B] with [1, 3, 2] gives {A=3, B=2}.
     */
    private Map<String,Integer> createAsinQuantityMap(ArrayList<String> asinToAddList,
            ArrayList<Integer> quantityToAddList)
        {
        /*
         * Create a hashmap that maps the asins to quantities to make it easy
         * for looking up which asins we added successfully
         */
        final Map<String, Integer> asinCartMap = new HashMap<String, Integer>();

        Iterator<String> asinToAddListIterator = asinToAddList.iterator();
        Iterator<Integer> quantityToAddListIterator = quantityToAddList.iterator();

        while (asinToAddListIterator.hasNext() && quantityToAddListIterator.hasNext()) {
            final String asin = asinToAddListIterator.next();
            final int quantity = quantityToAddListIterator.next();

            if (asinCartMap.containsKey(asin)) {
                if (asinCartMap.get(asin) < quantity) { // Keep the largest
                                                        // quantity seen for
                                                        // this asin
                    asinCartMap.put(asin, quantity);
                }
            } else {
                asinCartMap.put(asin, quantity);
            }
        }

        return asinCartMap;
    }
	
    /**
     * Checks if successfully completed a request to add to cart
     *
     * @param cartResponseHandler
     *            the cart response
     * @return true if cart response corresponds to a successful add to cart
     *         request
     */
    private boolean isCartResponseSuccessful(final CartResponseHandler cartResponseHandler) {
        // The null check comes first so it short-circuits the calls after it. JSONArray.isNull(0)
        // is true for an empty array, so an empty error list counts as no errors; only the first
        // entry is examined.
        return !isCartResponseHandlerNull(cartResponseHandler)
                && cartResponseHandler.isOK()
                && (cartResponseHandler.getCartErrors() == null || cartResponseHandler
                        .getCartErrors().isNull(0))
                && isItemAddedToCart(cartResponseHandler, asinList, quantityList);
    }

    private void validateCartRequestHandlerParameters() {
        // The lock is required because run synchronises on it on every path, and synchronising on
        // null throws NullPointerException.
        if ((asinList == null || asinList.isEmpty())
                || (offerListingIdList == null || offerListingIdList.isEmpty())
                || (TextUtils.isEmpty(sessionId))
                || (TextUtils.isEmpty(serviceUrl))
                || (TextUtils.isEmpty(clientName))
                || (quantityList == null || quantityList.isEmpty())
                || (lockForSynchronise == null)) {
            throw new IllegalArgumentException();
        }
    }

	/**
     * Constructs a CartRequestHandler object with given parameters
     *
     * @param asinList
     *            The ASIN String to be added into cart
     * @param offerListingIdList
     *            The offer listing ids of the items
     * @param sessionId
     *            The session ID to be used to authenticate the request' and
     *            cookies if any
     * @param serviceUrl
     *            The url base of the service
     * @param clientName
     *            The client the action initiates from
     * @param quantityList
     *            The quantity of a particular action in cart
     * @param lockForSynchronise
     *            The lock to be used for synchronise
     */
    public CartRequestHandler(final ArrayList<String> asinList,
            final ArrayList<String> offerListingIdList,
            final String sessionId,
            final String serviceUrl,
            final String clientName,
            final ArrayList<Integer> quantityList,
            final Object lockForSynchronise) {
        /*
         * Initialize the fields with parameters supplied
         */
        this.asinList = asinList;
        this.offerListingIdList = offerListingIdList;
        this.sessionId = sessionId;
        this.serviceUrl = serviceUrl;
        this.clientName = clientName;
        this.quantityList = quantityList;
        this.lockForSynchronise = lockForSynchronise;
        this.cartCallback = getCartCallback();
        try {
            validateCartRequestHandlerParameters();
        } catch(final IllegalArgumentException e) {
            Log.d(getClass().getSimpleName(), e.toString());
            throw e;
        }
    }

    public String getActionStatus() {
        return actionStatus;
    }

    /**
     * Checks if the requested items are present in the cart response
     *
     * @param cartResponseHandler
     *            the cart response
     * @return true if every requested asin is in the cart with at least the
     *         requested quantity
     */
    private boolean isItemAddedToCart(final CartResponseHandler cartResponseHandler,
            final ArrayList<String> asinList,
            final ArrayList<Integer> quantityList) {
        //Create a hashmap that maps the asin's to quantities in the cart
        Map<String, Integer> asinQuantityMap = createAsinQuantityMap(cartResponseHandler.getAsinIdList(),
                cartResponseHandler.getAsinQuantityList());

        //check to see if we successfully added those asins
        boolean isSuccessfullyAdded = isAsinInCart(asinList, quantityList, asinQuantityMap);
        return isSuccessfullyAdded;
    }

    /**
     * gets a new CartClient for CartRequestHandler to use
     * @return CartClient with the current instance's sessionId, serviceUrl, and clientName values
     */
    protected CartClient getNewCartClient() {
        CartClient cartClient;
        try {
            cartClient = new CartClient(sessionId, serviceUrl, clientName);
        } catch(IllegalArgumentException e) {
            if (DebugSettings.DEBUG_ENABLED) {
                Log.d(getClass().getSimpleName(), e.toString());
            }
            throw e;
        }

        return cartClient;
    }

    @Override
    public void run() {

        CartClient cartClient;
        try {
            cartClient = getNewCartClient();
        } catch(final IllegalArgumentException e) {
            if (DebugSettings.DEBUG_ENABLED) {
                Log.d(getClass().getSimpleName(), e.toString());
            }
            // The status is written before notifying. The woken thread reacquires the same monitor
            // after the notify, so it sees the new value.
            actionStatus = "Failure_Other";
            synchronized (lockForSynchronise) {
                lockForSynchronise.notify();
            }
            return;
        }

        CartResponseHandler cartResponseHandler = null;
        // IOException and JSONException are swallowed here, leaving the response null, so parse
        // failures are also reported as Failure_Network.
        try {
            cartResponseHandler = cartClient.addToCartRetail(asinList, offerListingIdList, quantityList);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (isCartResponseSuccessful(cartResponseHandler)) {
            actionStatus = "Success";
            // notify wakes one waiting thread and is not remembered if none is waiting yet. The
            // waiter is released before the callback runs.
            synchronized (lockForSynchronise) {
                lockForSynchronise.notify();
            }
            cartCallback.onSuccess(cartResponseHandler);
            MShopWebViewNotification.notifyCartCountChanged(0);
        } else {
            if(isCartResponseHandlerNull(cartResponseHandler)) {
                actionStatus = "Failure_Network";
            } else {
                actionStatus = "Failure_Other";
            }
            synchronized (lockForSynchronise) {
                lockForSynchronise.notify();
            }
            cartCallback.onFailure(cartResponseHandler);
        }
    }

    private boolean isCartResponseHandlerNull(CartResponseHandler cartResponseHandler) {
        return cartResponseHandler == null;
    }
}
