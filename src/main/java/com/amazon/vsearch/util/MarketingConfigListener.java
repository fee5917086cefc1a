package com.amazon.vsearch.util;

import org.json.JSONObject;

/**
 * Receives the marketing config that {@link MarketingConfigProvider} downloaded.
 */
public interface MarketingConfigListener {

    void onMarketingConfigDownload(JSONObject response);
}
