package com.amazon.mShop.chrome.extensions;

import java.util.Set;

/**
 * Provides a set of chrome extension objects that have been registered via the plugin system
 */
public interface ChromeExtensionProvider {
  /**
   * Each returned object is registered under its toString(), so those strings must differ or later
   * ones replace earlier ones.
   */
  Set<?> provideChromeExtensions();
}
