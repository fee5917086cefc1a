package com.amazon.cart;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The parsed answer of a cart count request: the number of items in the cart, whether the service answered OK, and
 * the exception or errors it reported (null when it reported none).
 */
public class CartResponse {
    private int mCartCount;
    private boolean mIsOK;
    private JSONObject mCartException;
    private JSONArray mCartErrors;

    public int getCartCount() {
        return mCartCount;
    }

    public void setCartCount(final int cartCount) {
        mCartCount = cartCount;
    }

    public boolean isOK() {
        return mIsOK;
    }

    public void setIsOK(final boolean isOK) {
        mIsOK = isOK;
    }

    public JSONObject getCartException() {
        return mCartException;
    }

    public void setCartException(final JSONObject cartException) {
        mCartException = cartException;
    }

    public JSONArray getErrors() {
        return mCartErrors;
    }

    public void setCartErrors(final JSONArray cartErrors) {
        mCartErrors = cartErrors;
    }
}
