package com.amazon.traffic.automation.notification.util.action;

import com.amazon.oma.action.CartRequestHandler;

import java.util.ArrayList;

/**
 * Gives the CartRequestHandler that adds the items of a cart add action to the cart.
 */
public interface CartRequestHandlerManager {
    CartRequestHandler getCartRequestHandler(ArrayList<String> asinIds, ArrayList<String> offerIds, String sessionId,
                                             String serviceUrl, String externalObjectId, ArrayList<Integer> quantities,
                                             Object lockObject);
}
