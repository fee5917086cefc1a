package com.a9.mobile.api.triggercall;

import com.google.gson.annotations.SerializedName;

/**
 * The answer of the VLAD server to a trigger call: its status ("FAILURE" when it failed).
 */
public class VLADServerTriggerResponse {

    @SerializedName("status")
    private String mStatus;

    public String getStatus() {
        return mStatus;
    }
}
