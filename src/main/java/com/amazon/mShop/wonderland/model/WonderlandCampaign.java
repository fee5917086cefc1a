/*
 * Gson model for a campaign: the JSON array under "wonderland_cards_slot" becomes the card list
 * that getCards returns as held, null after the no-arg constructor.
 */
package com.amazon.mShop.wonderland.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A group of Wonderland cards.
 */
public class WonderlandCampaign {

    @SerializedName("wonderland_cards_slot")
    private List<WonderlandData> mCards;

    public WonderlandCampaign(){
        /** For Gson */
    }

    public WonderlandCampaign(List<WonderlandData> data){
        mCards = data;
    }

    public List<WonderlandData> getCards() {
        return mCards;
    }
}
