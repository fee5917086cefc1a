package com.amazon.mShop.chrome.chromeInfo;

/**
 * Provides useful information about chrome(paddings, safe area, etc)
 */
public interface ChromeInfoService {
    /**
     * Get chrome paddings(like bottom padding)
     */
    ChromePaddings getPaddings();
}
