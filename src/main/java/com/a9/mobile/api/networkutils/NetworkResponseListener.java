package com.a9.mobile.api.networkutils;

import com.android.volley.VolleyError;

/**
 * Hears how a visual search server call ended: its parsed response, or the transport error.
 */
public interface NetworkResponseListener<T> {

    void onResponse(T response);

    void onFailure(VolleyError error);
}
