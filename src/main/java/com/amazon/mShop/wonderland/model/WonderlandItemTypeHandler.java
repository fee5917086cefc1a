/*
 * Handles raw menu items of type "wndData": parse copies the item, lifts each entry of its nested
 * "wndSettings" map to the top level, and hands the merged data to the shared chevron utility,
 * which stores any chevron limits it finds.
 */
package com.amazon.mShop.wonderland.model;

import com.amazon.internationalization.service.localizationconfiguration.Marketplace;
import com.amazon.mShop.menu.rdc.model.RawData;
import com.amazon.mShop.menu.rdc.model.RawMap;
import com.amazon.mShop.menu.rdc.processor.ItemTypeHandler;
import com.amazon.mShop.wonderland.util.WonderlandChevronUtil;

import java.util.Locale;

import javax.annotation.Nullable;

public class WonderlandItemTypeHandler implements ItemTypeHandler {

    WonderlandChevronUtil mChevronUtil;

    public WonderlandItemTypeHandler() {
        // Getting the shared instance may build it, which runs its reset-window check against
        // stored preferences.
        mChevronUtil = WonderlandChevronUtil.getInstance();
    }

    /*
     * @see com.amazon.mShop.menu.rdc.processor.ItemTypeHandler#shouldParseItemWithType(java.lang
     * .String)
     */
    @Override
    public boolean shouldParseItemWithType(String itemType) {
       // itemType must be non-null, since equals is called on it; the match is exact and
       // case-sensitive.
       return  (itemType.equals("wndData"));
    }

    /*
     * @see com.amazon.mShop.menu.rdc.processor.ItemTypeHandler#parse(com.amazon.mShop.menu.rdc
     * .model.RawData, com.amazon.internationalization.service.localizationconfiguration.Marketplace,
     * java.util.Locale)
     */
    @Override
    @Nullable
    public RawData parse(RawData item, Marketplace marketplace, Locale locale) {
        final RawData wndFullData =  new RawData(item);
        if (item.containsKey("wndSettings")) {
            RawMap wndSettings = item.getAsMap("wndSettings");
            for (String key: wndSettings.keySet()){
                // A settings key that already exists at the top level is overwritten by the
                // settings value.
                wndFullData.put(key, wndSettings.get(key));
            }
            updateWndSettings(wndFullData);
        }
        return wndFullData;
    }

    private void updateWndSettings(RawData wndFullData) {
        mChevronUtil.updateChevronServerConfig(wndFullData);
    }

}
