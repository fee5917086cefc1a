package com.amazon.mShop.menu.rdc.parser;

import com.amazon.mShop.menu.rdc.model.RawPage;

import java.util.Map;

/**
 * Receives the result of parsing menu JSON.
 */
public interface RawItemParserListener {
    /**
     * @param rawPageMap the parsed pages by page id
     * @param minSupportedAppVersion the oldest app version the data supports, or null
     */
    void onSuccess(Map<String, RawPage> rawPageMap, String minSupportedAppVersion);

    void onFailure(Exception e);
}
