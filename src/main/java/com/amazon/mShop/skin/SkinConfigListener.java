package com.amazon.mShop.skin;

/**
 * Told by the {@link SkinConfigService} when the skin changes.
 */
public interface SkinConfigListener {
    void skinConfigChanged(SkinConfig skinConfig);
}
