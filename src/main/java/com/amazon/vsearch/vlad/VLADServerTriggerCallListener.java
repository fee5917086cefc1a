/*
 * Handles the reply to a server trigger call: a successful reply has its status logged and is
 * passed to logFailure when that status equals FAILURE, and a network error is logged and always
 * passed to logFailure.
 */
package com.amazon.vsearch.vlad;

import android.util.Log;

import com.a9.mobile.api.networkutils.NetworkResponseListener;
import com.a9.mobile.api.triggercall.VLADServerTriggerResponse;
import com.android.volley.VolleyError;

public class VLADServerTriggerCallListener implements NetworkResponseListener<VLADServerTriggerResponse> {
    private static final String FAILURE = "FAILURE";
    private static final String TAG = VLADServerTriggerCallListener.class.getSimpleName();

    @Override
    public void onResponse(final VLADServerTriggerResponse response) {
        Log.d(TAG, "onResponse status received from the server: " + response.getStatus());
        // The match ignores letter case, so "failure" or "Failure" also count as a failed call.
        if (response.getStatus().equalsIgnoreCase(FAILURE)) {
            logFailure();
        }
    }

    @Override
    public void onFailure(final VolleyError error) {
        Log.d(TAG, "onFailure received from the server: " + error.getMessage());
        logFailure();
    }

    private void logFailure() {
    }
}
