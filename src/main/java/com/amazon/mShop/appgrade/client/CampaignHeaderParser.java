package com.amazon.mShop.appgrade.client;

import okhttp3.CacheControl;
import okhttp3.Headers;

/**
 * Reads how long (seconds) the engine's answer may be kept, from its Cache-Control header.
 */
public class CampaignHeaderParser {

    /**
     * @return the max-age, or 0 when the answer may not be kept
     */
    public int getMaxAge(final Headers headers) {
        return Math.max(0, CacheControl.parse(headers).maxAgeSeconds());
    }
}
