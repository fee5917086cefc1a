/*
 * Holds one notification result read through Gson's serialized names. The manager shows the banner
 * only when the action flag is true, then fills it with the display strings and links it to the
 * relative action URL.
 */
package com.amazon.mShop.mfanotification;

import com.google.gson.annotations.SerializedName;

public class MFANotificationResponse {

    /**
     * Unlike the other fields it has no serialized-name annotation; setActionRequired can set it
     * directly, and it defaults to false.
     */
    private boolean misActionRequired = false;
    @SerializedName("pending_order_count")
    private Double mPendingOrderCount = 0.0;
    @SerializedName("primary_display_string")
    private String mPrimaryDisplayString;
    @SerializedName("secondary_display_string")
    private String mSecondaryDisplayString;
    @SerializedName("action_display_string")
    private String mActionDisplayString;
    @SerializedName("action_url")
    private String mActionUrl;

    public boolean isActionRequired() {
        return misActionRequired;
    }

    public void setActionRequired(boolean isActionRequired) {
        this.misActionRequired = isActionRequired;
    }

    public String getPrimaryDisplayString() {
        return mPrimaryDisplayString;
    }

    public String getActionDisplayString() {
        return mActionDisplayString;
    }

    public String getActionUrl() {
        return mActionUrl;
    }

}
