/*
 * Gson target for the top-level reply, mapping the "output" JSON object to mOutput.
 * setNetworkResponse lets the request layer attach the raw Volley response after parsing.
 */
package com.amazon.mShop.wonderland.model;

import com.amazon.mShop.chrome.network.GsonRequest;
import com.android.volley.NetworkResponse;
import com.google.gson.annotations.SerializedName;

public class WonderlandResponse implements GsonRequest.NetworkResponseAware {
    @SerializedName("output")
    private WonderlandOutput mOutput;
    private NetworkResponse mNetworkResponse;

    public WonderlandOutput getOutput() {
        return mOutput;
    }

    @Override
    public void setNetworkResponse(NetworkResponse response) {
        // Stored so callers can later read the status code or headers through getNetworkResponse.
        mNetworkResponse = response;
    }

    public NetworkResponse getNetworkResponse() {
        return mNetworkResponse;
    }
}
