package com.amazon.mShop.skin;

import com.amazon.platform.service.ShopKitProvider;

/**
 * Static access to the current skin, for code that doesn't hold the {@link SkinConfigService}.
 */
public final class SkinConfigManager {
    private static final SkinConfigManager INSTANCE = new SkinConfigManager();

    private SkinConfigManager() {
    }

    public static SkinConfigManager getInstance() {
        return INSTANCE;
    }

    public SkinConfig getSkinConfig() {
        return ShopKitProvider.getService(SkinConfigService.class).getSkinConfig();
    }
}
