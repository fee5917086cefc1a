/*
 * Mutable result of an add-to-cart request, filled through the setters and read back through the
 * getters. The two lists start empty rather than null, the exception and errors stay null until
 * set, and isOK and the count default to false and 0.
 */
package com.amazon.oma.action;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The parsed response of an add-to-cart request: whether it went through, the cart's item count,
 * the items (ASINs and quantities) now in the cart, and any exception or errors reported.
 */
public class CartResponseHandler {
    private boolean mIsOK;
    private int mCartCount;
    /**
     * Starts as an empty list, so getAsinIdList returns non-null unless setAsinIdList was given
     * null.
     */
    private ArrayList<String> mAsinIdList = new ArrayList<String>();
    private ArrayList<Integer> mAsinQuantityList = new ArrayList<Integer>();
    private JSONObject mCartException;
    private JSONArray mCartErrors;

    public boolean isOK() {
        return mIsOK;
    }

    public void setIsOK(final boolean isOK) {
        mIsOK = isOK;
    }

    public int getCartCount() {
        return mCartCount;
    }

    public void setCartCount(final int cartCount) {
        mCartCount = cartCount;
    }

    public ArrayList<String> getAsinIdList() {
        return mAsinIdList;
    }

    /**
     * Replaces the list reference instead of copying items, so the caller and this object then
     * share one list.
     */
    public void setAsinIdList(final ArrayList<String> asinIdList) {
        mAsinIdList = asinIdList;
    }

    public ArrayList<Integer> getAsinQuantityList() {
        return mAsinQuantityList;
    }

    /**
     * Same as the id list: the given list is shared, and null replaces the empty default.
     */
    public void setAsinQuantityList(final ArrayList<Integer> asinQuantityList) {
        mAsinQuantityList = asinQuantityList;
    }

    public JSONObject getCartException() {
        return mCartException;
    }

    public void setCartException(final JSONObject cartException) {
        mCartException = cartException;
    }

    public JSONArray getCartErrors() {
        return mCartErrors;
    }

    public void setCartErrors(final JSONArray cartErrors) {
        mCartErrors = cartErrors;
    }
}
