package com.amazon.mShop.chrome.extensions;

import android.app.Activity;

import javax.annotation.Nonnull;

/**
 * Implementation of methods to return ChromeExtensionManager instance for this activity
 */
public class ChromeExtensionManagerServiceImpl implements ChromeExtensionManagerService {

  @Override
  public ChromeExtensionManager createChromeExtensionManager(
      @Nonnull String extensionId,
      @Nonnull Activity activity) {
    // Returns a new manager on every call, so all extensions are instantiated again each time.
    return new ChromeExtensionManagerImpl(extensionId, activity);
  }

}
