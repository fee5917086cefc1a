/*
 * Chooses between default and alternate action bar resource ids from the live state of the action
 * bar manager, and turns sticky mode off in both the current skin config and that manager. The
 * manager is looked up on every call, so results follow its enabled flag without caching.
 */
package com.amazon.mShop.skin;

import com.amazon.mShop.android.lib.R;
import com.amazon.mShop.chrome.actionBar.ChromeActionBarManager;
import com.amazon.mShop.chrome.extensions.ChromeExtensionService;
import com.amazon.platform.service.ShopKitProvider;

public class SkinConfigHelper {

	private static boolean useChromeActionBar() {
		final ChromeActionBarManager chromeActionBarManager = ShopKitProvider.getService(ChromeExtensionService.class).getChromeActionBarManager();
		// A missing manager is treated the same as a disabled one, so resource lookups fall back
		// to the default id.
		return ((chromeActionBarManager != null) && chromeActionBarManager.isEnabled());
	}

    static int getProperResId(final int def, final int chrome) {
    	return useChromeActionBar() ? chrome : def;
	}

    /**
     * Deactivate sticky mode
     */
    public static void deactivateStickyMode() {
        final SkinConfig skinConfig = ShopKitProvider.getService(SkinConfigService.class).getSkinConfig();
        // Only a ConfigurableSkinConfig that is currently sticky gets switched off. Separately,
        // the manager's sticky mode is cleared whenever the manager exists and is enabled.
        if (skinConfig instanceof ConfigurableSkinConfig) {
            final ConfigurableSkinConfig configurableSkinConfig = (ConfigurableSkinConfig) skinConfig;
            if (configurableSkinConfig.isStickyConfig()) {
                ((ConfigurableSkinConfig) skinConfig).activateStickyMode(false);
            }
        }
        final ChromeActionBarManager chromeActionBarManager = ShopKitProvider.getService(ChromeExtensionService.class, R.id.FEATURE_APPX_CHROME_EXTENSION).getChromeActionBarManager();
        if (chromeActionBarManager != null && chromeActionBarManager.isEnabled()) {
            chromeActionBarManager.setChromeStoreStickyMode(false);
        }
    }
}
