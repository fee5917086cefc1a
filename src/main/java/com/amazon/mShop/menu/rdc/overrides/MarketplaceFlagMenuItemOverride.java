package com.amazon.mShop.menu.rdc.overrides;

import com.amazon.mShop.localization.MarketplaceSwitchUtil;
import com.amazon.mShop.menu.rdc.processor.DefaultMenuItemOverride;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.service.localization.Localization;

/**
 * Shows the flag of the current marketplace as the icon of the country and settings items.
 */
public class MarketplaceFlagMenuItemOverride extends DefaultMenuItemOverride {
    @Override
    public Integer getIconImageId() {
        return new MarketplaceSwitchUtil().getFlagResourceForMarketplace(
                ShopKitProvider.getService(Localization.class).getCurrentMarketplace().getObfuscatedId());
    }
}
