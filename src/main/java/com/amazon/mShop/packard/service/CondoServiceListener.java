package com.amazon.mShop.packard.service;

import retrofit2.Response;

/**
 * Receives the result of a call to the toaster (Condo) service.
 */
public interface CondoServiceListener<T> {
    /**
     * Called for any HTTP response, whatever its status.
     */
    void onResponse(Response<T> response);

    /**
     * Called when the call failed (network or conversion error).
     */
    void onFailure(Throwable cause);
}
