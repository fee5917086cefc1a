package com.amazon.traffic.automation.notification.util.action;

import android.content.Context;
import android.text.TextUtils;

import com.amazon.mShop.debug.DebugSettings;
import com.amazon.mShop.util.ConfigUtils;
import com.amazon.mShop.util.DebugUtil;
import com.amazon.oma.action.CartRequestHandler;
import com.amazon.traffic.automation.notification.R;
import com.amazon.traffic.automation.notification.model.actions.ActionResponse;
import com.amazon.traffic.automation.notification.model.actions.CartAdd.CartAddAttributes;
import com.amazon.traffic.automation.notification.model.actions.CartAdd.CartItems;
import com.amazon.traffic.automation.notification.model.actions.PushNotificationAction;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 *
 * <p>
 * This action adds items to the user's cart. The addition is executed by a CartRequestHandler on a separate thread.
 * A message is sent as a response along with the status of the action.
 * </p>
 */

public class CartAddActionHandler extends AbstractActionHandler {

    private CartAddAttributes cartAddAttributes;
    private Context context;
    private List<CartItems> cartItems;
    private CartRequestHandler cartRequestHandler;
    /**
     * Created once per instance in initializeVariables. Every CartRequestHandler that
     * addAsinToCart uses is obtained through it.
     */
    CartRequestHandlerManager cartRequestHandlerManager;

    /**
     * Constructor for the CartAddActionHandler when the push notification action and context are provided
     *
     * @param context The context of the current activity
     * @param action PushNotificationAction object which encapsulates the action type and attributes.
     * @throws IllegalArgumentException if the Context or PushNotificationAction is null.
     * @throws IllegalArgumentException if the attributes are not in valid format.
     */
    public CartAddActionHandler(Context context, PushNotificationAction action) {
        this.context = context;

        if (context == null) {
            throw new IllegalArgumentException("Context cannot be null");
        }

        if (action == null) {
            throw new IllegalArgumentException("Push Notification Action cannot be null");
        }

        // Parsing and validation failures, whether checked or unchecked, all reach the caller as
        // IllegalArgumentException carrying the original exception's text.
        try {
            initializeVariables(action);
        } catch (IOException | RuntimeException e) {
            throw new IllegalArgumentException(e.toString());
        }
    }

    /**
     * Construct CartAddAttributes model object from PushNotificationAction Json object
     * @param action PushNotificationAction object which encapsulates the action attributes.
     * @return constructed CartAddAttributes model object
     */
    protected CartAddAttributes getCartAttributesFromJson(PushNotificationAction action) throws IOException {
        // A missing attributes node yields null rather than an exception, and initializeVariables
        // turns that into IllegalArgumentException.
        JsonNode jNode = action.getAttributes();

        if (jNode == null) {
            return null;
        }

        return mapper.treeToValue(jNode, CartAddAttributes.class);
    }

    /**
     * Verify the cartAddAttributes is not null and also the redirect url and toast text provided in the cartAddAttributes is not null.
     * Also verify its fields like asin id are not null
     * @throws IllegalArgumentException if attributes have not been specified correctly.
     */
    private void verifyActionStateForCartAdd() throws IOException {
        if (cartAddAttributes == null) {
            throw new IllegalArgumentException("Attributes have not been specified");
        }
        // Each check throws, so the first failing rule decides the message. Redirect and toast are
        // checked before the item list.
        verifyActionStateForRedirectAndToast(cartAddAttributes.getRedirectUrl(), cartAddAttributes.getToastText());
        List<CartItems> cartItems = cartAddAttributes.getCartItems();

        // Only a missing list is rejected. An empty list passes, because the loop below runs zero
        // times.
        if (cartItems == null) {
            throw new IllegalArgumentException("Attributes have not been specified correctly");
        }

        // Every item needs a non-empty asin id, while offer id and quantity may be absent and get
        // defaults in fillListsForCartAdd. A null entry throws NullPointerException here, which
        // the constructor rewraps as IllegalArgumentException.
        for (CartItems cartItem : cartItems) {
            if (TextUtils.isEmpty(cartItem.getAsinId())) {
                throw new IllegalArgumentException("Items have not been specified correctly");
            }
        }
    }

    /**
     * Add item to cart on a new thread. This method starts the cart request handler which adds the asin to cart
     * and waits until it signals completion.
     *
     * @param asinIds List of asin ids for the product that has been added to cart.
     * @param offerIds List of offers that were selected from the offerList and are to be added to cart.
     * @param quantities List of quantities of the product that have to be added to cart.
     */
    protected void addAsinToCart(ArrayList<String> asinIds, ArrayList<String> offerIds, ArrayList<Integer> quantities) {
        String serviceUrl = getServiceUrl();
        String sessionId = getSessionId();
        // A fresh lock is made for each call and handed to the handler, which signals completion
        // on it.
        Object lockObj = new Object();
        boolean interrupted = false;

        cartRequestHandler = cartRequestHandlerManager.getCartRequestHandler(asinIds, offerIds, sessionId, serviceUrl, "mshop", quantities, lockObj);
        // Start the new thread and wait for the client request to finish
        Thread thread = getNewThreadForCartRequestHandler(cartRequestHandler);

        // The thread is started while holding the lock, so the handler cannot signal before wait()
        // releases the monitor, and the signal is not lost.
        synchronized (lockObj) {
            try {
                thread.start();
                lockObj.wait();
            } catch (InterruptedException e) {
                // An interrupt ends the wait on the lock. It is logged only when debugging is enabled,
                // the handler thread is then awaited, and the interrupt status is restored.
                if (DebugSettings.DEBUG_ENABLED) {
                    DebugUtil.Log.d(getClass().getSimpleName(), e.toString());
                }
                interrupted = true;
            }
        }

        if (interrupted) {
            while (thread.isAlive()) {
                try {
                    thread.join();
                } catch (InterruptedException e) {
                    // Keep waiting so the handler's status is final before it is read.
                }
            }
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Fill the lists corresponding to asin id, offer id and quantity provided in the attributes, and maintain their correct ordering.
     * If the offer id or quantity is not provided, fill the list with null and 1 resp.
     * @param asinIds   List of asin ids for the product that has been added to cart.
     * @param offerIds List of offers that were selected from the offerList and are to be added to cart.
     * @param quantities List of quantities of the product that have to be added to cart.
     */
    private void fillListsForCartAdd(ArrayList<String> asinIds, ArrayList<String> offerIds, ArrayList<Integer> quantities) {
        // The three lists stay index-aligned: each item adds exactly one entry to each, so index i
        // describes the same item in all three.
        for (CartItems cartItem : cartItems) {
            asinIds.add(cartItem.getAsinId());
            if (!TextUtils.isEmpty(cartItem.getOfferId())) {
                offerIds.add(cartItem.getOfferId());
            } else {
                // An empty or missing offer id is stored as null, not as an empty string.
                offerIds.add(null);
            }

            if (!TextUtils.isEmpty(cartItem.getQuantity())) {
                // A non-numeric quantity throws NumberFormatException here, at performAction time,
                // because construction validates only asin ids.
                quantities.add(Integer.parseInt(cartItem.getQuantity()));
            } else {
                // A missing quantity means one unit.
                quantities.add(1);
            }
        }
    }

    /**
     * This is an overridable factory, and addAsinToCart starts whatever thread it returns.
     */
    protected Thread getNewThreadForCartRequestHandler(CartRequestHandler cartRequestHandler) {
        return new Thread(cartRequestHandler);
    }

    protected String getServiceUrl() {
        return ConfigUtils.getString(context, R.string.config_auth_portal_domain);
    }

    /**
     * Verify if the given push notification action is valid and lists as well as redirect url and toast texts if provided.
     * If not then throws exception. Initializes the various variables like cartitems accordingly and sets in their corresponding objects.
     * @param action   PushNotificationAction object which encapsulates the action attributes.
     */
    private void initializeVariables(PushNotificationAction action) throws IOException {
        cartAddAttributes = getCartAttributesFromJson(action);
        if (cartAddAttributes == null) {
            throw new IllegalArgumentException();
        }
        // Validation runs before the item list, redirect URL and toast texts are stored, so a
        // rejected action never reaches them.
        verifyActionStateForCartAdd();
        cartItems = cartAddAttributes.getCartItems();
        setRedirectUrl(cartAddAttributes.getRedirectUrl());
        // The failure toasts come from the action itself, not from its attributes.
        setToastTexts(cartAddAttributes.getToastText(), action.getToastFailureNetwork(), action.getToastFailureOther());
        // A new CartRequestHandler is built on every call, with all arguments passed through
        // unchanged.
        cartRequestHandlerManager = new CartRequestHandlerManager() {
            @Override
            public CartRequestHandler getCartRequestHandler(ArrayList<String> asinIds,
                                                            ArrayList<String> offerIds,
                                                            String sessionId,
                                                            String serviceUrl,
                                                            String externalObjectId,
                                                            ArrayList<Integer> quantities,
                                                            Object lockObject) {
                return new CartRequestHandler(asinIds, offerIds, sessionId, serviceUrl, externalObjectId, quantities, lockObject);
            }
        };
    }

    @Override
    public ActionResponse performAction() {
        ArrayList<String> asinIds = new ArrayList<String>();
        ArrayList<String> offerIds = new ArrayList<String>();
        ArrayList<Integer> quantities = new ArrayList<Integer>();

        // The lists are rebuilt on every call, so nothing from an earlier call carries over into
        // them.
        fillListsForCartAdd(asinIds, offerIds, quantities);

        addAsinToCart(asinIds, offerIds, quantities);

        // This is read after addAsinToCart has waited on the handler it just created.
        setActionStatus(cartRequestHandler.getActionStatus());
        return getResponse();
    }
}
