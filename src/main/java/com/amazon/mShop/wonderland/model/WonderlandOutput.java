/*
 * Gson-mapped holder for the campaign read from the "campaign" JSON field, which stays null if
 * absent.
 */
package com.amazon.mShop.wonderland.model;

import com.google.gson.annotations.SerializedName;

public class WonderlandOutput {
    @SerializedName("campaign")
    private WonderlandCampaign mCampaign;

    public WonderlandCampaign getCampaign() {
        return mCampaign;
    }
}
