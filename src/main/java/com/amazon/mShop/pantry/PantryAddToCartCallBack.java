package com.amazon.mShop.pantry;

import org.json.JSONObject;

/**
 * Receives the outcome of a pantry add-to-cart request: the parsed response on success, the cause
 * on failure.
 */
public interface PantryAddToCartCallBack {
    void onSuccess(JSONObject response);

    void onError(Exception e);
}
