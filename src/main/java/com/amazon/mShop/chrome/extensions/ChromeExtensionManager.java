package com.amazon.mShop.chrome.extensions;

import android.support.v4.util.Consumer;

/**
 * Looks up chrome extensions by type or by standard key. A lookup by class may match several
 * extensions.
 */
public interface ChromeExtensionManager {
  /*
   * Get the single extension for given Class or null if none was found.
   */
  <T> T getExtension(Class<T> key);

  /*
   * Get the single extension for given StandardChromeExtension or null if none was found.
   */
  <T> T getExtension(StandardChromeExtension key);

  /*
   * Get the extension registered under the given name (its toString) or null if none was found.
   */
  <T> T getExtension(String key);

  /*
   * Returns an Iterable of the extensions of the given Class.
   */
  <T> Iterable<T> getExtensions(Class<T> key);

  /*
   * Like Iterable#forEach, but for all extensions specified class T
   */
  <T> void execute(Class<T> key, Consumer<T> action);

  /*
   * Provides ChromeExtensionManager instance to objects implementing this interface
   */
  @FunctionalInterface
  public interface ChromeExtensionManagerAware {
    /**
     * The manager calls this once, after all extensions are registered.
     */
    void setChromeExtensionManager(ChromeExtensionManager chromeExtensionManager);
  }

  /*
   * Provides ActivityManagerForChromeExtensions instance to objects implementing this interface
   */
  @FunctionalInterface
  public interface ActivityManagerForChromeExtensionsAware {
    /**
     * Called before setChromeExtensionManager, also after registration.
     */
    void setActivityManagerForChromeExtensions(ActivityManagerForChromeExtensions activityManager);
  }

}
