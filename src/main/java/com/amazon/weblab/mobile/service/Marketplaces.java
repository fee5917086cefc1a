package com.amazon.weblab.mobile.service;

import java.util.HashMap;
import java.util.Map;

/**
 * Regions of the Mobile Weblab service, by obfuscated marketplace id.
 */
class Marketplaces {
    private final Map<String, String> mRegions = new HashMap<String, String>();

    Marketplaces() {
        // North America
        for (String id : new String[] {"ATVPDKIKX0DER", "A2EUQ1WTGCTBG2", "A1AM78C64UM0Y8", "A2Q3Y263D00KWC"}) {
            mRegions.put(id, "NA");
        }
        // Europe, with India
        for (String id : new String[] {"A1F83G8C2ARO7P", "A13V1IB3VIYZZH", "A1PA6795UKMFR9", "APJ6JRA9NG5V4",
                "A1RKKUPIHCS9HS", "A21TJRUUN4KGV"}) {
            mRegions.put(id, "EU");
        }
        // Far East
        for (String id : new String[] {"A1VC38T7YXB528", "A39IBJ37TRP1C6"}) {
            mRegions.put(id, "FE");
        }
        mRegions.put("AAHKV2X7AFYLW", "CN");
    }

    /**
     * @return NA, EU, FE or CN, or null for an unknown marketplace
     */
    String getRegion(String obfuscatedMarketplaceId) {
        return mRegions.get(obfuscatedMarketplaceId);
    }
}
