package com.amazon.mShop.chrome.extensions;

/**
 * An activity that hosts a chrome extension manager.
 */
public interface ChromeExtensionManagerActivity {
    ChromeExtensionManager getChromeExtensionManager();
}
