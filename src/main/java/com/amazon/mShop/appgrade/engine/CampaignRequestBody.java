/*
 * Forms the body of the getCampaigns POST: the campaign types being asked for and the client info.
 * The Jackson converter writes it to JSON.
 */
package com.amazon.mShop.appgrade.engine;

import com.amazon.mShop.appgrade.clientinfo.ClientInfo;

import java.util.List;

/**
 * This class represents the request body of the API get campaigns.
 */
public class CampaignRequestBody {

    /**
     * The server is asked only for campaigns of these types.
     */
    private List<CampaignType> campaignTypes;

    private ClientInfo clientInfo;

    public CampaignRequestBody(List<CampaignType> campaignTypes, ClientInfo clientInfo) {
        this.campaignTypes = campaignTypes;
        this.clientInfo = clientInfo;
    }

    public List<CampaignType> getCampaignTypes() {
        return campaignTypes;
    }

    public ClientInfo getClientInfo() {
        return clientInfo;
    }
}
