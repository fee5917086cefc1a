/*
 * Declares a factory that builds a ChromeExtensionManager for an extension id, bound to the given
 * activity.
 */
package com.amazon.mShop.chrome.extensions;

import android.app.Activity;

import javax.annotation.Nonnull;

/**
 * Service for the ChromeExtensionManager
 */
public interface ChromeExtensionManagerService {

    ChromeExtensionManager createChromeExtensionManager(
            @Nonnull String extensionId,
            @Nonnull Activity activity);
}
